/*
 * Plays singleplayer levels through the menu and held keys. A win is forced by placing the Dino
 * near the terrain's end, and a loss by zeroing the level timer. The test checks that each level
 * starts with one player and a countdown that shortens by 2 per level. Two further tests set a
 * flat or sloped Terrain directly after prepForOfflineMode: one checks meteor particle aging, a
 * crater dug right of the landing point, and the setback a hit causes; the other checks the slope
 * values getSlope returns.
 */
package commodore;

import static commodore.GameFixture.click;
import static commodore.GameFixture.hold;
import static commodore.GameFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.function.IntUnaryOperator;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SingleplayerTest {

	@BeforeEach
	void start() {
		GameFixture.start();
	}

	/**
	 * A terrain of the given heights, with the default tunnel far below it.
	 */
	static Terrain terrain(int size, IntUnaryOperator height) {
		ArrayList<Integer> ground = new ArrayList<Integer>();
		ArrayList<Integer> tunnel = new ArrayList<Integer>();
		ArrayList<Integer> tunnelHeight = new ArrayList<Integer>();
		for (int i = 0; i < size; i++) {
			ground.add(height.applyAsInt(i));
			// Each tunnel column lies a fixed depth below its ground column, and every tunnel
			// height is 0.
			tunnel.add(height.applyAsInt(i) + TerrainFactory.DEFAULT_TUNNEL_DEPTH);
			tunnelHeight.add(0);
		}
		return new Terrain(ground, tunnel, tunnelHeight, 700);
	}

	/**
	 * Waits for a level to be under way, started by a click or by Enter after a win.
	 */
	static void levelStarted(int level) {
		waitFor(() -> Main.gameStage == Main.GAME && Main.level == level && !Main.playerWin,
				"level " + level);
		assertEquals(1, Main.players.size());
		// totalLevelTime is in minutes: the time limit less 2 per level, over 60. For example, a
		// limit of 180 at level 2 gives 176/60.
		assertEquals((Main.terrain.getTimeLimit() - 2 * level) / 60, Main.totalLevelTime, 1e-9);
		// A tolerance of 1 allows for the countdown ticking between the two reads.
		waitFor(() -> Math.abs(Main.currentSeconds - (int) (Main.totalLevelTime * 60)) <= 1,
				"the countdown");
	}

	static void reachFlag() {
		// Set again on each pass, since the game loop moves the same Dino.
		waitFor(() -> {
			// 250 columns before the terrain's end is where a win is expected.
			Main.currentPlayer.x = Main.terrain.size() - 250;
			return Main.playerWin;
		}, "the win panel");
	}

	@Test
	void levelIsPlayedWonLostAndLeft() {
		int level = Main.level;
		click("Singleplayer");
		levelStarted(level);
		Dino dino = Main.currentPlayer;
		int x = dino.x;
		hold(KeyEvent.VK_D, 'd', () -> dino.x > x + 60, "D to walk right");
		hold(KeyEvent.VK_A, 'a', () -> dino.x < x + 30, "A to walk left");
		// Waiting until the Dino stands means the jump is measured from a resting y.
		waitFor(() -> !dino.inAir, "the Dino to stand");
		int y = dino.y;
		hold(KeyEvent.VK_W, 'w', () -> dino.y < y - 20, "W to jump");

		reachFlag();
		hold(KeyEvent.VK_ENTER, '\n', () -> Main.level == level + 1, "Enter to raise the level");
		levelStarted(level + 1);

		// With the timer at zero the level runs out, which brings up the lose panel.
		Main.levelTimer = 0;
		waitFor(() -> Main.playerLose, "the lose panel");
		hold(KeyEvent.VK_ENTER, '\n', () -> Main.gameStage == Main.MENU, "Enter to leave");
		// Leaving after a loss sends the game back to level 1.
		assertEquals(1, Main.level);
		assertFalse(Main.playerLose);

		click("Singleplayer");
		levelStarted(1);
		reachFlag();
		hold(KeyEvent.VK_ENTER, '\n', () -> Main.level == 2, "Enter to raise the level");
		levelStarted(2);
		hold(KeyEvent.VK_ESCAPE, (char) 27, () -> Main.gameStage == Main.MENU, "Esc to leave");
		assertEquals(1, Main.level);
	}

	@Test
	void meteorTrailAgesAndLandingDigsCraterWhileHitSetsPlayerBack() {
		Main.prepForOfflineMode();
		Main.terrain = terrain(20000, i -> 600);
		Main.meteors.clear();

		Main.createMeteor(3000, 400, false);
		Meteor meteor = Main.meteors.get(0);
		for (int i = 0; i < 10; i++)
			Main.updateMeteor(0);
		// The first particle's age counts the updates since the meteor was created, 10 here.
		assertEquals(10, meteor.particleAges.get(0));
		while (Main.meteors.contains(meteor))
			Main.updateMeteor(0);
		// The crater lies to the right of the landing x: 170 columns right is lowered below 600,
		// while 100 columns left is untouched.
		assertTrue(Main.terrain.get(meteor.x + 170) > 600);
		assertEquals(600, Main.terrain.get(meteor.x - 100));

		Dino dino = Main.currentPlayer;
		for (int start : new int[] { 15000, 5000 }) {
			dino.x = start;
			dino.y = 550;
			dino.updateHitBox();
			// The meteor starts 40 to the left and 90 above the Dino, so a single update hits it.
			Main.createMeteor(start - 40, 460, false);
			Main.updateMeteor(0);
			// A Dino hit at 15000 is set back 10000, to 5000; one hit at 5000 returns to its
			// startX instead.
			assertEquals(start > 10000 ? start - 10000 : dino.startX, dino.x);
			Main.meteors.clear();
		}
	}

	@Test
	void slopeSlowsUphillAndSpeedsDownhill() {
		Main.prepForOfflineMode();
		Dino dino = Main.currentPlayer;
		dino.x = 1000;
		dino.inAir = false;
		// Rising to the right by 10 over the 50 columns compared.
		Main.terrain = terrain(5000, i -> 1000 - i / 5);
		dino.direction = Dino.RIGHT;
		assertEquals(1.8, Main.getSlope(dino), 1e-9);
		dino.direction = Dino.LEFT;
		assertEquals(-1.8, Main.getSlope(dino), 1e-9);
		// A slope of 9 is held at 6, so walking uphill stops.
		Main.terrain = terrain(5000, i -> 5000 - i);
		dino.direction = Dino.RIGHT;
		// The ground rises 1 per column here, 50 over the 50 columns compared, yet the returned
		// slope is held at 6.
		assertEquals(6, Main.getSlope(dino), 1e-9);
		dino.inAir = true;
		// A Dino in the air gets no slope at all.
		assertEquals(0, Main.getSlope(dino), 1e-9);
	}
}
