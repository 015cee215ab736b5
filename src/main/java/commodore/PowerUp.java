/*
 * Models a collectible item placed on the terrain, carried by a Dino after pickup and launched as
 * a projectile when played. It moves from lying on the ground, to collected and shown on its
 * holder's HUD, to played and flying under gravity until stopMoving, and finally to used by
 * remove. Whole objects are serialized for the start-up list, while forServer and update carry
 * field-by-field sync.
 */
package commodore;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;

/*
 * TypeId
 * 0 - rocket
 * 1 - ball
 * 2 - egg bomb
 * 3 - grapple hook
 * 4 - meteor
 */

public class PowerUp extends Entity implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private int initialX = 0;
	private int initialSpeed = 0;
	private double ySpeed = 0;
	boolean collected = false;
	boolean played = false;
	private boolean stopped = true;
	public boolean used = false;
	public int powerType = 0;
	private Dino playedBy = null;
	
	/**
	 * Position is random along the terrain: x runs from 100 to size - 1, and y rests the 40 px box
	 * on the ground height at x.
	 */
	private PowerUp() {
		super(0, 0, 40, 40);
		powerType = (int)(Math.random() * 5);
		hitbox = new Rectangle(x, y, width, height);
		x = (int)(Math.random() * (Main.terrain.size() - 100)) + 100;
		y = Main.terrain.get(x) - height;
		updateHitBox();
		
	}
	
	public static String intToName(int powerType) {
		switch(powerType) {
		case 0: return "rocket";
		case 1: return "ball";
		case 2: return "eggbomb";
		case 3: return "grapple_hook";
		case 4: return "meteor";
		}
		return "";
	}
	
	public static ArrayList<PowerUp> createPowerUps() {
		// e.g. terrain of 5000 gives 10 to 19 power-ups; below 500 it is always 10.
		int numPowerUps = (int)(Math.random() * (Main.terrain.size() / 500)) + 10;
		ArrayList<PowerUp> pow = new ArrayList<PowerUp>();
		for(int i = 0; i < numPowerUps; i++) {
			pow.add(new PowerUp());
		}
		return pow;
	}
	
	public void draw(Graphics g) {
		// Held and not yet used: drawn as a HUD icon at the top right, only for the Dino holding
		// it.
		if(collected && playedBy != null && playedBy.equals(Main.currentPlayer) && !used) {
			g.drawImage(Main.images.getPowerUpImage(powerType), Main.frameSize.width - 75, 15, width, height, Main.p);
		} else if(!collected && !used) {
			// Lying on the map: x is offset by the screen start and y by the current player's
			// vertical scroll.
			g.drawImage(Main.images.getPowerUpImage(powerType), 
					x - Main.terrain.getStartOfScreen(Main.currentPlayer), y - Main.currentPlayer.y + Main.currentPlayer.startY, 
					width, height, Main.p);
		}
	}

	/**
	 * Launches from ahead of and above the Dino, rising at 5 per step and moving forward at the
	 * Dino's incSpeed + 1.
	 */
	public void play(Dino d) {
		played = true;
		collected = false;
		stopped = false;
		initialX = d.x;
		x = d.x + d.width + width;
		y = d.y - d.height - height;
		playedBy = d;
		initialSpeed = d.incSpeed;
		ySpeed = -5;
		calculate();
	}
	
	public void calculate() {
		updateHitBox();
		if(played) {
			y += ySpeed;
			if(!stopped) {
				// Gravity of 0.2 per step: starting at -5, it rises for 25 steps before falling.
				ySpeed += 0.2;
				x += initialSpeed + 1;
				keepInGame();
			} 
		}
	}

	public void collideAction(Dino d) {
		playedBy = d;
		collected = true;
	}
	
	public void stopMoving() {
		ySpeed = 0;
		stopped = true;
		// Snaps to the ground height under its centre.
		y = Main.terrain.get(x + width / 2) - height;
	}

	public void remove() {
		used = true;
		playedBy = null;
		// Parked far off the map.
		y = -10000;
	}

	public void update(int x, int y, boolean collected, boolean played, boolean used) {
		this.x = x;
		this.y = y;
		this.collected = collected;
		this.played = played;
		this.used = used;
	}
	
	public int getStartX() {
		return initialX;
	}
	
	public void setStartX(int startX) {
		initialX = startX;
	}
	
	public Dino playedBy() {
		return playedBy;
	}
	
	public boolean hasBeenPlayed() {
		return played;
	}
	
	public String forServer() {
		// Field order x,y,collected,played,used,initialX matches what the "Power," handler reads
		// after the index.
		return "" + x + "," + y + "," + collected + "," + played + "," + used + "," + initialX;
	}
	
	public String toString() {
		return intToName(powerType);
	}
	
	public PowerUp clone() {
		try {
			// Shallow copy: hitbox and playedBy are shared with the original.
			return (PowerUp)(super.clone());
		} catch(CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

}
