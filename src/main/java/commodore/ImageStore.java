package commodore;

import java.awt.Image;

import javax.imageio.ImageIO;

public class ImageStore
{
	private Image[] playersStop;
	private Image[] playersJump;
	private Image[] playersMove;
	private Image[] powerups;
	private Image meteor;
	private Image background;
	private Image flag;

	/**
	 * Creates an object made to store the images for external access.
	 * @param numPlayers The number of players you want it to have.
	 */
	public ImageStore(int numPlayers)
	{
		playersStop = new Image[numPlayers];
		playersJump = new Image[numPlayers];
		playersMove = new Image[numPlayers];
		powerups = new Image[5];

		//load images for players
		try
		{
			for(int i = 0; i < numPlayers; i++)
			{
				playersStop[i] = ImageIO.read(ResourceLoader.load("/images/players/" + i + "/stop.png"));
				playersJump[i] = ImageIO.read(ResourceLoader.load("/images/players/" + i + "/jump.png"));
				playersMove[i] = ImageIO.read(ResourceLoader.load("/images/players/" + i + "/move.png"));
			}

			//load images for powerups
			for(int i = 0; i < powerups.length; i++)
				powerups[i] = ImageIO.read(ResourceLoader.load("/images/powerups/" + PowerUp.intToName(i) + ".png"));

			meteor = ImageIO.read(ResourceLoader.load("/images/powerups/meteor.png"));
			flag = ImageIO.read(ResourceLoader.load("/images/finish_line.png"));
			background = ImageIO.read(ResourceLoader.load("/images/background.jpg"));
		}

		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Gets the image for when the dinosaur is standing still.
	 * @param index the index of the player
	 * @return The image.
	 */
	public Image getPlayerStopImage(int index)
	{
		return playersStop[index % 4];
	}

	/**
	 * Gets the image for when the dinosaur is jumping.
	 * @param index the index of the player
	 * @return The image.
	 */
	public Image getPlayerJumpImage(int index)
	{
		return playersJump[index % 4];
	}

	/**
	 * Gets the image for when the dinosaur is moving.
	 * @param index the index of the player
	 * @return The image.
	 */
	public Image getPlayerMoveImage(int index)
	{
		return playersMove[index % 4];
	}

	/**
	 * Gets the image for the specified power up.
	 * @param index The index of the powerup type.
	 * @return The image of the powerup.
	 */
	public Image getPowerUpImage(int index)
	{
		return powerups[index];
	}

	/**
	 * Gets the finish line flag.
	 * @return The image for the finish line flag.
	 */
	public Image getFlag()
	{
		return flag;
	}

	/**
	 * Gets the image for the meteor maneuver.
	 * @return The image of the meteor.
	 */
	public Image getMeteor()
	{
		return meteor;
	}

	/**
	 * Gets the background image.
	 * @return The background image of the game.
	 */
	public Image getBackground()
	{
		return background;
	}
}
