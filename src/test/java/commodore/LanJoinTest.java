/*
 * Starts this JVM's game, then launches HostProcess in a second JVM with the same java executable
 * and classpath, and reads that process's output until the line that begins "HOST ", keeping the
 * terrain size and power-up count it reports. The one test drives this game's menus to join that
 * host. It checks that malformed addresses bring an "Error!" dialog and a new prompt, and that a
 * join gets player number 1 and the host's terrain and power-ups. It then backs out, rejoins as
 * number 2 among three players, and leaves with Esc, which empties the player list.
 */
package commodore;

import static commodore.GameFixture.answer;
import static commodore.GameFixture.click;
import static commodore.GameFixture.hold;
import static commodore.GameFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * This JVM's game joins a host started from the menu of a second game, in HostProcess.
 */
class LanJoinTest {

	/**
	 * HostProcess blocks on reading its standard input, which this process never writes, so it
	 * keeps hosting until endHost destroys it.
	 */
	static Process host;
	static int hostTerrainSize;
	static int hostPowerUps;

	@BeforeAll
	static void startHost() throws Exception {
		GameFixture.start();
		host = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "-cp", System.getProperty("java.class.path"),
				"commodore.HostProcess").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(host.getInputStream()));
		String line;
		// Earlier lines are echoed so the host's log appears in this test's output. Stderr is
		// merged in, and if the stream ends first, line is null and the assertion below fails.
		while ((line = out.readLine()) != null && !line.startsWith("HOST "))
			System.out.println(line);
		assertNotNull(line, "the host did not start");
		// A line such as "HOST 20000 5" yields 20000 here and 5 below.
		hostTerrainSize = Integer.parseInt(line.split(" ")[1]);
		hostPowerUps = Integer.parseInt(line.split(" ")[2]);
	}

	@AfterAll
	static void endHost() {
		host.destroy();
	}

	static void joinAs(String name) {
		click("Join Server");
		// Only the nickname prompt is answered; each caller answers the address prompt that
		// follows.
		answer(name);
	}

	@Test
	void joinGetsNumberTerrainAndPowerUpsAndRejoinsClean() {
		click("LAN Multiplayer");
		waitFor(() -> Main.gameStage == Main.MULTIPLAYER_MENU, "the multiplayer menu");
		joinAs("guest");
		// An address without ':' and one with a character past 'f' are refused and asked again.
		answer("12345");
		// answer("") presses OK on the error message and returns its title.
		assertEquals("Error!", answer(""));
		answer("fe80:g");
		assertEquals("Error!", answer(""));
		// Both JVMs run on this machine, so this game's own address groups are the ones the host
		// listens on.
		answer(LanServer.inputInClient());
		waitFor(() -> Main.currentPlayer != null && Main.players.size() == 2, "the lobby");
		assertEquals(Main.LOBBY, Main.gameStage);
		assertNotNull(Main.client);
		// The host is player 0, so the first client is numbered 1.
		assertEquals(1, Main.playerNum);
		assertEquals(hostTerrainSize, Main.terrain.size());
		assertEquals(hostPowerUps, Main.powers.size());

		click("Back");
		waitFor(() -> Main.gameStage == Main.MULTIPLAYER_MENU && Main.client == null, "backing out");
		// Kept so the wait below can tell when the rejoin has replaced the current player.
		Dino before = Main.currentPlayer;
		joinAs("again");
		answer(LanServer.inputInClient());
		waitFor(() -> Main.currentPlayer != before, "the lobby again");
		// The host still lists the earlier guest, so this second join is numbered 2 and three
		// players are known.
		assertEquals(2, Main.playerNum);
		assertEquals(3, Main.players.size());
		hold(KeyEvent.VK_ESCAPE, (char) 27, () -> Main.gameStage == Main.MENU, "Esc to leave");
		assertEquals(0, Main.players.size());
		assertEquals(0, Main.playerNum);
	}
}
