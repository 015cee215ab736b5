/*
 * Turns mouse presses and releases into button flags: for the current Main.gameStage, a press
 * inside a button's rectangle sets that button's field to 1 and a release inside it sets it to 2.
 * Rectangles are computed from Main.frameSize on every event, so they follow the frame's size.
 * Nothing in this class resets a flag to 0.
 */
package commodore;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class MouseHandler implements MouseListener {
	
	/**
	 * All flags start at 0; a release over a button writes 2 whether or not the press was over it
	 * too.
	 */
	public int JOIN_SERVER = 0;
	public int START_SERVER = 0;
	public int START_GAME = 0;
	public int MULTIPLAYER_HELP = 0;
	public int MULTIPLAYER_MENU = 0;
	public int MAIN_MENU = 0;
	public int SINGLEPLAYER = 0;
	public int LAN_MULTIPLAYER = 0;
	public int INSTRUCTIONS = 0;
	public int EXIT_GAME = 0;
	
	/**
	 * Left empty; the press and release handlers set the flags.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		if(Main.gameStage == Main.MULTIPLAYER_MENU) {
			// e.g. a 1000x800 frame puts Join at x 261-569, y 336-384; bounds are strict, so
			// border pixels miss.
			if(x > Main.frameSize.width / 5 + 60 && y > 4 * Main.frameSize.height / 5 - 305 &&
					x < Main.frameSize.width / 5 + 370 && y < 4 * Main.frameSize.height / 5 - 255) {
				// Branches are else-if, so where regions overlap only the first match is flagged;
				// at width 1000, Join spans x 261-569 and Start Server x 431-739, with overlapping
				// y ranges.
				JOIN_SERVER = 1;
			} else if(x > 4 * Main.frameSize.width / 5 - 370 && y > 4 * Main.frameSize.height / 5 - 315
				&& x < 4 * Main.frameSize.width / 5 - 60 && y < 4 * Main.frameSize.height / 5 - 255) {
				START_SERVER = 1;
			} else if(x > Main.frameSize.width / 2 - 60 && y > 4 * Main.frameSize.height / 5 - 60 &&
					x < Main.frameSize.width / 2 + 70 && y < 4 * Main.frameSize.height / 5 - 10) {
				MULTIPLAYER_HELP = 1;
			} else if(x > Main.frameSize.width / 5 + 10 && y > 4 * Main.frameSize.height / 5 - 20 &&
					x < Main.frameSize.width / 5 + 160 && y < 4 * Main.frameSize.height / 5 + 30) {
				MAIN_MENU = 1;
			}
		} else if(Main.gameStage == Main.LOBBY) {
			if(x > Main.frameSize.width / 5 + 10 && y > 4 * Main.frameSize.height / 5 - 20 &&
					x < Main.frameSize.width / 5 + 300 && y < 4 * Main.frameSize.height / 5 + 30) {
				MULTIPLAYER_MENU = 1;
			} else if(Main.server != null && x > 4 * Main.frameSize.width / 5 - 220 && y > 4 * Main.frameSize.height / 5 - 80
					&& x < 4 * Main.frameSize.width / 5 - 40 && y < 4 * Main.frameSize.height / 5 - 30) {
				// Only counts where Main.server is set, i.e. on the hosting side.
				START_GAME = 1;
			}
		} else if(Main.gameStage == Main.MULTIPLAYER_HELP) {
			// The back button spans x from width/2 - 220 to width/2 + 205.
			if(x > Main.frameSize.width / 2 - 220 && y > 4 * Main.frameSize.height / 5 - 60 &&
					x < Main.frameSize.width / 2 - 220 + 425 && y < 4 * Main.frameSize.height / 5 - 15) {
				MULTIPLAYER_MENU = 1;
			}
		} else if(Main.gameStage == Main.MENU) {
			// The main menu uses fixed rows 40 px tall with 10 px gaps, centred horizontally.
			if(x > Main.frameSize.width / 2 - 170 && y > 200 && x < Main.frameSize.width / 2 + 200 && y < 240) {
				SINGLEPLAYER = 1;
			} else if(x > Main.frameSize.width / 2 - 170 && y > 250 && x < Main.frameSize.width / 2 + 200 && y < 290) {
				LAN_MULTIPLAYER = 1;
			} else if(x > Main.frameSize.width / 2 - 170 && y > 300 && x < Main.frameSize.width / 2 + 200 && y < 340) {
				INSTRUCTIONS = 1;
			} else if(x > Main.frameSize.width / 2 - 170 && y > 350 && x < Main.frameSize.width / 2 + 200 && y < 390) {
				EXIT_GAME = 1;
			}
		} else if(Main.gameStage == Main.INSTRUCT) {
			// Same rectangle as the main menu button on the multiplayer menu.
			if(x > Main.frameSize.width / 5 + 10 && y > 4 * Main.frameSize.height / 5 - 20 &&
					x < Main.frameSize.width / 5 + 160 && y < 4 * Main.frameSize.height / 5 + 30) {
				MAIN_MENU = 1;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Same rectangles and branch order as mousePressed; only the value written differs.
		int x = e.getX();
		int y = e.getY();
		if(Main.gameStage == Main.MULTIPLAYER_MENU) {
			if(x > Main.frameSize.width / 5 + 60 && y > 4 * Main.frameSize.height / 5 - 305 &&
					x < Main.frameSize.width / 5 + 370 && y < 4 * Main.frameSize.height / 5 - 255) {
				JOIN_SERVER = 2;
			} else if(x > 4 * Main.frameSize.width / 5 - 370 && y > 4 * Main.frameSize.height / 5 - 315
					&& x < 4 * Main.frameSize.width / 5 - 60 && y < 4 * Main.frameSize.height / 5 - 255) {
				START_SERVER = 2;
			} else if(x > Main.frameSize.width / 2 - 60 && y > 4 * Main.frameSize.height / 5 - 60 &&
					x < Main.frameSize.width / 2 + 70 && y < 4 * Main.frameSize.height / 5 - 10) {
				MULTIPLAYER_HELP = 2;
			} else if(x > Main.frameSize.width / 5 + 10 && y > 4 * Main.frameSize.height / 5 - 20 &&
					x < Main.frameSize.width / 5 + 160 && y < 4 * Main.frameSize.height / 5 + 30) {
				MAIN_MENU = 2;
			}
		} else if(Main.gameStage == Main.LOBBY) {
			if(x > Main.frameSize.width / 5 + 10 && y > 4 * Main.frameSize.height / 5 - 20 &&
					x < Main.frameSize.width / 5 + 300 && y < 4 * Main.frameSize.height / 5 + 30) {
				MULTIPLAYER_MENU = 2;
			} else if(Main.server != null && x > 4 * Main.frameSize.width / 5 - 220 && y > 4 * Main.frameSize.height / 5 - 80
					&& x < 4 * Main.frameSize.width / 5 - 40 && y < 4 * Main.frameSize.height / 5 - 30) {
				START_GAME = 2;
			}
		} else if(Main.gameStage == Main.MULTIPLAYER_HELP) {
			if(x > Main.frameSize.width / 2 - 220 && y > 4 * Main.frameSize.height / 5 - 60 &&
					x < Main.frameSize.width / 2 - 220 + 425 && y < 4 * Main.frameSize.height / 5 - 15) {
				MULTIPLAYER_MENU = 2;
			}
		} else if(Main.gameStage == Main.MENU) {
			if(x > Main.frameSize.width / 2 - 170 && y > 200 && x < Main.frameSize.width / 2 + 200 && y < 240) {
				SINGLEPLAYER = 2;
			} else if(x > Main.frameSize.width / 2 - 170 && y > 250 && x < Main.frameSize.width / 2 + 200 && y < 290) {
				LAN_MULTIPLAYER = 2;
			} else if(x > Main.frameSize.width / 2 - 170 && y > 300 && x < Main.frameSize.width / 2 + 200 && y < 340) {
				INSTRUCTIONS = 2;
			} else if(x > Main.frameSize.width / 2 - 170 && y > 350 && x < Main.frameSize.width / 2 + 200 && y < 390) {
				EXIT_GAME = 2;
			}
		} else if(Main.gameStage == Main.INSTRUCT) {
			if(x > Main.frameSize.width / 5 + 10 && y > 4 * Main.frameSize.height / 5 - 20 &&
					x < Main.frameSize.width / 5 + 160 && y < 4 * Main.frameSize.height / 5 + 30) {
				MAIN_MENU = 2;
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

}
