package commodore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class LanClient
{
	private volatile int playerNum = -1;
	private Socket client;
	private OutputStream outToServer;
	private DataOutputStream out;
	private InputStream inFromServer;
	private DataInputStream in;
	private ObjectInputStream oIn;
	private volatile Terrain field = null;

	private volatile ArrayList<PowerUp> tempPower = null;

	public String[] names = null;

	private String iPV6Address = "";

	/**
	 * Constructor for the client that handles the host connection.
	 * @throws UnknownHostException If it can't connect.
	 * @throws IOException  If there is an IOException.
	 */
	public LanClient() throws UnknownHostException, IOException
	{
		while(true)
		{
			iPV6Address = JOptionPane.showInputDialog("Please enter the IPV6 Address on the Host's Screen");
			if(isAddressNull()) return;
			if(!iPV6Address.contains(":"))
			{
				JOptionPane.showMessageDialog(Main.f, "Your address must contain a ':'", "Error!", JOptionPane.ERROR_MESSAGE);
				continue;
			}

			if(!isHex(iPV6Address.toCharArray()))
			{
				JOptionPane.showMessageDialog(Main.f, "Characters must be hexadecimal (between 0-9 or a-f)!", "Error!", JOptionPane.ERROR_MESSAGE);
				continue;
			}
			
			if(iPV6Address == null) return;
			if(!iPV6Address.startsWith(":")) iPV6Address = ":" + iPV6Address;

			InetAddress local = LanServer.getIPV6Address();
			String scope = local == null ? "" : local.getHostAddress().substring(local.getHostAddress().indexOf('%'));
			try { client = new Socket(Inet6Address.getByName("fe80:0:0:0" + iPV6Address + scope),7981); }
			catch(UnknownHostException ex) { System.out.println("No server at " + iPV6Address); continue; }
			catch(SocketException ex) { System.out.println("No server at " + iPV6Address); continue; }

			outToServer = client.getOutputStream();
			out = new DataOutputStream(outToServer);
			inFromServer = client.getInputStream();
			in = new DataInputStream(inFromServer);
			oIn = new ObjectInputStream(inFromServer);

			break;
		}
	}

	/**
	 * Determines if the address is null.
	 * @return The determination of if the address is null or not
	 */
	public boolean isAddressNull()
	{
		if(this.iPV6Address == null) return true;
		else return false;
	}

	/**
	 * Gets the address entered for the host.
	 * @return The entered address, prefixed with ':' once connected.
	 */
	public String getAddress()
	{
		return iPV6Address;
	}

	/**
	 * Checks to see if there is new data which has been sent from the server.
	 */
	public void checkForData()
	{
		try
		{
			//infinite loop!
			while(true)
			{
				String temp = "";
				try { if(in.available() > 0) temp = in.readUTF(); }
				catch(Exception e)
				{
					System.out.print("Bad data");
					return;
				}

				if(temp.equals("")) continue;
				if(temp.equals("break")) { close(); return; }

				//If the string starts with the word player.
				if(temp.startsWith("player"))
				{
					System.out.println("received");
					temp = temp.replace("player", "");
					playerNum = Integer.parseInt(temp);
				}

				//If the string starts with the word terrain.
				else if(temp.startsWith("terrain"))
				{
					//Answers first, so the waiting caller never writes at the same time.
					Terrain received = (Terrain) oIn.readObject();
					out.writeUTF("Ready");
					field = received;
				}

				//If the string starts with the words Starting PowerUps.
				else if(temp.startsWith("Starting PowerUps,"))
				{
					ArrayList<PowerUp> received = (ArrayList<PowerUp>) oIn.readObject();
					out.writeUTF("Ready");
					tempPower = received;
				}

				//If the game is starting, create players up to the given count and set their names.
				else if(temp.startsWith("Start Game"))
				{
					Main.gameStage = Main.GAME;
					String[] info = temp.replaceFirst("Start Game,","").split(",");
					if(isGoodData(info))
					{
						for(int i = Main.players.size(); i < Integer.parseInt(info[0]); i++)
						{
							Main.players.add(Dino.createDino(i));
						}

						int i = 1;
						for(Dino d : Main.players)
						{
							d.setName(info[i]);
							i++;
						}
					}
				}

				//Set a players coordinate To the argument set by the server.
				else if(temp.startsWith("Player,"))
				{
					if(Main.players.size() > 1)
					{
						String info[] = temp.replace("Player,", "").split(",");
						if(isGoodData(info))
						{
							int index = Integer.parseInt(info[0]);
							int x = Integer.parseInt(info[1]);
							int y = Integer.parseInt(info[2]);
							int frame = Integer.parseInt(info[3]);
							Main.players.get(index).x = x;
							Main.players.get(index).y = y;
							Main.players.get(index).setCurrentFrame(frame);
						}
					}
				}

				//Set the PowerUp as collected, and a player to use the powerup.
				else if(temp.startsWith("Collected,"))
				{
					String[] info = temp.replace("Collected,", "").split(",");
					if(isGoodData(info))
					{
						int dinoIndex = Integer.parseInt(info[0]);
						int powerIndex = Integer.parseInt(info[1]);
						int startX = Integer.parseInt(info[2]);
						Main.players.get(dinoIndex).collectPowerUp(Main.powers.get(powerIndex));
						Main.powers.get(powerIndex).setStartX(startX);
					}
				}

				//Set the coordinates of the specified power up.
				else if(temp.startsWith("Power,"))
				{
					String info[] = temp.replace("Power,","").split(",");
					if(isGoodData(info))
					{
						int index = Integer.parseInt(info[0]);
						int x = Integer.parseInt(info[1]);
						int y = Integer.parseInt(info[2]);
						boolean collected = Boolean.parseBoolean(info[3]);
						boolean played = Boolean.parseBoolean(info[4]);
						boolean used = Boolean.parseBoolean(info[5]);
						int startX = Integer.parseInt(info[6]);
						Main.powers.get(index).update(x,y,collected,played,used);
						Main.powers.get(index).setStartX(startX);
					}
				}

				//Play the power up as indicated by the index
				else if(temp.startsWith("Played,"))
				{
					String info = temp.replace("Played,","");
					if(!info.equals(""))
					{
						int dinoIndex = Integer.parseInt(info);
						Main.players.get(dinoIndex).playPowerUp();
					}
				}

				//Destroy the specified power up at the given index.
				else if(temp.startsWith("Destroy,"))
				{
					String info = temp.replace("Destroy,","");
					if(!info.equals(""))
					{
						Main.powers.get(Integer.parseInt(info)).remove();
					}
				}

				//Creates a single meteor at the given coordinates.
				else if(temp.startsWith("Meteor,"))
				{
					String[] info = temp.replace("Meteor,","").split(",");
					if(isGoodData(info))
					{
						Main.createMeteor(Integer.parseInt(info[0]), Integer.parseInt(info[1]),false);
					}
				}

				else if(temp.startsWith("Game Over"))
				{
					names = temp.replaceFirst("Game Over","").split(",");
					Main.playerWin = true;
				}
			}
		}

		//If there is an error while trying to accept info from the server, stop listening.
		catch(Exception e)
		{
			System.out.println("Error");
			return;
		}
	}

	/**
	 * Determines if the given string array is good data or not
	 * @param info The string array to check for empty values.
	 * @return If the data is good and has no empty values.
	 */
	public boolean isGoodData(String[] info)
	{
		for(int i = 0; i < info.length; i++)
		{
			if(info[i].equals("")) return false;
		}

		return true;
	}

	/**
	 * Tells the server that the client is closing the connection, then closes it.
	 */
	public void close()
	{
		try { out.writeUTF("break"); client.close(); }
		catch(IOException e) { System.out.println("End"); }
	}

	/**
	 * Tell the server to make it so it lets the dinosaur collect a powerup at the given powerIndex.
	 * @param dinoIndex The index of the dinosaur to collect the powerup.
	 * @param powerIndex The index of the PowerUp that was collected.
	 * @param powerX The start X coordinate of the PowerUp.
	 */
	public void writeCollectingPowerUp(int dinoIndex, int powerIndex, int powerX)
	{
		try { sendMessageToServer("Collected," + dinoIndex + "," + powerIndex + "," + powerX); }
		catch (Exception e) { e.printStackTrace(); }
	}


	/**
	 * Sends the given PowerUp's state to the server.
	 * @param powerIndex The index of the PowerUp that needed to be updated.
	 */
	public void writeUpdatePowerUp(int powerIndex)
	{
		try { sendMessageToServer("Power," + powerIndex + "," + Main.powers.get(powerIndex).forServer()); }
		catch(Exception e) { e.printStackTrace(); }
	}

	public void destroyPowerUp(int index)
	{
		try { sendMessageToServer("Destroy,"  + index); }
		catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Allows the client to ask for a list of PowerUps from the server that were pre-randomly-assigned.
	 * @return The list of pre-assigned PowerUp objects.
	 */
	public ArrayList<PowerUp> requestPowerUps()
	{
		try
		{
			System.out.println("requesting");
			sendMessageToServer("request power");
			while(tempPower == null) Thread.sleep(10);
		}

		catch(Exception e) { e.printStackTrace(); }
		return tempPower;
	}

	/**
	 * Asks the server for this client's player number.
	 * @param name The name to send to the server.
	 * @return The player number assigned by the server. (zero indexed)
	 * @throws IOException if an IOException occurs during the sending of the name.
	 * @throws InterruptedException if an InterruptedException is encountered while determing if a playerNumber has been assigned to the dino.
	 */
	public int requestPlayerNum(String name)throws IOException, InterruptedException
	{
		//writes directly instead of sendMessageToServer() so only IOException is thrown.
		out.writeUTF("player" +name);
		while(playerNum == -1) Thread.sleep(1);
		return playerNum;
	}

	/**
	 * Sends a message to the server
	 * @param message the message to send
	 * @throws Exception - An Exception Occurred while publishing the data.
	 */
	public void sendMessageToServer(String message) throws Exception
	{
		out.writeUTF(message);
	}

	/**
	 * Asks the server for a copy of its terrain.
	 * @return The server's terrain object.
	 * @throws IOException if the request cannot be sent.
	 * @throws InterruptedException if some other thread calls for the current one to interrupt it's processes.
	 */
	public Terrain requestTerrain() throws IOException, InterruptedException
	{
		out.writeUTF("terrain");
		while(field == null) Thread.sleep(1);
		return field.clone();
	}

	/**
	 * Determines if the given character array consists of all hexadecimal characters.
	 * @param message The message to check every character of.
	 * @return The determination of if every character is a hexadecimal character.
	 */
	public boolean isHex(char[] message)
	{
		for(int i = 0; i < message.length; i++)
		{
			if(message[i] != ':') { if(Character.digit(message[i], 16) == -1) return false; }
		}

		return true;
	}

	/**
	 * Sends a player object to the server to be updated.
	 * @param player The player to publish to the server.
	 * @param index The index of the player to publish.
	 */
	public void writePlayerCoords(Dino player, int index)
	{
		try { out.writeUTF("Player," + index + "," + player.x + "," + player.y + "," + player.getCurrentFrame()); }
		catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * Sends the position of a single meteor to the server.
	 * @param index The index of the meteor.
	 */
	public void writeMeteor(int index)
	{
		try { out.writeUTF("Meteor," + Main.meteors.get(index).x + "," + Main.meteors.get(index).y); }
		catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * Sends the ID of the winner to the server.
	 * @param index The index of the winner on the server.
	 */
	public void gameOver(int index)
	{
		try { out.writeUTF("Game Over" + index); }
		catch (IOException e) { e.printStackTrace(); }
	}
}
