/*
 * Draws a meteor and a trail of square particles that grow and change colour with age.
 */
package commodore;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

public class Meteor extends Entity {

	public ArrayList<Integer> particleAges = new ArrayList<Integer>(); //list of ages that are displayed. once age reaches a certain number, particle is removed
	/**
	 * Young particles take the last colour and older ones move toward index 0.
	 */
	public Color[] colours = {new Color(0x484848), new Color(0xff9999), new Color(0xff3333), new Color(0xff0033)};

	public Meteor(int x, int y, int width, int height) {
		super(x, y, width, height);
		// Starts with 50 particles, all at age 0.
		for(int i = 0; i < 50; i++) {
			addParticle(i);
		}
	}
	
	public void drawMeteor(Graphics g) {
		g.drawImage(Main.images.getMeteor(),x - Main.terrain.getStartOfScreen(Main.currentPlayer), 
				y - Main.currentPlayer.y + Main.currentPlayer.startY, width, height, Main.p);
	}
	
	public void addParticle() {
		particleAges.add(0);
	}
	
	public void addParticle(int beginSize) {
		particleAges.add(0);
	}

	public void updateParticles() {
		for(int i = 0; i < particleAges.size(); i++) {
			particleAges.set(i, particleAges.get(i) + 1);
			if(particleAges.get(i) > 100) {
				// i-- keeps the element that shifts into slot i from being skipped; particles go
				// once past age 100.
				particleAges.remove(i--);
			}
		}
	}
	
	public void drawParticles(Graphics g) {
		for(int i = 0; i < particleAges.size(); i++) {
			// Index is 3 - age/26: ages 0-25 use the last colour, 26-51 the third, 52-77 the
			// second, 78-100 the first.
			g.setColor(colours[colours.length - 1 - particleAges.get(i) / 26]);
			// Offset is 70 - age plus up to 15 px of random jitter each frame, and the side is
			// age/10; e.g. age 50 draws a 5 px square 20 px right and down of the meteor's screen
			// corner.
			g.fillRect(x - Main.terrain.getStartOfScreen(Main.currentPlayer) - 
					particleAges.get(i) + 70 + (int)((Math.random() - 0.5) * 30),
					y - Main.currentPlayer.y + Main.currentPlayer.startY - particleAges.get(i) + 70
					+ (int)((Math.random() - 0.5) * 30), 
					particleAges.get(i) / 10, particleAges.get(i) / 10);
		}
	}
}
