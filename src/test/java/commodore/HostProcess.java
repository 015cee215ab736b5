package commodore;

import static commodore.GameFixture.answer;
import static commodore.GameFixture.click;
import static commodore.GameFixture.waitFor;

/**
 * A second game, in its own JVM, that hosts a LAN game from its menu for LanJoinTest. It prints
 * the size of its terrain and the number of its power-ups, then hosts until its input closes.
 */
public class HostProcess {

	public static void main(String[] args) throws Exception {
		GameFixture.start();
		click("LAN Multiplayer");
		waitFor(() -> Main.gameStage == Main.MULTIPLAYER_MENU, "the multiplayer menu");
		click("Start Server");
		answer("host");
		waitFor(() -> Main.server != null && Main.server.names.size() == 1, "the server");
		System.out.println("HOST " + Main.terrain.size() + " " + Main.powers.size());
		System.in.read();
		System.exit(0);
	}
}
