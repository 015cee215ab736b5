package commodore;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Used for a basic game object in the game
 *
 */
public class Entity implements Serializable, Cloneable
{
	public int x = 0; // X coordinate of entity
	public int y = 0; // Y coordinate of entity
	public int width = 0; // Width of the entity
	public int height = 0; // Height of the entity
	public Rectangle hitbox; // Hitbox of the entity
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of an Entity object.
	 * @param x The X coordinate of entity
	 * @param y The Y coordinate of entity
	 * @param width The width of the entity
	 * @param height The height of the entity
	 */
	public Entity(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		hitbox = new Rectangle(x,y,width,height);
	}

	/**
	 * Updates the location of the hitbox on the screen.
	 */
	public void updateHitBox()
	{
		hitbox.x = x;
		hitbox.y = y;
	}

	/**
	 * Keeps the entity inside the horizontal bounds of the terrain.
	 */
	public void keepInGame()
	{
		if(x + width >= Main.terrain.size()) x = Main.terrain.size() - width-1;
		if(x < 0) x = 0;
	}

	/**
	 * Gets the hitbox of the entity.
	 * @return The Rectangle of the hitbox.
	 */
	public Rectangle getHitBox()
	{
		return hitbox;
	}
}
