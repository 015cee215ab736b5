package commodore;

/**
 * A second game, in its own JVM, that hosts a LAN game from its menu for LanJoinTest. It prints
 * the size of its terrain and the number of its power-ups, then hosts until its input closes.
 */
public class HostProcess {

	public static void main(String[] args) throws Exception {
		GameFixture.start();
		LanHostTest.host("host");
		System.out.println("HOST " + Main.terrain.size() + " " + Main.powers.size());
		System.in.read();
		System.exit(0);
	}
}
