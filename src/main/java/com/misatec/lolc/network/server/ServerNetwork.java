/*
 * Runs the accept loop on its own thread. Each accepted socket is wrapped in a LolcLiveCoder, that
 * coder's message handler is started, and the client is sent the global environment. The
 * socket-to-coder map is static and is replaced by each constructor, so the static lookups and
 * every instance share whichever map was created last. Other methods route messages, interaction
 * scores, ids, colours and pattern-queue changes to the coder registered for a socket. shutdown
 * stops the loop, disconnects everyone and saves the sound feature list.
 */
package com.misatec.lolc.network.server;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.network.protocol.GlobalEnvMessage;
import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.util.LolcLog;
import com.misatec.lolc.util.features.LolcSoundFeatureList;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

public class ServerNetwork extends Thread {

	private ServerSocket serverSock;
	private static Hashtable<Socket, LiveCoder> codersBySocket;
	private int threadNum = 0;
	private boolean isRunning = false;
	private static int DEFAULT_PORT = 36785;

	public ServerNetwork(int port) {
		codersBySocket = new Hashtable<Socket, LiveCoder>();
		initServer(port);
	}

	/**
	 * A failed bind, such as a port already in use, ends the whole JVM with status 1 instead of
	 * throwing.
	 */
	private void initServer(int portNum) {

		try {

			serverSock = new ServerSocket(portNum);
			LolcLog.info("Server listening to port: " + portNum);

		} catch (IOException e) {
			LolcLog.err("Could not listen on port: " + portNum);
			LolcLog.err("Exiting application");
			System.exit(1);
		}
	}

	@Override
	public void run() {

		LolcLog.info("Accepting client connection ...");

		isRunning = true;

		while (isRunning) {

			try {

				// accept blocks here. Once shutdown closes serverSock, it throws, the exception is
				// swallowed below, and the loop exits because isRunning is false.
				Socket client = serverSock.accept();

				LolcLog.info("New connection established");

				// The coder is registered before its handler starts and before the environment is
				// sent, since sendEvent finds the writer through this map. threadNum is
				// pre-incremented, so the first client gets 1.
				codersBySocket.put(client, new LolcLiveCoder(this, client, ++threadNum));
				codersBySocket.get(client).getClientMessageHandler().start();

				// send glob env message
				sendEvent(client, new GlobalEnvMessage(GlobalEnvironment.getGlobalEnv()));

			} catch (IOException e) {
			}

		}

	}

	private Enumeration<LiveCoder> getCoders() {
		return codersBySocket.elements();
	}

	/**
	 * Holds both this object's lock and the map's lock, so no coder is added or removed
	 * mid-iteration. A coder whose write fails is skipped silently and the others still get the
	 * message.
	 */
	public synchronized void broadCastEvent(MessageData data) {

		synchronized (codersBySocket) {
			for (Enumeration<LiveCoder> e = getCoders(); e.hasMoreElements();) {
				LiveCoder coder = e.nextElement();

				try {

					coder.getMessageWriter().writeObject(data);
					coder.getMessageWriter().flush();
					// reset clears the stream's record of written objects. A later send of the
					// same, possibly changed, object is then serialized anew rather than as a
					// back-reference.
					coder.getMessageWriter().reset();

				} catch (IOException e1) {
				}
			}
		}

	}

	/**
	 * The socket must be registered. For an unknown socket the lookup yields null, and the write
	 * throws a NullPointerException that is not caught here.
	 */
	public synchronized void sendEvent(Socket socket, MessageData data) {

		LiveCoder coder = codersBySocket.get(socket);

		try {

			coder.getMessageWriter().writeObject(data);
			coder.getMessageWriter().flush();
			coder.getMessageWriter().reset();

		} catch (IOException e) {

			LolcLog.javaErr(e);
		}
	}

	public synchronized void removeLiveCoder(Socket socket) {

		codersBySocket.remove(socket);

		try {
			socket.close();
		} catch (IOException e) {
			LolcLog.javaErr(e);
		}
	}

