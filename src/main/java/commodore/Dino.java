package commodore;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class Dino extends Entity
{
	static Dimension frameSize; // name subject to change
	static Dimension playerBegin; // the place where the players start from.
	static Dimension playerSize = new Dimension(75,50);

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int STOP = 2;

	public int direction = STOP; // which way the dino is facing/moving
	private int currentFrame = 0; // the current image frame
	public int oldX = 0; // the X coordinate before the last move.
	public int startX = 0; // the X coordinate on the screen.
	public int startY = 0; // the Y coordinate on the screen;
	private int xSpeed = 0;
	public double ySpeed = -9.8;
	public int incSpeed = 0;
	public boolean inAir = false;
	private boolean canMove = true;

	private PowerUp power = null;
	private boolean hasPower = false;

	private String name = "";
	private int nameWidth = 0;


	/**
	 * Creates an individual Dino that can move, and use powerups.
	 * @param x The X coordinates it should be placed at.
	 * @param y The Y coordinate it should be placed at.
	 * @param width The width of the Dinosaur.
	 * @param height The height of the Dinosaur.
	 */
	private Dino(int x, int y, int width, int height)
	{
		super(x, y, width, height);

		startX = x;
		startY = y;
		hitbox = new Rectangle(x, y, width, height);
	}

	/**
	 * Initializes the frameSize and playerBegin parameters.
	 * @param frameDimension The width and height of the frame.
	 */
	public static void initDimensions(Dimension frameDimension)
	{
		frameSize = frameDimension;
		playerBegin = new Dimension(frameSize.width/3, frameSize.height/2);
	}

	/**
	 * Creates the Dino object if the initialize method has been called.
	 * @throws RuntimeException if Dimensions are not initialized.
	 */
	public static Dino createDino(int playerNum)
	{
		if(playerBegin == null) throw new RuntimeException("Dimensions not initialized!");
		return new Dino(playerBegin.width, playerBegin.height, playerSize.width, playerSize.height);
	}

	/**
	 * Gets the X coordinate on the screen where the player should be drawn.
	 * @return The X coordinate to draw at.
	 */
	public int getDrawingX()
	{
		if(startX >= x) return x;
		if((Main.terrain.size() - Main.frameSize.width + startX) <= x) return frameSize.width - (Main.terrain.size() - x);
		return startX;
	}

	/**
	 * Draw the Dino onto the screen.
	 * @param g The graphics object to draw with.
	 * @param p The panel to draw onto.
	 */
	public void drawDino(Graphics g, JPanel p)
	{
		setCurrentFrame(getCurrentFrame() + 1);

		g.setFont(Main.text);
		g.setColor(Color.WHITE);
		g.drawString(name, getDrawingX() + (width/2) - (nameWidth/2), startY-15);

		if(y+height+10 < Main.terrain.get(x + width/2))
		{
			g.drawImage(Main.images.getPlayerJumpImage(Main.playerNum),getDrawingX(),startY,width,height,p);
		}
		else if(direction != STOP)
		{
			if((getCurrentFrame()/12)%2 == 0)
				g.drawImage(Main.images.getPlayerMoveImage(Main.playerNum),getDrawingX(),startY,width,height,p);
			else
				g.drawImage(Main.images.getPlayerStopImage(Main.playerNum),getDrawingX(),startY,width,height,p);
		}
		else g.drawImage(Main.images.getPlayerStopImage(Main.playerNum),getDrawingX(),startY,width,height,p);

		if(hasPower()) power.draw(g);
	}

	/**
	 * Draws a single Dinosaur on the screen.
	 * @param g The Graphics object to draw with.
	 * @param p The panel to draw onto.
	 * @param index The index of the dinosaur.
	 */
	public void drawOtherDino(Graphics g, JPanel p, int index)
	{
		g.setFont(Main.text);
		g.setColor(Color.WHITE);
		g.drawString(name,  (x - Main.terrain.getStartOfScreen(Main.currentPlayer)) + (width/2) - (nameWidth/2), y - Main.currentPlayer.y + Main.currentPlayer.startY - 15);

		if(y+height+10 < Main.terrain.get(x + width/2))
		{
			g.drawImage(Main.images.getPlayerJumpImage(index),x - Main.terrain.getStartOfScreen(Main.currentPlayer),y - Main.currentPlayer.y + Main.currentPlayer.startY,width,height,p);
		}
		else if(direction != STOP)
		{
			if((getCurrentFrame()/12)%2 == 0)
				g.drawImage(Main.images.getPlayerMoveImage(index),x - Main.terrain.getStartOfScreen(Main.currentPlayer),y - Main.currentPlayer.y + Main.currentPlayer.startY,width,height,p);
			else
				g.drawImage(Main.images.getPlayerStopImage(index),x - Main.terrain.getStartOfScreen(Main.currentPlayer),y - Main.currentPlayer.y + Main.currentPlayer.startY,width,height,p);
		}
		else g.drawImage(Main.images.getPlayerStopImage(index),x - Main.terrain.getStartOfScreen(Main.currentPlayer),y - Main.currentPlayer.y + Main.currentPlayer.startY,width,height,p);
	}

	/**
	 * Allows the player to jump.
	 */
	public void jump()
	{
		if(!inAir)
		{
			ySpeed = 9.8;
			y--;
			inAir = true;
		}
	}

	/**
	 * Moves the Dino to the right.
	 */
	public void move(double speed)
	{
		if(canMove)
		{
			oldX = x;
			x += speed - xSpeed;
			incSpeed = (int) speed;
			updateHitBox();
			if(xSpeed != 0) xSpeed--;
		}
	}

	/**
	 * Applies the force of gravity onto the Dino.
	 */
	public void process()
	{
		keepInGame();
		if(Main.terrain.tunnel.get(x + width/2) > Main.terrain.get(x + width/2)
		&& (y + height - 1) >= Main.terrain.get(x + width/2)
		&& (y + height - 1) < Main.terrain.tunnel.get(x + width/2)) // If the tunnel is under the terrain.
		{
			inAir = false;
			ySpeed = 0;
			y = Main.terrain.get(x + ((width)/2)) - (height);
			canMove = true;
		}
		else if((y + height) >= (Main.terrain.tunnel.get(x + width/2) + Main.terrain.tunnelHeight.get(x + width/2)))
		{
			y = Main.terrain.tunnel.get(x + width/2) + Main.terrain.tunnelHeight.get(x + width/2) - height;
			inAir = false;
			ySpeed = 0;
			canMove = true;
		}
		else
		{
			if(Main.terrain.tunnel.get(x + width/2) > Main.terrain.get(x + width/2)
			&& (y + height) >= Main.terrain.tunnel.get(x + width/2)
			&& y < Main.terrain.tunnel.get(x + width/2))
			{
				ySpeed -= 5; // extra pull while passing the tunnel's top edge
			}

			ySpeed -= 0.2d;
			y -= ySpeed;
			inAir = true;
		}
	}

	/**
	 * Collect powerup at the Dino's discretion
	 * @param p The powerup to add to the Dinos collection
	 */
	public void collectPowerUp(PowerUp p)
	{
		hasPower = true;
		power = p;
		power.collideAction(this);
	}

	/**
	 * Uses the current Powerup
	 */
	public void playPowerUp()
	{
		if(hasPower()) power.play(this);
		hasPower = false;
	}

	/**
	 * Activates the powerup
	 */
	public void activatePowerUp(PowerUp p)
	{
		System.out.println(p.toString());
		switch(p.toString())
		{
		case "eggbomb":
		{
			ySpeed = 20;
			xSpeed = 50;
			break;
		}
		case "grapple_hook":
		{
			x = p.getStartX();
			y = Main.terrain.get(x);
			break;
		}
		case "meteor":
		{
			Main.createMeteor(x,-100,true);
			break;
		}
		case "rocket":
		{
			ySpeed = 50;
			canMove = false;
			break;
		}
		case "ball":
		{
			xSpeed = 20;
		}
		}
		keepInGame();
	}

	/**
	 * Determines if the Dino has collided with a powerUp.
	 * @param p The power to check collision with.
	 * @return If it has collided.
	 */
	public boolean collidedWith(PowerUp p)
	{
		return p.getHitBox().intersects(hitbox);
	}

	/**
	 * Returns if this Dino has a power.
	 * @return whether is has a power.
	 */
	public boolean hasPower()
	{
		return hasPower;
	}

	/**
	 * Set's the player name while getting the width of the name for drawing.
	 * @param name The name to set the player as.
	 */
	public void setName(String name)
	{
		this.name = name;
		nameWidth = (int) Main.p.getFontMetrics(Main.text).getStringBounds(name,null).getWidth();
	}

	/**
	 * Set the direction of the Dinosaur for it to be drawn correctly.
	 * @param direction The direction to set it to.
	 */
	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	// getters and setters for the currentFrame
	public int getCurrentFrame() { return currentFrame; }
	public void setCurrentFrame(int currentFrame) { this.currentFrame = currentFrame; }

	/**
	 * The name of the player in a string format.
	 */
	@Override
	public String toString()
	{
		return name;
	}
}
