package commodore;

import static commodore.GameFixture.answer;
import static commodore.GameFixture.click;
import static commodore.GameFixture.hold;
import static commodore.GameFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The host is this JVM's game, started from its menu; joining clients are LanClients connected
 * to this machine's link-local address, as Main.startLANClient uses them.
 */
class LanHostTest {

	@BeforeEach
	void start() {
		GameFixture.start();
	}

	/**
	 * Opens the multiplayer menu, presses Start Server and answers the nickname dialog.
	 */
	static void startServer(String name) {
		click("LAN Multiplayer");
		waitFor(() -> Main.gameStage == Main.MULTIPLAYER_MENU, "the multiplayer menu");
		click("Start Server");
		answer(name);
	}

	static void host(String name) {
		startServer(name);
		waitFor(() -> Main.server != null && Main.server.names.size() == 1, "the server");
		assertEquals(Main.LOBBY, Main.gameStage);
	}

	/**
	 * Joins as Main.startLANClient does: the client is built on its own thread, which then reads
	 * the host's messages.
	 */
	static LanClient join(String name) {
		LanClient[] client = new LanClient[1];
		Thread reader = new Thread(() -> {
			try {
				client[0] = new LanClient();
				client[0].checkForData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		reader.setDaemon(true);
		reader.start();
		answer(LanServer.inputInClient());
		waitFor(() -> client[0] != null, "the connection");
		assertEquals(1, (int) assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> client[0].requestPlayerNum(name)));
		return client[0];
	}

	/**
	 * Reads the host's messages until the given one; a read that times out fails the test.
	 */
	static void awaitMessage(DataInputStream in, String message) throws Exception {
		while (!in.readUTF().equals(message)) {
		}
	}

	@Test
	void hostListsJoinedPlayerAndHostsCleanAfterBackingOut() throws Exception {
		startServer(null);
		waitFor(() -> Main.gameStage == Main.MULTIPLAYER_MENU, "the multiplayer menu after Cancel");
		assertEquals(null, Main.server);
		// With the port already taken no server starts, and the lobby shows none.
		try (ServerSocket taken = new ServerSocket(7981, 50, LanServer.getIPV6Address())) {
			startServer("host");
			Thread.sleep(1000);
			assertEquals(null, Main.server);
		}
		click("Back");
		waitFor(() -> Main.gameStage == Main.MULTIPLAYER_MENU, "backing out");

		host("host");
		// A client accepted first that sends its name after the guest's.
		try (Socket early = new Socket(LanServer.getIPV6Address(), 7981)) {
			waitFor(() -> Main.server.socketNum == 1, "the first connection");
			join("guest");
			waitFor(() -> Main.server.names.size() == 2, "the joined name");
			new DataOutputStream(early.getOutputStream()).writeUTF("playerlate");
			waitFor(() -> Main.server.names.size() == 3, "the late name");
		}
		assertEquals(Arrays.asList("host", "guest", "late"), Main.server.names);
		assertEquals(Arrays.asList("host", "guest", "late"), Arrays.asList(Main.players.get(0).toString(),
				Main.players.get(1).toString(), Main.players.get(2).toString()));
		assertEquals(2, Main.server.socketNum);
		// The lobby shows the last four groups of the address the server listens on.
		assertTrue(LanServer.getIPV6Address().getHostAddress()
				.startsWith("fe80:0:0:0:" + LanServer.inputInClient() + "%"));

		click("Back");
		waitFor(() -> Main.gameStage == Main.MULTIPLAYER_MENU && Main.server == null, "backing out");
		host("again");
		assertEquals(1, Main.players.size());
		assertEquals(0, Main.playerNum);
		hold(KeyEvent.VK_ESCAPE, (char) 27, () -> Main.gameStage == Main.MENU, "Esc to leave");
		assertEquals(null, Main.server);
	}

	@Test
	void raceIsRankedAndPowerUpsReachEveryClient() throws Exception {
		// Names that hold the words of the host's messages.
		host("terrain fan");
		LanClient guest = join("player one");
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			guest.requestTerrain();
			guest.requestPowerUps();
		});
		// A countdown left at 0 by a singleplayer level does not end a networked race.
		Main.currentSeconds = 0;
		click("Start Game");
		waitFor(() -> Main.gameStage == Main.GAME, "the race");
		Thread.sleep(200);
		assertFalse(Main.playerLose);

		guest.gameOver(1);
		waitFor(() -> guest.names != null, "the results");
		assertArrayEquals(new String[] { "1. player one", "2. terrain fan" }, guest.names);
		assertTrue(Main.playerWin);
		// The host finishing after the race was decided is ranked once.
		Main.server.gameOver(Main.currentPlayer);
		assertEquals(Arrays.asList(Main.players.get(1), Main.players.get(0)), Main.server.winOrder);

		// A second client, reading the host's messages as they come.
		try (Socket other = new Socket(LanServer.getIPV6Address(), 7981)) {
			other.setSoTimeout(10000);
			DataInputStream in = new DataInputStream(other.getInputStream());
			new DataOutputStream(other.getOutputStream()).writeUTF("playerother");
			in.readInt(); // the object stream's header
			assertEquals("player2", in.readUTF());

			guest.writeCollectingPowerUp(1, 0, 777);
			awaitMessage(in, "Collected,1,0,777");
			guest.destroyPowerUp(0);
			awaitMessage(in, "Destroy,0");
			// The guest, whose socket comes first, leaves; the host's meteors still reach the other.
			guest.close();
			// The game loop may move a meteor before it is sent, so any meteor message counts.
			for (int i = 0; i < 2; i++) {
				Main.createMeteor(1000, -50, true);
				while (!in.readUTF().startsWith("Meteor,")) {
				}
			}
		}
		hold(KeyEvent.VK_ENTER, '\n', () -> Main.gameStage == Main.MENU, "Enter to leave");
		assertEquals(null, Main.server);
	}
}
