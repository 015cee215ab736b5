/*
 * Puts a Dino on flat ground at height 600, has it collect and throw the first created power-up,
 * and steps the throw until it rests on the ground ahead of the thrower. The test then sets each
 * of the five power types on that power-up and checks its effect on a fresh Dino at x 5000 after
 * one move of 6.
 */
package commodore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PowerUpTest {

	@Test
	void thrownPowerUpLandsAheadAndGivesItsEffect() {
		GameFixture.start();
		Main.prepForOfflineMode();
		Main.terrain = SingleplayerTest.terrain(20000, i -> 600);
		Main.meteors.clear();
		Dino thrower = Main.currentPlayer;
		thrower.x = 1000;
		thrower.y = 550;
		PowerUp power = PowerUp.createPowerUps().get(0);
		thrower.collectPowerUp(power);
		assertTrue(thrower.hasPower());
		thrower.playPowerUp();
		assertFalse(thrower.hasPower());
		assertTrue(power.hasBeenPlayed());
		assertTrue(power.x > thrower.x + thrower.width);
		// calculate advances the throw until checkIfHitGround reports contact; after stopMoving,
		// the top edge sits at 600 minus the height.
		while (!Main.checkIfHitGround(power))
			power.calculate();
		power.stopMoving();
		assertEquals(600 - power.height, power.y);

		for (int type = 0; type < 5; type++) {
			power.powerType = type;
			Dino touched = Dino.createDino(1);
			touched.x = 5000;
			touched.activatePowerUp(power);
			touched.move(6);
			switch (power.toString()) {
			case "rocket":
				assertEquals(50, touched.ySpeed);
				assertEquals(5000, touched.x);
				break;
			case "ball":
				assertEquals(5000 + 6 - 20, touched.x);
				break;
			case "eggbomb":
				assertEquals(20, touched.ySpeed);
				assertEquals(5000 + 6 - 50, touched.x);
				break;
			case "grapple_hook":
				// The grapple pulls the Dino to the thrower's x of 1000, and the move then adds 6.
				assertEquals(1000 + 6, touched.x);
				break;
			case "meteor":
				assertEquals(5000, Main.meteors.get(0).x);
				break;
			}
		}
		// Meteors live in shared static state, so they are cleared for the later tests in this
		// JVM.
		Main.meteors.clear();
	}
}