	public synchronized void removeAllLiveCoder() {

		for (Enumeration<LiveCoder> e = getCoders(); e.hasMoreElements();) {

			LiveCoder lc = e.nextElement();

			try {

				lc.getMessageWriter().close();
				lc.getSocket().close();

			} catch (IOException e1) {

				// ignore
			}

		}

		codersBySocket.clear();
	}

	/**
	 * The flag ends the accept loop and then clients are disconnected. Closing serverSock unblocks
	 * accept, and the feature list is saved only if that close succeeds.
	 */
	public synchronized void shutdown() {

		isRunning = false;
		this.interrupt();
		removeAllLiveCoder();

		try {

			serverSock.close();
			LolcSoundFeatureList.getInstance().saveToFile();

		} catch (IOException e) {
			LolcLog.javaErr(e);
		}

		LolcLog.info("Server connection closed ...");
	}

	public static int getDefaultPortNum() {
		return DEFAULT_PORT;
	}

	public static void setDefaultPortNum(int defaultPortNum) {
		DEFAULT_PORT = defaultPortNum;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	/**
	 * Each listed owner is scored separately, so an owner listed twice is scored twice. The null
	 * check comes first because Hashtable.containsKey throws on a null key.
	 */
	public void updateCoderInteraction(Socket coderSocket, LinkedList<String> streamOwners, MessageData.MsgType interactionType) {

		if (coderSocket != null && codersBySocket.containsKey(coderSocket)) {
			LiveCoder coder = codersBySocket.get(coderSocket);
			if (coder != null) {
				for (String ownerId : streamOwners) {
					coder.updateInteractions(ownerId, interactionType);
				}
			}

		}
	}

	public void updateCoderInteraction(Socket coderSocket, String streamOwner, MessageData.MsgType interactionType) {

		if (coderSocket != null && codersBySocket.containsKey(coderSocket)) {
			LiveCoder coder = codersBySocket.get(coderSocket);
			if (coder != null) {
				coder.updateInteractions(streamOwner, interactionType);
			}

		}
	}

	public static void main(String[] args) {

		int port = 12345;

		ServerNetwork server = new ServerNetwork(port);

		server.start();
	}

	public void updateCoderId(Socket coderSocket, String userID) {
		if (codersBySocket.containsKey(coderSocket)) {
			codersBySocket.get(coderSocket).setID(userID);
		}

	}

	/**
	 * Matches ignoring case and returns the first hit in the map's iteration order, or null when
	 * nothing matches.
	 */
	public static LiveCoder getCoder(String name) {

		synchronized (codersBySocket) {
			for (LiveCoder coder : codersBySocket.values()) {
				if (coder.getID().equalsIgnoreCase(name)) {
					return coder;

				}
			}
		}
		return null;
	}
	
	public static LiveCoder getCoder(Socket s) {
		return codersBySocket.get(s);
	}

	public void updateCoderColor(Socket coderSocket, String userColor) {

		if (codersBySocket.containsKey(coderSocket)) {
			codersBySocket.get(coderSocket).setColor(userColor);

		}
	}

	public String getCoderColor(Socket coderSocket) {

		String color = null;
		if (codersBySocket.containsKey(coderSocket)) {
			color = codersBySocket.get(coderSocket).getColor();

		}

		return color;
	}

	public void updateCoderPatternQueue(Socket coderSocket, Stream scheduledStream, long scheduledTime, int loopTime) {

		if (coderSocket != null && codersBySocket.containsKey(coderSocket)) {
			LiveCoder coder = codersBySocket.get(coderSocket);
			if (coder != null) {
				coder.updatePatternQueue(scheduledStream, scheduledTime, loopTime);
			}
		}

	}

	public void removeFromCoderQueue(Socket coderSocket, String varName, int beatTime) {
		if (coderSocket != null && codersBySocket.containsKey(coderSocket)) {
			LiveCoder coder = codersBySocket.get(coderSocket);
			if (coder != null) {
				coder.removeFromCoderQueueAt(varName, beatTime);
			}
		}

	}

	public void removeAllFromCoderQueue(Socket coderSocket, int beatTime) {
		if (coderSocket != null && codersBySocket.containsKey(coderSocket)) {
			LiveCoder coder = codersBySocket.get(coderSocket);
			if (coder != null) {
				coder.removeAllPatternsAt(beatTime);
			}
		}

	}

}
