/*
 * Hosts a LAN match over TCP on port 7981, with game state flowing both ways as writeUTF text
 * messages plus serialized objects. Acceptor threads run in a chain: each takes one client, adds
 * its streams at the same index in four parallel lists, starts the next acceptor, then runs
 * handleData for that client on its own thread. handleData applies incoming updates to the shared
 * Main lists and calls the synchronized broadcast methods, which write to the clients' output
 * streams. New clients stop being taken once any client sends "Ready", and end closes the listener
 * and every client socket.
 */
package commodore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Enumeration;

public class LanServer {

	/**
	 * Count of numbered players including the host at 0, so it is also the next number a joining
	 * client gets; e.g. after two handshakes it is 3.
	 */
	private int players = 1;
	private ServerSocket serverSocket;
	/**
	 * These four lists are parallel: index i in each belongs to the ith accepted client, and
	 * socketNum is the next free index.
	 */
	private ArrayList<DataInputStream> in = new ArrayList<DataInputStream>(); 
	private ArrayList<DataOutputStream> out = new ArrayList<DataOutputStream>();
	private ArrayList<ObjectOutputStream> objectOut = new ArrayList<ObjectOutputStream>();
	private ArrayList<Socket> sockets = new ArrayList<Socket>();
	/**
	 * Host name at 0 once setServerName runs, then client names in the order their "player"
	 * handshakes arrive.
	 */
	public ArrayList<String> names = new ArrayList<String>();
	/**
	 * Players in the order they reported game over; addFinalPlayer completes it with the last one.
	 */
	ArrayList<Dino> winOrder = new ArrayList<Dino>();
	public int socketNum = 0;
	/**
	 * Set by a client's "Ready"; from then on coordinates are sent and no further acceptor thread
	 * takes a client.
	 */
	public boolean startSendingPlayer = false;
	
