/*
 * Paints the game's panel into an offscreen image and checks pixels of the main menu: the font
 * family, the background in a corner, an orange title row, and magenta button edges that turn
 * white while a button is held. The other tests walk the menu screens by clicks and Esc. Each one
 * waits on Main.gameStage after each step, since the game acts on its own thread.
 */
package commodore;

import static commodore.GameFixture.click;
import static commodore.GameFixture.hold;
import static commodore.GameFixture.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MenuTest {

	@BeforeEach
	void start() {
		GameFixture.start();
	}

	/**
	 * TYPE_INT_RGB gives every pixel full alpha, so getRGB can be compared directly with
	 * Color.getRGB values.
	 */
	static BufferedImage paint() {
		BufferedImage image = new BufferedImage(Main.frameSize.width, Main.frameSize.height,
				BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// paintPanel draws whichever stage is current, so each call captures the screen as it is
		// at that moment.
		Main.paintPanel(g);
		g.dispose();
		return image;
	}

	@Test
	void startShowsTitleAndButtonsThatTurnWhiteWhilePressed() {
		assertEquals("VT323", Main.text.getFamily());
		BufferedImage menu = paint();
		// The background fills the corner, and the title is drawn in orange.
		assertEquals(((BufferedImage) Main.images.getBackground()).getRGB(0, 0),
				menu.getRGB(5, Main.frameSize.height - 5));
		boolean orange = false;
		for (int x = 0; x < Main.frameSize.width; x++)
			orange |= menu.getRGB(x, 90) == Color.ORANGE.getRGB();
		assertTrue(orange);
		// The left edge of each of the four button boxes.
		int edge = Main.frameSize.width / 2 - 170;
		for (int y : new int[] { 200, 250, 300, 350 })
			assertEquals(Color.MAGENTA.getRGB(), menu.getRGB(edge, y));

		// Only a press is sent, so the Singleplayer box stays in its pressed state for the next
		// paint.
		Main.mouse.mousePressed(GameFixture.mouse(MouseEvent.MOUSE_PRESSED, edge + 20, 220));
		assertEquals(Color.WHITE.getRGB(), paint().getRGB(edge, 200));
		// A release outside the box leaves the flag at 1; the test lets the button go.
		Main.mouse.SINGLEPLAYER = 0;
		// Once the flag is cleared, the same pixel paints magenta again.
		assertEquals(Color.MAGENTA.getRGB(), paint().getRGB(edge, 200));
	}

	@Test
	void instructionsOpenAndReturnByButtonOrEsc() {
		click("Instructions");
		waitFor(() -> Main.gameStage == Main.INSTRUCT, "the instructions");
		click("Back");
		waitFor(() -> Main.gameStage == Main.MENU, "the menu after Back to menu");

		click("Instructions");
		waitFor(() -> Main.gameStage == Main.INSTRUCT, "the instructions");
		// Esc is held until the menu returns, so the game loop sees the key while it is down.
		hold(KeyEvent.VK_ESCAPE, (char) 27, () -> Main.gameStage == Main.MENU, "the menu after Esc");
	}

	@Test
	void multiplayerMenuOpensHelpAndReturns() {
		click("LAN Multiplayer");
		waitFor(() -> Main.gameStage == Main.MULTIPLAYER_MENU, "the multiplayer menu");
		click("Help");
		waitFor(() -> Main.gameStage == Main.MULTIPLAYER_HELP, "the multiplayer help");
		click("Go back to Multiplayer Menu");
		waitFor(() -> Main.gameStage == Main.MULTIPLAYER_MENU, "the multiplayer menu again");
		click("Back");
		waitFor(() -> Main.gameStage == Main.MENU, "the main menu");
	}
}
