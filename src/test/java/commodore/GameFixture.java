package commodore;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs the game as Main.main starts it, once per JVM, and plays it as a user would: through the
 * MouseHandler and KeyHandler that Main registers, and by answering its JOptionPane dialogs.
 */
class GameFixture {

	static synchronized void start() {
		if (Main.f == null) {
			// Loads MouseEvent before the toolkit's thread needs it, to avoid the two waiting on
			// each other for the class and the toolkit's lock.
			MouseEvent.getMouseModifiersText(0);
			Thread game = new Thread(() -> Main.main(new String[0]));
			game.setDaemon(true);
			game.start();
		}
		waitFor(() -> Main.f != null && Main.f.isShowing(), "the game window");
		waitFor(() -> Main.gameStage == Main.MENU, "the main menu");
	}

	static void waitFor(BooleanSupplier condition, String what) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Presses and releases the mouse inside the named button's box on the current screen.
	 */
	static void click(String button) {
		int w = Main.frameSize.width;
		int h = Main.frameSize.height;
		switch (button) {
		case "Singleplayer":
			click(w / 2, 220);
			break;
		case "LAN Multiplayer":
			click(w / 2, 270);
			break;
		case "Instructions":
			click(w / 2, 320);
			break;
		case "Join Server":
			click(w / 5 + 200, 4 * h / 5 - 280);
			break;
		case "Start Server":
			click(4 * w / 5 - 200, 4 * h / 5 - 280);
			break;
		case "Start Game":
			click(4 * w / 5 - 130, 4 * h / 5 - 55);
			break;
		case "Help":
		case "Go back to Multiplayer Menu":
			click(w / 2, 4 * h / 5 - 40);
			break;
		case "Back":
			click(w / 5 + 80, 4 * h / 5 + 10);
			break;
		default:
			fail("no button " + button);
		}
	}

	static void click(int x, int y) {
		Main.mouse.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y));
		Main.mouse.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y));
	}

	static MouseEvent mouse(int id, int x, int y) {
		return new MouseEvent(Main.f, id, System.currentTimeMillis(), 0, x, y, 1, false);
	}

	static void key(int code, char c, boolean down) {
		KeyEvent e = new KeyEvent(Main.f, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), 0, code, c);
		if (down)
			Main.key.keyPressed(e);
		else
			Main.key.keyReleased(e);
	}

	/**
	 * Holds a key until the game has acted on it, as a player would.
	 */
	static void hold(int code, char c, BooleanSupplier until, String what) {
		key(code, c, true);
		try {
			waitFor(until, what);
		} finally {
			key(code, c, false);
		}
	}

	/**
	 * Waits for the next dialog, types text into it if it asks for input and presses OK, or
	 * Cancel when text is null. Returns the dialog's title.
	 */
	static String answer(String text) {
		JDialog[] dialog = new JDialog[1];
		waitFor(() -> (dialog[0] = showingDialog()) != null, "a dialog");
		try {
			SwingUtilities.invokeAndWait(() -> {
				for (JTextField field : find(dialog[0], JTextField.class))
					field.setText(text);
				List<JButton> buttons = find(find(dialog[0], JOptionPane.class).get(0), JButton.class);
				buttons.get(text == null ? 1 : 0).doClick();
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		waitFor(() -> !dialog[0].isShowing(), "the dialog to close");
		return dialog[0].getTitle();
	}

	static JDialog showingDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	static <T> List<T> find(Container in, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : in.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}
}