	public LanServer() throws IOException {
		
		try {
			// Backlog 50, bound to the link-local address found below; if none is found the
			// address is null and the socket listens on all local addresses.
			serverSocket = new ServerSocket(7981, 50, getIPV6Address());
			// accept gives up after 600000 ms, ten minutes without a new client, which ends the
			// acceptor chain.
			serverSocket.setSoTimeout(600000);
			
			// Accepting runs off the caller's thread so the constructor returns at once.
			new Thread() {
				@Override
				public void run() {
					startSocketLoop();
				}			
			}.start();

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	
	}
		
	public void startSocketLoop() {
		new Thread() {
			public void run() {
				// Checked only when the thread starts; an acceptor already blocked in accept still
				// takes one more client.
				if(startSendingPlayer) {
					return;
				}
				try {
					
					Socket socket = serverSocket.accept();
					System.out.println("Just connected to " + socket.getRemoteSocketAddress());
					in.add(new DataInputStream(socket.getInputStream()));
					out.add(new DataOutputStream(socket.getOutputStream()));
					// Both writers wrap the same socket stream, so a text reply followed by an
					// object, as for "terrain", reaches the client in that order; constructing the
					// ObjectOutputStream writes its stream header at once.
					objectOut.add(new ObjectOutputStream(socket.getOutputStream()));
					sockets.add(socket);
					// Taken before the next acceptor starts, so each thread keeps the index its
					// streams were added at.
					int index = socketNum ++;
					
					// keep accepting further clients while this thread serves the new one
					startSocketLoop();
					// Blocks this thread until the client leaves or its loop fails.
					handleData(index);
					
				} catch(SocketTimeoutException s) {
					System.out.println("Socket timed out!");
				} catch (SocketException e) {
				} catch (IOException e) {
					e.printStackTrace();
				}
			}			
		}.start();

	}
	
	/**
	 * Returns the first link-local address whose text carries an "%eth" or "%en" interface scope,
	 * or null when none does.
	 */
	public static InetAddress getIPV6Address() {
		Enumeration<NetworkInterface> nI = null;
		try {
			nI = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e1) {
			e1.printStackTrace();
		}
		while(nI.hasMoreElements()) {
			NetworkInterface temp = nI.nextElement();
			Enumeration<InetAddress> address = temp.getInetAddresses();
			while(address.hasMoreElements()) {
				InetAddress tempI = address.nextElement();
				// The scope-name match keeps names such as eth0 or en0; the first hit in
				// enumeration order wins.
				if(tempI.isLinkLocalAddress() && (tempI.getHostAddress().contains("%eth") || tempI.getHostAddress().contains("%en"))) {
					return tempI;
				}
			}
		}
		return null;
	}
	
	/**
	 * Keeps the last four groups and drops the "%scope" suffix, e.g. "fe80:0:0:0:a:b:c:d%en0"
	 * gives "a:b:c:d". Needs the full eight-group form that Inet6Address prints. Without such an
	 * address it gives "".
	 */
	public static String inputInClient() {
		InetAddress address = getIPV6Address();
		if(address == null) {
			return "";
		}
		String[] parse = address.getHostAddress().split(":");
		return parse[4] + ":" + parse[5] + ":" + parse[6] + ":" + parse[7].substring(0,parse[7].indexOf("%"));
	}
	
	/**
	 * Polls without blocking so coordinates keep flowing. socketIndex selects the client; its
	 * Dino sits at dinoIndex, the player number it is sent, because the host is 0. A
	 * parse error ends the loop via the catch, and the socket is closed however the loop ends.
	 */
	public void handleData(int socketIndex) {
		// Before a "player" handshake this is socketIndex + 1; the handshake replaces it with the
		// number actually assigned.
		int dinoIndex = socketIndex + 1;
		try {
			// Counts every poll, including ones with nothing to read.
			int runCount = 0;
			while(true) {
				
				
				// Lets end() stop this loop by closing the socket.
				if(sockets.get(socketIndex).isClosed()) {
					return;
				}
				
				runCount++;
				String message = "";
				// A message is read only when bytes are waiting; otherwise the loop goes straight
				// to the next poll.
				if(in.get(socketIndex).available() > 0) {
	
					message = in.get(socketIndex).readUTF();
					
					// Replies "end" and returns, which closes the socket in finally.
					if(message.equals("break")) {
						out.get(socketIndex).writeUTF("end");
						return;
					} else if(message.startsWith("player")) {
						names.add(message.replaceFirst("player", ""));
						// e.g. the second client to shake hands gets 2 and players becomes 3.
						dinoIndex = players++;
						out.get(socketIndex).writeUTF("player" + dinoIndex);
						// Appended, so it lands at dinoIndex only while Main.players holds exactly
						// dinoIndex entries beforehand.
						Main.players.add(Dino.createDino(dinoIndex));
						// dinoIndex is the number sent to this client and its slot in names, after
						// the host name at 0.
						Main.players.get(dinoIndex).setName(names.get(dinoIndex));
					} else if(message.equals("terrain")) {
						// The "terrain" reply goes first so the client knows an object follows.
						out.get(socketIndex).writeUTF("terrain");
						objectOut.get(socketIndex).writeObject(Main.terrain.clone());
					} else if(message.startsWith("request power")) {
						writePowerUpsOnStart(socketIndex);
					} else if(message.startsWith("Player,")) {
						// Format Player,<dino index>,<x>,<y>,<frame>; e.g. "Player,2,340,118,5"
						// moves Dino 2 to (340,118) on frame 5. An out-of-range index skips the
						// rest of this pass, including the coordinate broadcast.
						String[] info = message.replace("Player,", "").split(",");
						if(info.length >= 4 && isGoodData(info)) {
							int index = Integer.parseInt(info[0]);
							int x = Integer.parseInt(info[1]);
							int y = Integer.parseInt(info[2]);
							int frame = Integer.parseInt(info[3]);
							if(index < 0 || index >= Main.players.size()) {
								continue;
							}
							Main.players.get(index).x = x;
							Main.players.get(index).y = y;
							Main.players.get(index).setCurrentFrame(frame);
						}
					} else if(message.equals("Ready")) {
						// Shared by every client thread: one client's Ready turns on coordinate
						// sending to all clients.
						startSendingPlayer = true;
					} else if(message.startsWith("Meteor,")) {
						// Format Meteor,<x>,<y>.
						String[] info = message.replace("Meteor,", "").split(",");
						if(info.length >= 2 && isGoodData(info)) { 
							Main.createMeteor(Integer.parseInt(info[0]), Integer.parseInt(info[1]), true);
						}
					} else if(message.startsWith("Collected,")) {
						// Format Collected,<player>,<power>,<startX>; applied locally, then
						// rebroadcast in the same field order to every client, the sender
						// included.
						String[] info = message.replace("Collected,", "").split(",");
						if(info.length >= 3 && isGoodData(info)) { 
							int power = Integer.parseInt(info[1]);
							int player = Integer.parseInt(info[0]);
							int startX = Integer.parseInt(info[2]);
							if(player < 0 || player >= Main.players.size() || power < 0 || power >= Main.powers.size()) {
								continue;
							}
							Main.players.get(player).collectPowerUp(Main.powers.get(power));
							Main.powers.get(power).setStartX(startX);
							collectPowerUp(power, player, startX);
						}
					} else if(message.startsWith("Power,")) {
						// Format Power,<index>,<x>,<y>,<collected>,<played>,<used>; a flag other
						// than "true" in any case parses as false. The new state goes to every
						// client except the sender.
						String[] info = message.replace("Power,", "").split(",");
						if(info.length >= 6 && isGoodData(info)) { 
							int index = Integer.parseInt(info[0]);
							if(index < 0 || index >= Main.powers.size()) {
								continue;
							}
							int x = Integer.parseInt(info[1]);
							int y = Integer.parseInt(info[2]);
							boolean collected = Boolean.parseBoolean(info[3]);
							boolean played = Boolean.parseBoolean(info[4]);
							boolean used = Boolean.parseBoolean(info[5]);
							Main.powers.get(index).update(x, y, collected, played, used);
							writePowerUpInfo(index, socketIndex);
						}
					} else if(message.startsWith("Destroy,")) {
						// Destroy,<index> marks the power-up used and tells every client, the
						// sender included.
						String info = message.replace("Destroy,", "");
						if(!info.equals("")) { 
							int index = Integer.parseInt(info);
							if(index >= 0 && index < Main.powers.size()) {
								Main.powers.get(index).remove();
								destroyPowerUp(index);
							}
						}
					} else if(message.contains("Game Over")) {
						// Matched with contains, so what remains after removing "Game Over" must
						// be just the player index, e.g. "Game Over1" ranks player 1.
						String info = message.replace("Game Over", "");
						if(!info.equals("")) { 
							int index = Integer.parseInt(info);
							if(index >= 0 && index < Main.players.size()) {
								gameOver(Main.players.get(index));
							}
						}
					}
					
					// On even polls that handled a message, this client is sent every other Dino's
					// position; its own Dino is skipped.
					if(runCount % 2 == 0) {
						for(int i = 0; i < Main.players.size(); i++) {
							if(i != dinoIndex) {
								writePlayerCoords(Main.players.get(i), socketIndex, i);
							}
						}
					}	
				}
	
			}
				
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs on every exit, including the "break" return and exceptions; the lists keep
				// this client's entries, so broadcasts still reach its index and print any write
				// error.
				sockets.get(socketIndex).close();
			} catch(IOException e) {
			}
		}
	}
		
