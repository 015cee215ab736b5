/*
 * Runs a side-scrolling dino race in a full-screen Swing window, either offline or over a LAN.
 * main builds the frame and then blocks in startMenuLoop, which polls the mouse and key handler
 * flags. From there it calls startGameLoop for offline play, or startLANServer or startLANClient;
 * once a name is given, those enter startLobbyLoop and then startGameLoop. All state lives in
 * static fields. The loops on the main thread change that state and ask the panel to repaint, and
 * paintPanel, called by Swing, draws whichever screen gameStage selects. Peers are reached only
 * through the server and client fields.
 */
package commodore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Main {
	/**
	 * Stage codes. gameStage holds one of them, and both the polling loops and paintPanel branch
	 * on it to decide which screen is live.
	 */
	static final int MENU = 0;
	static final int MULTIPLAYER_MENU = 1;
	static final int LOBBY = 2;
	static final int GAME = 3;
	static final int INSTRUCT = 4;
	static final int MULTIPLAYER_HELP = 5;
	/**
	 * Written by the loops on the main thread and read by paintPanel when Swing paints, so a
	 * change shows on the next repaint.
	 */
	static int gameStage = MENU;
	static JFrame f;
	static JPanel p;
	static Dimension frameSize;
	static Font text;
	static KeyHandler key;
	static MouseHandler mouse;
	static LanServer server = null;
	static LanClient client = null;
	static Terrain terrain;
	static ImageStore images;
	/**
	 * Every Dino in the race, including this machine's. The index doubles as the player number, so
	 * currentPlayer is the entry at playerNum.
	 */
	static ArrayList<Dino> players = new ArrayList<Dino>();
	static Dino currentPlayer;
	static int playerNum = 0;
	static ArrayList<PowerUp> powers = new ArrayList<PowerUp>();
	static ArrayList<Meteor> meteors = new ArrayList<Meteor>();
	/**
	 * Raised by one on each offline win, and reset to 1 on a loss or Esc. It shortens the time
	 * limit and raises the meteor rate.
	 */
	static int level = 1;
	/**
	 * Seconds left in the offline countdown. It can drop below zero, and paintPanel clamps it to 0
	 * before showing it.
	 */
	static int currentSeconds = 0;
	static boolean lastLevelCompleted = false;
	/**
	 * Wall-clock milliseconds when the current game loop began; the countdown is measured from it.
	 */
	static long levelTimer = 0;
	/**
	 * Time limit in minutes. The starting 1.5 is 90 seconds, until prepForOfflineMode replaces it.
	 */
	static double totalLevelTime = 1.5;
	static boolean playerWin = false, playerLose = false;

	/**
	 * Builds the full-screen frame and then hands the main thread to startMenuLoop, which never
	 * returns, so every later screen runs as a call made from that loop.
	 */
	public static void main(String[] args) {
		frameSize = Toolkit.getDefaultToolkit().getScreenSize();
		key = new KeyHandler();
		mouse = new MouseHandler();
		images = new ImageStore(4);
		f = new JFrame();
		f.setTitle("Dino Run");
		f.setSize(frameSize);
		f.setResizable(false);
		f.addWindowListener(new ExitHandler());
		f.addKeyListener(key);
		f.addMouseListener(mouse);
		// The panel forwards all painting to paintPanel, so each repaint requested by the loops
		// redraws the whole screen from the static state.
		p = new JPanel() {
			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintPanel(g);
			}
		};
		// If the bundled font cannot be loaded, a system font is used instead and the game still
		// starts.
		try {
			text = Font
					.createFont(Font.TRUETYPE_FONT,
							ResourceLoader.load("/eightbitfont.TTF"))
					.deriveFont(40f);
			p.setFont(text);
		} catch (Exception e) {
			text = new Font("Arial", 10, 1);
			e.printStackTrace();
		}
		Dino.initDimensions(new Dimension(frameSize.width,
				frameSize.height - 40));
		f.add(p);
		f.setVisible(true);
		startMenuLoop();
	}

	/**
	 * Polls every 10 ms. The loop acts on a button flag at 2 and resets it to 0, while paintPanel
	 * highlights a button whose flag is 1, which is why the loop repaints whenever any flag is
	 * non-zero.
	 */
	public static void startMenuLoop() {
		gameStage = MENU;
		while (true) {
			if (mouse.SINGLEPLAYER == 2) {
				mouse.SINGLEPLAYER = 0;
				prepForOfflineMode();
				startGameLoop();
				// After a completed level, SINGLEPLAYER is set straight back to 2, so the next
				// pass prepares and starts the following level without another click. Otherwise
				// the menu is redrawn.
				if (lastLevelCompleted || server != null || client != null)
					mouse.SINGLEPLAYER = 2;
				else
					p.repaint();
			} else if (mouse.LAN_MULTIPLAYER == 2) {
				mouse.LAN_MULTIPLAYER = 0;
				gameStage = MULTIPLAYER_MENU;
				p.repaint();
			} else if (mouse.INSTRUCTIONS == 2) {
				mouse.INSTRUCTIONS = 0;
				gameStage = INSTRUCT;
				p.repaint();
			} else if (mouse.EXIT_GAME == 2) {
				mouse.EXIT_GAME = 0;
				System.exit(0);
				break;
			}
			// Join, Start Server and Help are acted on only while the multiplayer menu is up, and
			// the back button only on the multiplayer help page.
			if (gameStage == MULTIPLAYER_MENU) {
				if (mouse.JOIN_SERVER == 2) {
					mouse.JOIN_SERVER = 0;
					startLANClient();
					p.repaint();
				} else if (mouse.START_SERVER == 2) {
					mouse.START_SERVER = 0;
					startLANServer();
					p.repaint();
				} else if (mouse.MULTIPLAYER_HELP == 2) {
					gameStage = MULTIPLAYER_HELP;
					p.repaint();
					mouse.MULTIPLAYER_HELP = 0;
				}
			} else if (gameStage == MULTIPLAYER_HELP) {
				if (mouse.MULTIPLAYER_MENU == 2) {
					gameStage = MULTIPLAYER_MENU;
					mouse.MULTIPLAYER_MENU = 0;
					p.repaint();
				}
			}
			if (mouse.MAIN_MENU == 2) {
				gameStage = MENU;
				p.repaint();
				mouse.MAIN_MENU = 0;
			}
			if (mouse.MAIN_MENU != 0 || mouse.MULTIPLAYER_MENU != 0
					|| mouse.JOIN_SERVER != 0 || mouse.START_SERVER != 0
					|| mouse.MULTIPLAYER_HELP != 0 || mouse.EXIT_GAME != 0
					|| mouse.SINGLEPLAYER != 0 || mouse.LAN_MULTIPLAYER != 0
					|| mouse.INSTRUCTIONS != 0)
				p.repaint();
			// Esc held on any menu screen returns to the main menu on every pass.
			if (key.esc) {
				gameStage = MENU;
				p.repaint();
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Waits in the lobby, polling every 100 ms, until Esc, the back button or Start Game ends it.
	 * Leaving by Esc or by the back button closes the server or client and clears both fields.
	 * Errors while closing are ignored, so the menu is still reached.
	 */
	public static void startLobbyLoop() {
		gameStage = LOBBY;
		while (gameStage == LOBBY) {
			if (key.esc) {
				try {
					if (server != null)
						server.end();
					else if (client != null)
						client.close();
				} catch (Exception e) {
				}
				server = null;
				client = null;
				break;
			}
			// The back flag stays at 2 after the break, so the check after the loop can tell this
			// exit from a game start; it is reset to 0 there.
			if (mouse.MULTIPLAYER_MENU == 2) {
				gameStage = MULTIPLAYER_MENU;
				try {
					if (server != null)
						server.end();
					else if (client != null)
						client.close();
				} catch (Exception e) {
				}
				server = null;
				client = null;
				break;
			}
			// Setting GAME ends the while condition. beginGame is called on the server because
			// paintPanel draws Start Game only on the host's lobby screen.
			if (mouse.START_GAME == 2) {
				mouse.START_GAME = 0;
				gameStage = GAME;
				server.beginGame();
			}
			if (mouse.MULTIPLAYER_MENU == 1)
				p.repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			p.repaint();
		}
		// Leaving with neither Esc held nor the back flag set means the stage became GAME, so the
		// race starts here.
		if (!key.esc && mouse.MULTIPLAYER_MENU != 2)
			startGameLoop();
		else {
			// Clears this machine's Dinos as startGameLoop does at its end.
			players.clear();
			playerNum = 0;
			mouse.MULTIPLAYER_MENU = 0;
		}
	}

	/**
	 * Runs one race at about 10 ms per tick: input, meteors, power-ups and the finish check update
	 * the state, then the panel repaints. It returns on Esc, or on Enter once the race is won or
	 * lost. Before returning it closes the network peer in use and resets the per-race fields.
	 */
	public static void startGameLoop() {
		gameStage = GAME;
		levelTimer = System.currentTimeMillis();
		p.repaint();
		while (true) {
			// Esc and a lost race both send the next offline game back to level 1, while a win
			// keeps the raised level.
			if (key.esc) {
				level = 1;
				lastLevelCompleted = false;
				break;
			}
			if (playerWin && key.enter) {
				level++;
				lastLevelCompleted = true;
				break;
			}
			if (playerLose && key.enter) {
				level = 1;
				lastLevelCompleted = false;
				break;
			}
			// Offline, a 1-in-(100/level) roll comes first, with integer division, so level 1
			// gives 1 in 100 and level 10 gives 1 in 10. If that misses, or when networked, a
			// 1-in-(10000/level) roll follows. New meteors start at y -50, between 100 and 100
			// plus the screen width past the view's left edge.
			if (client == null && server == null
					&& (int) (Math.random() * (100 / level)) == 1) {
				createMeteor(terrain.getStartOfScreen(currentPlayer)
						+ (int) (Math.random() * frameSize.width) + 100,
						-50, true);
			} else if ((int) (Math.random() * (10000 / level)) == 1) {
				createMeteor(terrain.getStartOfScreen(currentPlayer)
						+ (int) (Math.random() * frameSize.width) + 100,
						-50, true);
			}
			if (client == null && server == null) {
				// Elapsed whole seconds are subtracted from the limit in seconds. For example, a
				// 1.5-minute limit is 90 s, and 30 s elapsed leaves 60.
				currentSeconds = (int) ((System.currentTimeMillis() - levelTimer) / 1000);
				currentSeconds = (int) (totalLevelTime * 60) - currentSeconds;
			}
			// Checking playerWin keeps running out of time after the finish from counting as a
			// loss. Like the countdown, this rule holds only offline.
			if (client == null && server == null && currentSeconds <= 0 && !playerWin)
				playerLose = true;
			// Meteor hits are applied before this tick's movement, so a knocked-back player moves
			// from the new position.
			for (int i = 0; i < meteors.size(); i++)
				updateMeteor(i);
			if (key.w) {
				currentPlayer.jump();
			}
			if (key.space) {
				currentPlayer.playPowerUp();
			}
			// Speed is 6 minus the slope, so uphill is slower and downhill faster.
			if (key.a) {
				currentPlayer.setDirection(Dino.LEFT);
				// On the steepest downhill the clamp allows, a slope of -6, the speed is 12.
				// Moving left uses the same speed, negated.
				currentPlayer.move(-(6 - getSlope(currentPlayer)));
			} else if (key.d) {
				currentPlayer.setDirection(Dino.RIGHT);
				currentPlayer.move(6 - getSlope(currentPlayer));
			} else {
				currentPlayer.setDirection(Dino.STOP);
				currentPlayer.move(0);
			}
			currentPlayer.process();
			// Inside this loop, p names the PowerUp and shadows the panel field p. The panel is
			// used again only after the loop.
			for (int i = 0; i < powers.size(); i++) {
				PowerUp p = powers.get(i);
				// A power-up this player has played is re-sent to peers by its index i on every
				// tick.
				if (p.hasBeenPlayed()) {
					if (p.playedBy() != null
							&& p.playedBy().equals(currentPlayer)) {
						if (client != null)
							client.writeUpdatePowerUp(i);
						else if (server != null)
							server.writePowerUpInfo(i, -1);
					}
				}
				// Touching a played, unused power-up applies it to this player, removes it and
				// tells peers to destroy index i; continue then skips its physics step. Touching
				// an unplayed one collects it, but only if this player holds no power and it isn't
				// already collected.
				if (currentPlayer.collidedWith(p)) {
					if (!p.used) {
						if (p.hasBeenPlayed()) {
							currentPlayer.activatePowerUp(p);
							p.remove();
							if (server != null)
								server.destroyPowerUp(i);
							else if (client != null)
								client.destroyPowerUp(i);
							continue;
						} else if (!currentPlayer.hasPower() && !p.collected) {
							currentPlayer.collectPowerUp(p);
							if (server != null)
								server.writePowerUpInfo(i, -1);
							else if (client != null)
								client.writeCollectingPowerUp(playerNum, i,
										currentPlayer.x);
						}
					}
				}
				// calculate advances each power-up every tick. Once a played one meets the ground,
				// it is stopped.
				p.calculate();
				if (checkIfHitGround(p)) {
					if (p.hasBeenPlayed())
						p.stopMoving();
				}
			}
			// The finish is 300 units before the terrain's end, where paintPanel draws the flag.
			// The !playerWin guard sends game over to peers only on the first tick past it, and a
			// lost race cannot turn into a win.
			if (currentPlayer.x > terrain.size() - 300 && !playerLose) {
				if (client != null && !playerWin)
					client.gameOver(playerNum);
				else if (server != null && !playerWin)
					server.gameOver(currentPlayer);
				playerWin = true;
				p.repaint();
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Clients send their own position after every tick's sleep; the host sends nothing
			// here.
			if (client != null)
				client.writePlayerCoords(currentPlayer, playerNum);
			p.repaint();
		}
		// This cleanup runs on every exit path, so the caller finds the network field that was in
		// use set to null and the win, loss and player fields cleared.
		if (client != null) {
			client.close();
			client = null;
		} else if (server != null) {
			try {
				server.end();
			} catch (Exception e) {
			}
			server = null;
		}
		players.clear();
		playerWin = false;
		playerLose = false;
		playerNum = 0;
		gameStage = MENU;
	}

	/**
	 * Sets up a fresh offline race with one Dino, new terrain and an empty power-up list. The
	 * limit is the terrain's limit in seconds minus 2 s per level, stored in minutes. For example,
	 * 120 s at level 3 gives 114 s, stored as 1.9.
	 */
	public static void prepForOfflineMode() {
		players.clear();
		players.add(Dino.createDino(0));
		powers.clear();
		currentPlayer = players.get(0);
		terrain = TerrainFactory.createTerrain();
		totalLevelTime = terrain.getTimeLimit() - (2 * level);
		totalLevelTime /= 60;
		playerWin = false;
		playerLose = false;
		p.repaint();
	}

	// =============MOVE====================

	public static double getSlope(Dino player) {
		// Compares the terrain at the player's centre with the terrain 50 units further on, scaled
		// by 9/50. A difference of 20 gives 3.6, so walking speed becomes 2.4. Facing LEFT swaps
		// the samples so the sign follows facing. In the air the slope is 0. The returned
		// magnitude never exceeds 11.
		int minY = 0, maxY = 0;
		double toReturn = 0.0;
		// keepInGame runs before the terrain is sampled at the Dino's centre and 50 units further
		// on.
		player.keepInGame();

		int multiply = 10;
		if (!player.inAir) {
			if (player.direction == Dino.LEFT) {
				maxY = terrain
						.get(player.x + player.width / 2 + multiply * 5);
				minY = terrain.get(player.x + player.width / 2);
			} else {
				maxY = terrain.get(player.x + player.width / 2);
				minY = terrain
						.get(player.x + player.width / 2 + multiply * 5);
			}
			toReturn = (double) (maxY - minY) / (multiply * 5) * 9;
		}
		if (toReturn > 11) {
			return 11;
		} else if (toReturn > 6) {
			return 6;
		} else if (toReturn < -11) {
			return -11;
		} else if (toReturn < -6) {
			return -6;
		}

		return toReturn;
	}

	/**
	 * Tests only the entity's centre column, and y grows downward. It is a hit when the bottom
	 * edge (y + height) is greater than the ground value while the top is less than the tunnel
	 * value, or when the bottom is greater than the tunnel value plus the tunnel height. A centre
	 * at or below 0, or at or beyond the terrain's size, never hits.
	 */
	public static boolean checkIfHitGround(Entity e) {
		int x = e.x;
		int y = e.y;
		int height = e.height;
		int width = e.width;
		int xCheck = x + width / 2;
		if (xCheck > 0 && xCheck < terrain.size()
				&& terrain.get(xCheck) < y + height
				&& terrain.tunnel.get(xCheck) > y) {
			return true;
		} else if (xCheck > 0 && xCheck < terrain.size()
				&& terrain.tunnel.get(xCheck) + terrain.tunnelHeight.get(xCheck) < y
						+ height) {
			return true;
		} else if (xCheck >= 0 && xCheck >= terrain.size()) {
			return false;
		}
		return false;
	}

	// =============NETWORK===================
	public static void startLANServer() {
		gameStage = LOBBY;
		final String playerName = getName();
		if (playerName.equals("")) {
			gameStage = MULTIPLAYER_MENU;
			p.repaint();
			return;
		}
		players.add(Dino.createDino(0));
		currentPlayer = players.get(0);
		currentPlayer.setName(playerName);
		terrain = TerrainFactory.createTerrain();
		powers = PowerUp.createPowerUps();
		// server stays null until this thread finishes constructing it, and until then the lobby
		// screen draws no player list.
		Thread serverThread = new Thread() {
			@Override
			public void run() {
				try {
					server = new LanServer();
					server.setServerName(playerName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		serverThread.start();
		startLobbyLoop();
	}

	/**
	 * Builds the LanClient on a background thread, which then runs checkForData if an address was
	 * given. Meanwhile this thread polls every 50 ms until the client field is set. With no
	 * address, the client is dropped and the multiplayer menu returns.
	 */
	public static void startLANClient() {
		gameStage = LOBBY;
		final String playerName = getName();
		if (playerName.equals("")) {
			gameStage = MULTIPLAYER_MENU;
			p.repaint();
			return;
		}
		Thread clientThread = new Thread() {
			@Override
			public void run() {
				try {
					client = new LanClient();
					if (!client.isAddressNull())
						client.checkForData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		clientThread.start();
		while (client == null) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (client.isAddressNull()) {
			client = null;
			gameStage = MULTIPLAYER_MENU;
			return;
		}
		// The player number, terrain and power-ups are requested from the host before the lobby
		// opens. If a request fails, the error is printed and the lobby still opens.
		try {
			playerNum = client.requestPlayerNum(playerName);
			terrain = client.requestTerrain();
			powers = client.requestPowerUps();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Creates Dinos 0 through playerNum, so this player's index exists. For example, playerNum
		// 2 gives three Dinos, and currentPlayer is the one at index 2.
		for (int i = 0; i <= playerNum; i++)
			players.add(i, Dino.createDino(i));
		currentPlayer = players.get(playerNum);
		startLobbyLoop();
	}

	/**
	 * Cancelling the dialog returns the same empty string as an empty entry, and both callers
	 * treat it as backing out.
	 */
	private static String getName() {
		String nickName = JOptionPane.showInputDialog("Please enter a nickname.");
		if(nickName == null)
			return "";
		
		else return nickName;
	}

	// =======METEORS=============
	public static void createMeteor(int x, int y, boolean write) {
		// Appends a 100 by 100 meteor. When write is true, the host or client sends it to peers by
		// its new index, size minus one; false only adds it locally.
		meteors.add(new Meteor(x, y, 100, 100));
		if (server != null && write)
			server.writeMeteorInfo(meteors.size() - 1);
		else if (client != null && write)
			client.writeMeteor(meteors.size() - 1);
	}

	/**
	 * Moves meteor i 6 units right and 6 down per tick, together with its particles. While in the
	 * air it pushes back every player it overlaps. Once it meets the ground it calls
	 * terrain.explode at its x with 40 and is removed from the list.
	 */
	public static void updateMeteor(int i) {
		if (meteors.get(i) != null) {
			int speed = 6;
			meteors.get(i).x += speed;
			meteors.get(i).y += speed;
			meteors.get(i).updateHitBox();
			meteors.get(i).addParticle();
			meteors.get(i).updateParticles();
			if (!checkIfHitGround(meteors.get(i))) {
				// a hit player is set back 10000 units, or to the start
				for (int j = 0; j < players.size(); j++) {
					// For example, a player at x 12500 drops to 2500, and one at x 8000 returns to
					// startX. The push repeats on each tick that the meteor still overlaps.
					if (meteors.get(i).hitbox.intersects(players.get(j).hitbox))
						players.get(j).x = (players.get(j).x > 10000) ? players
								.get(j).x - 10000 : players.get(j).startX;
				}
			} else {
				terrain.explode(meteors.get(i).x, 40);
				meteors.remove(i);
			}
		}

	}

	/**
	 * Draws in screen space. x is shifted by the view's left edge for the current player, and y by
	 * startY minus the player's y, so the view follows the player vertically.
	 */
	public static void drawMeteor(Graphics g, Entity e) {
		g.drawImage(images.getMeteor(),
				e.x - terrain.getStartOfScreen(currentPlayer), e.y
						- currentPlayer.y + currentPlayer.startY, e.width,
				e.height, p);
	}

	// =========SWING=============
	public static void paintPanel(Graphics g) {
		// Redraws everything on each call: the background first, then only the screen that
		// gameStage selects. Button colours follow the mouse flags at 1.
		g.drawImage(images.getBackground(), 0, 0, frameSize.width,
				frameSize.height, p);
		if (gameStage == MENU) {
			g.setFont(text.deriveFont(100f));
			g.setColor(Color.ORANGE);
			g.drawString("DINO RUN", frameSize.width / 2 - 230, 110);
			g.setFont(text.deriveFont(40f));
			g.setColor(Color.MAGENTA);
			// pushLeft moves all four menu buttons and their labels the same distance left of
			// centre.
			int pushLeft = 160;

			if (mouse.SINGLEPLAYER == 1)
				g.setColor(Color.WHITE);
			else
				g.setColor(Color.MAGENTA);
			g.drawRect(frameSize.width / 2 - (pushLeft + 10), 180, 375, 40);
			g.drawString("Singleplayer", frameSize.width / 2 - pushLeft, 210);

			if (mouse.LAN_MULTIPLAYER == 1)
				g.setColor(Color.WHITE);
			else
				g.setColor(Color.MAGENTA);
			g.drawRect(frameSize.width / 2 - (pushLeft + 10), 230, 375, 40);
			g.drawString("LAN Multiplayer", frameSize.width / 2 - pushLeft, 260);

			if (mouse.INSTRUCTIONS == 1)
				g.setColor(Color.WHITE);
			else
				g.setColor(Color.MAGENTA);
			g.drawRect(frameSize.width / 2 - (pushLeft + 10), 280, 375, 40);
			g.drawString("Instructions", frameSize.width / 2 - pushLeft, 310);
			
			if (mouse.EXIT_GAME == 1)
				g.setColor(Color.WHITE);
			else
				g.setColor(Color.MAGENTA);
			g.drawRect(frameSize.width / 2 - (pushLeft + 10), 330, 375, 40);
			g.drawString("Exit Game", frameSize.width / 2 - pushLeft, 360);
		} else if (gameStage == MULTIPLAYER_MENU) {
			g.setFont(text.deriveFont(40f));
			g.setColor(new Color(0, 0, 0, 127));
			g.fillRoundRect(frameSize.width / 5, frameSize.height / 5,
					3 * frameSize.width / 5, 3 * frameSize.height / 5, 15, 15);
			g.setColor(Color.WHITE);
			g.drawString("Multiplayer Menu", frameSize.width / 5 + 240,
					frameSize.height / 5 + 100);
			g.setFont(text.deriveFont(35f));
			if (mouse.JOIN_SERVER == 1)
				g.setColor(Color.MAGENTA);
			else
				g.setColor(Color.WHITE);
			g.drawRect(frameSize.width / 5 + 60, 4 * frameSize.height / 5 - 335,
					310, 50);
			g.drawString("Join Server", frameSize.width / 5 + 100,
					4 * frameSize.height / 5 - 300);
			if (mouse.START_SERVER == 1)
				g.setColor(Color.MAGENTA);
			else
				g.setColor(Color.WHITE);
			g.drawRect(4 * frameSize.width / 5 - 370,
					4 * frameSize.height / 5 - 335, 310, 50);
			g.drawString("Start Server", 4 * frameSize.width / 5 - 330,
					4 * frameSize.height / 5 - 300);
			if (mouse.MULTIPLAYER_HELP == 1)
				g.setColor(Color.MAGENTA);
			else
				g.setColor(Color.WHITE);
			g.drawRect(frameSize.width / 2 - 60,
					4 * frameSize.height / 5 - 85, 120, 50);
			g.drawString("Help", frameSize.width / 2 - 40,
					4 * frameSize.height / 5 - 50);
			g.setFont(text.deriveFont(20f));
			if (mouse.MAIN_MENU == 1)
				g.setColor(Color.MAGENTA);
			else
				g.setColor(Color.WHITE);
			g.drawRect(frameSize.width / 5 + 10,
					4 * frameSize.height / 5 - 40, 150, 30);
			g.drawString("Back to menu", frameSize.width / 5 + 17,
					4 * frameSize.height / 5 - 20);
		} else if (gameStage == LOBBY) {
			g.setFont(text.deriveFont(40f));
			g.setColor(new Color(0, 0, 0, 127));
			g.fillRoundRect(frameSize.width / 5, frameSize.height / 5,
					3 * frameSize.width / 5, 3 * frameSize.height / 5, 15, 15);
			g.setColor(Color.WHITE);
			g.drawString("Players In Lobby", frameSize.width / 5 + 50,
					frameSize.height / 5 + 50);
			g.setFont(text.deriveFont(20f));
			if (mouse.MULTIPLAYER_MENU == 1)
				g.setColor(Color.MAGENTA);
			else
				g.setColor(Color.WHITE);
			g.drawRect(frameSize.width / 5 + 10,
					4 * frameSize.height / 5 - 40, 290, 30);
			g.drawString("Back to multiplayer menu", frameSize.width / 5 + 17,
					4 * frameSize.height / 5 - 20);
			g.setFont(text.deriveFont(25f));
			g.setColor(Color.WHITE);
			if (client != null)
				g.drawString("Connected to Server", frameSize.width / 5 + 50,
						frameSize.height / 5 + 90);
			else if (server != null) {
				g.setFont(text.deriveFont(40f));
				g.drawString("Players In Lobby", frameSize.width / 5 + 50,
						frameSize.height / 5 + 50);
				g.setFont(text.deriveFont(25f));
				// Index 0 of names is the host, and clients follow from index 1, so socketNum
				// client lines are listed below the host line, 30 units apart.
				g.drawString("Server: " + server.names.get(0),
						frameSize.width / 5 + 50, frameSize.height / 5 + 90);
				for (int i = 0; i < server.socketNum; i++) {
					g.drawString(
							(i + 1) + ": " + server.names.get(i + 1),
							frameSize.width / 5 + 50, frameSize.height / 5
									+ 120 + i * 30);
				}
				if (mouse.START_GAME == 2)
					g.setColor(Color.MAGENTA);
				g.drawRect(4 * frameSize.width / 5 - 220,
						4 * frameSize.height / 5 - 80, 180, 50);
				g.drawString("Start Game", 4 * frameSize.width / 5 - 200,
						4 * frameSize.height / 5 - 50);
				g.setFont(text.deriveFont(40f));
				g.setColor(Color.WHITE);
				// The address text is measured so that it ends 30 units in from the right edge and
				// sits 30 units above the bottom.
				Rectangle2D ip = g.getFontMetrics().getStringBounds("IPv6: "+LanServer.inputInClient(), g);
				g.drawString("IPv6: "+LanServer.inputInClient(), frameSize.width-(int)ip.getWidth()-30, frameSize.height - (int)ip.getHeight()-30);
			}
		} else if (gameStage == GAME) {
			// The flag stands at terrain.size() - 300, the same point the game loop treats as the
			// finish.
			g.drawImage(images.getFlag(), terrain.size() - 300
					- terrain.getStartOfScreen(currentPlayer), currentPlayer.startY
					- currentPlayer.y - 1000
					+ terrain.get(terrain.size() - 300), 70, 1200, p);
			if (terrain != null)
				terrain.drawTerrain(currentPlayer, g);
			for (int i = 0; i < powers.size(); i++)
				powers.get(i).draw(g);
			for (int i = 0; i < meteors.size(); i++) {
				meteors.get(i).drawParticles(g);
				drawMeteor(g, meteors.get(i));
			}
			for (int i = 0; i < players.size(); i++) {
				if (!currentPlayer.equals(players.get(i)))
					players.get(i).drawOtherDino(g, p, i);
				else
					currentPlayer.drawDino(g, p);
			}
			// The timer and level are drawn only offline, where the countdown runs.
			if (client == null && server == null) {
				// time remaining
				if (currentSeconds < 0)
					currentSeconds = 0;
				String minutes = "";
				String seconds = "";
				// Minutes and seconds are padded to two digits, so 125 s shows as 02:05.
				if (currentSeconds / 60 >= 10)
					minutes = "" + currentSeconds / 60;
				else
					minutes = ("0" + currentSeconds / 60);
				if (currentSeconds % 60 >= 10)
					seconds = "" + currentSeconds % 60;
				else
					seconds = ("0" + currentSeconds % 60);

				g.setColor(Color.WHITE);
				g.setFont(text.deriveFont(100f));
				g.drawString(minutes + ":" + seconds, frameSize.width - 260, 60);
				g.drawString("Level " + level, 10, 60);
			}
			// The offline win and loss panels return early. Their prompt blinks by drawing only in
			// even wall-clock seconds.
			if (playerWin && server == null && client == null) {
				g.setColor(new Color(0, 0, 0, 127));
				g.fillRoundRect(frameSize.width / 2 - 400, frameSize.height / 2
						- 300, 800, 600, 15, 15);
				g.setColor(Color.WHITE);
				g.setFont(text.deriveFont(40f));
				g.drawString("Congratulations!", frameSize.width / 2 - 180,
						frameSize.height / 2 - 250);
				g.drawString("You have completed the level!",
						frameSize.width / 2 - 310, frameSize.height / 2 - 150);
				g.drawString("You get...absolutely nothing!",
						frameSize.width / 2 - 310, frameSize.height / 2 - 50);
				g.drawString("Go Home!", frameSize.width / 2 - 100,
						frameSize.height / 2 + 50);
				g.drawString("Or:", frameSize.width / 2 - 50,
						frameSize.height / 2 + 130);
				if ((System.currentTimeMillis() / 1000) % 2 == 0) {
					g.drawString("Press enter to go the next level!",
							frameSize.width / 2 - 350, frameSize.height / 2
									+ 220);
				}
				return;
			} else if (playerLose && server == null && client == null) {
				g.setColor(new Color(0, 0, 0, 127));
				g.fillRoundRect(frameSize.width / 2 - 400, frameSize.height / 2
						- 300, 800, 600, 15, 15);
				g.setColor(Color.WHITE);
				g.setFont(text.deriveFont(40f));
				g.drawString("You tried and failed! Ha!", frameSize.width / 2
						- 280, frameSize.height / 2 - 250);
				g.drawString("You get absolutely nothing, and",
						frameSize.width / 2 - 330, frameSize.height / 2 - 150);
				g.drawString("You have to restart from lvl. one!",
						frameSize.width / 2 - 350, frameSize.height / 2 - 50);
				g.drawString("Go Home!", frameSize.width / 2 - 100,
						frameSize.height / 2 + 50);
				g.drawString("Or:", frameSize.width / 2 - 50,
						frameSize.height / 2 + 130);
				if ((System.currentTimeMillis() / 1000) % 2 == 0) {
					g.drawString("Press enter to go the main menu!",
							frameSize.width / 2 - 340, frameSize.height / 2
									+ 220);
				}
				return;
			} else if (playerWin) {
				g.setColor(new Color(0, 0, 0, 127));
				g.fillRoundRect(frameSize.width / 2 - 400, frameSize.height / 2
						- 300, 800, 600, 15, 15);
				g.setColor(Color.WHITE);
				g.setFont(text.deriveFont(40f));
				g.drawString("Congratulations!", frameSize.width / 2 - 180,
						frameSize.height / 2 - 250);
				if (client != null && client.names != null) {
					for (int i = 0; i < client.names.length; i++) {
						g.drawString(client.names[i], frameSize.width / 2
								- 310, 100 * (i + 1));

					}
				} else if (server != null) {
					for (int i = 0; i < server.winOrder.size(); i++) {
						g.drawString((i + 1) + ". " + server.winOrder.get(i)
								.toString(), frameSize.width / 2 - 310,
								100 + 50 * (i + 1));
					}
				}
			}
		} else if (gameStage == INSTRUCT) {
			g.setFont(text.deriveFont(40f));
			g.setColor(new Color(0, 0, 0, 127));
			g.fillRoundRect(frameSize.width / 5, frameSize.height / 5,
					3 * frameSize.width / 5, 3 * frameSize.height / 5, 15, 15);
			int pushDown = 50;
			g.setColor(Color.WHITE);
			g.drawString("Instructions", frameSize.width / 5 + 50,
					frameSize.height / 5 + pushDown);
			g.setFont(text.deriveFont(25f));
			pushDown = 80;
			g.drawString("Welcome to Dino Run!", frameSize.width / 5 + 30,
					frameSize.height / 5 + pushDown);
			g.drawString("The controls of this game are:", frameSize.width / 5
					+ 30, frameSize.height / 5 + pushDown + 60);
			g.drawString("W to jump", frameSize.width / 5 + 50,
					frameSize.height / 5 + pushDown + 80);
			g.drawString("A to move left", frameSize.width / 5 + 50,
					frameSize.height / 5 + pushDown + 100);
			g.drawString("D to move right", frameSize.width / 5 + 50,
					frameSize.height / 5 + pushDown + 120);
			g.drawString("Space to use powerup", frameSize.width / 5 + 50,
					frameSize.height / 5 + pushDown + 140);
			pushDown = 280;
			g.drawString("The objective? ", frameSize.width / 5 + 30,
					frameSize.height / 5 + pushDown);
			g.drawString("Get to the end of the level as fast as you can!",
					frameSize.width / 5 + 30, frameSize.height / 5 + pushDown
							+ 20);
			pushDown = 360;
			g.drawString("Singleplayer Mode:", frameSize.width / 5 + 30,
					frameSize.height / 5 + pushDown);
			g.drawString("There are no power-ups in singleplayer mode.",
					frameSize.width / 5 + 50, frameSize.height / 5 + pushDown
							+ 20);
			g.drawString(
					"However, there are meteors raining from the sky.",
					frameSize.width / 5 + 50, frameSize.height / 5 + pushDown
							+ 40);
			g.drawString(
					"If one hits you, you'll be set back a huge distance.",
					frameSize.width / 5 + 50, frameSize.height / 5 + pushDown
							+ 60);
			g.drawString("This is quite a problem,", frameSize.width / 5 + 50,
					frameSize.height / 5 + pushDown + 80);
			g.drawString(
					"Since you only have a certain amount of time!",
					frameSize.width / 5 + 50, frameSize.height / 5 + pushDown
							+ 100);
			g.drawString(
					"So good luck, and hurry!",
					frameSize.width / 5 + 50, frameSize.height / 5 + pushDown
					+ 120);
			g.setFont(text.deriveFont(20f));
			if (mouse.MAIN_MENU == 1)
				g.setColor(Color.MAGENTA);
			else
				g.setColor(Color.WHITE);
			g.drawRect(frameSize.width / 5 + 10,
					4 * frameSize.height / 5 - 40, 150, 30);
			g.drawString("Back to menu", frameSize.width / 5 + 17,
					4 * frameSize.height / 5 - 20);
		} else if (gameStage == MULTIPLAYER_HELP) {
			g.setFont(text.deriveFont(40f));
			int pushDown = 50;
			g.setColor(new Color(0, 0, 0, 127));
			g.fillRoundRect(frameSize.width / 5, frameSize.height / 5,
					3 * frameSize.width / 5, 3 * frameSize.height / 5, 15, 15);
			g.setColor(Color.WHITE);
			g.drawString("Multiplayer Help", frameSize.width / 5 + 50,
					frameSize.height / 5 + pushDown);
			g.setFont(text.deriveFont(25f));
			pushDown = 150;
			g.drawString("When using multiplayer mode,",
					frameSize.width / 5 + 30, frameSize.height / 5 + pushDown);
			g.drawString(
					"1. Make sure a server is running before you join it.",
					frameSize.width / 5 + 50, frameSize.height / 5 + pushDown
							+ 30);
			g.drawString("2. To start a server, press Start Server.",
					frameSize.width / 5 + 50, frameSize.height / 5 + pushDown
							+ 60);
			g.drawString("3. To join a server, press Join Server.",
					frameSize.width / 5 + 50, frameSize.height / 5 + pushDown
							+ 90);
			g.drawString("4. Then, in the dialog box, input the address",
					frameSize.width / 5 + 50, frameSize.height / 5 + pushDown
							+ 120);
			g.drawString(
					"shown on the server host's screen in the bottom right.",
					frameSize.width / 5 + 80, frameSize.height / 5 + pushDown
							+ 150);
			if (mouse.MULTIPLAYER_MENU == 1)
				g.setColor(Color.MAGENTA);
			g.drawRect(frameSize.width / 2 - 220,
					4 * frameSize.height / 5 - 80, 425, 45);
			g.drawString("Go back to Multiplayer Menu", frameSize.width / 2
					- 200, 4 * frameSize.height / 5 - 50);

		}
	}

	/**
	 * Closing the window ends the server or the client, then exits the process. Without that, the
	 * frame's default close action would only hide the window, and the main thread's loop would
	 * keep running.
	 */
	private static class ExitHandler implements WindowListener {

		@Override
		public void windowActivated(WindowEvent arg0) {
		}

		@Override
		public void windowClosed(WindowEvent arg0) {
		}

		@Override
		public void windowClosing(WindowEvent arg0) {
			if (server != null) {
				try {
					server.end();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (client != null) {
				client.close();
			}
			System.exit(0);
		}

		@Override
		public void windowDeactivated(WindowEvent arg0) {
		}

		@Override
		public void windowDeiconified(WindowEvent arg0) {
		}

		@Override
		public void windowIconified(WindowEvent arg0) {
		}

		@Override
		public void windowOpened(WindowEvent arg0) {
		}
	}
}