	/**
	 * True when no field is empty; e.g. "Player,1,,5,0" yields an empty y and is rejected. Whether
	 * fields are numbers is not checked here.
	 */
	public boolean isGoodData(String[] array) {
		for(int i = 0; i < array.length; i++) {
			if(array[i].equals("")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * socketIndex selects the socket. dinoIndex is the Dino's position in Main.players. Does
	 * nothing until "Ready".
	 */
	public synchronized void writePlayerCoords(Dino player, int socketIndex, int dinoIndex) {
		if(startSendingPlayer) {
			try {
				// Synchronized on the server, so writes from different client threads go out one
				// at a time.
				out.get(socketIndex).writeUTF("Player," + dinoIndex + "," + player.x + "," + player.y + "," + player.getCurrentFrame());
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void gameOver(Dino d) {
		// Each player is ranked once, so a repeated report is ignored.
		if(winOrder.contains(d)) {
			return;
		}
		winOrder.add(d);
		// Ends once all but one have reported. E.g. with 4 players the third report appends the
		// last player and broadcasts the result.
		if(winOrder.size() == Main.players.size() - 1) {
			addFinalPlayer();
			endGame();
		}
	}

	/**
	 * Appends the first player not yet ranked; gameOver calls it when exactly one is missing, so
	 * that one is placed last.
	 */
	private void addFinalPlayer() {
		for(int i = 0; i < Main.players.size(); i++) {
			if(!winOrder.contains(Main.players.get(i))) {
				winOrder.add(Main.players.get(i));
				return;
			}
		}
	}

	private synchronized void endGame() {
		for(int i = 0; i < sockets.size(); i++) {
			try {
				// Sent to each socket in the list; the host has no socket here.
				out.get(i).writeUTF("Game Over" + winOrderToString());
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds e.g. "1. a,2. b,3. c," from each Dino's toString, trailing comma included.
	 */
	private String winOrderToString() {
		String strings = "";
		for(int i = 0; i < winOrder.size(); i++) {
			strings += (i + 1) + ". " + winOrder.get(i).toString() + ","; 
		}
		return strings;
	}

	public synchronized void writeMeteorInfo(int index) {
		for(int i = 0; i < sockets.size(); i++) {
			try {
				// Reads the meteor at index from Main.meteors when sending, so it must already be
				// in that list.
				out.get(i).writeUTF("Meteor," + Main.meteors.get(index).x + "," + Main.meteors.get(index).y);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	
	}

	public synchronized void collectPowerUp(int index, int dinoIndex, int startX) {
		for(int i = 0; i < sockets.size(); i++) {
			try {
				out.get(i).writeUTF("Collected," + dinoIndex + "," + index + "," + startX);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}
	
	/**
	 * receivedBy is the client that sent the update, so it is not echoed back to it.
	 */
	public synchronized void writePowerUpInfo(int index, int receivedBy) {
		for(int i = 0; i < sockets.size(); i++) {
			try {
				if(i != receivedBy) {
					// Carries the fields the "Power," handler parses after the index, plus
					// initialX as a sixth value.
					out.get(i).writeUTF("Power," + index + "," + Main.powers.get(index).forServer());
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	
	}
	
	public synchronized void destroyPowerUp(int index) {
		for(int i = 0; i < sockets.size(); i++) {
			try {
				out.get(i).writeUTF("Destroy," + index);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	
	}

	public void writePowerUpsOnStart(int index) {
		try {
			// Announces that an object follows on the shared stream.
			out.get(index).writeUTF("Starting PowerUps,");
			// Forgets what was sent before, so a second request gets the list as it is now.
			objectOut.get(index).reset();
			objectOut.get(index).writeObject(Main.powers);
		} catch (IOException e) {
			e.printStackTrace();
		}
	
	}
		
	public synchronized void beginGame() {
		String name = "";
		for(int j = 0; j < names.size(); j++) {
			name += names.get(j) + ",";
		}
		for(int i = 0; i < sockets.size(); i++) {
			try {
				// e.g. host "A" with clients "B" and "C" gives "Start Game,3,A,B,C,".
				out.get(i).writeUTF("Start Game," + players + "," + name);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public void setServerName(String name) {
		// Inserted at 0 so the host stays ahead of client names even if clients joined first.
		names.add(0, name);
	}
	
	public void end() {
		try {
			// Closing the listener makes a waiting accept throw SocketException, which the
			// acceptor ignores; closing each client socket ends its handleData loop at the
			// isClosed check.
			serverSocket.close();
			serverSocket = null;
			for(int i = 0; i < sockets.size(); i++) {
				sockets.get(i).close();
			}
		} catch (IOException e) {			
			System.out.println("Closing Server");
		}
	}
}
