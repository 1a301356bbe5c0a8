package com.misatec.lolc.network.client;

import com.misatec.lolc.network.protocol.LolcNetProtocol;
import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.network.util.MessageQueue;
import com.misatec.lolc.util.LolcLog;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * The client's live connection to the server. The constructor connects; start runs the reader, a
 * writer that sends the out queue, and this thread, which hands each received message to the
 * protocol. A failed connect, a lost link or shutdown leave isConnected false.
 */
public class ClientCoder extends ClientNetwork {

	private Socket socket;
	private ObjectOutputStream writer;
	private ObjectInputStream reader;
	private MessageQueue inQueue;
	private MessageQueue outQueue;
	private ServerEventReader eventReader;
	private Thread messageWriter;
	private volatile boolean isConnected = false;

	public ClientCoder(String host, int port) {
		inQueue = new MessageQueue();
		outQueue = new MessageQueue();
		try {
			socket = new Socket(host, port);
			// Output first and flushed, so each side can read the other's stream header
			writer = new ObjectOutputStream(socket.getOutputStream());
			writer.flush();
			reader = new ObjectInputStream(socket.getInputStream());
			isConnected = true;
		} catch (IOException e) {
			LolcLog.err("Could not connect to server " + host + ":" + port, e);
		}
	}

	@Override
	public void run() {
		eventReader = new ServerEventReader(this, inQueue);
		eventReader.start();

		messageWriter = new Thread() {
			public void run() {
				while (isConnected) {
					try {
						MessageData data = outQueue.pop();
						// reset so that a changed object sent again goes out whole, not as a
						// reference to the earlier copy
						writer.writeObject(data);
						writer.flush();
						writer.reset();
					} catch (InterruptedException e) {
					} catch (IOException e) {
						ClientCoder.this.shutdown();
					}
				}
			}
		};
		messageWriter.start();

		// Dispatch here, off the Swing thread: the connect action waits on the Swing thread for
		// the server time replies
		while (isConnected) {
			try {
				MessageData data = inQueue.pop();
				new LolcNetProtocol().processServerInput(data, this);
			} catch (InterruptedException e) {
			} catch (RuntimeException e) {
				// a handler's fault costs only its own message
				LolcLog.javaErr(e);
			}
		}
	}

	/**
	 * Blocks until a message arrives; returns null once the link is lost or shut down.
	 */
	@Override
	public MessageData readData() {
		try {
			return (MessageData) reader.readObject();
		} catch (IOException | ClassNotFoundException e) {
			shutdown();
			return null;
		}
	}

	/**
	 * Closes the socket, which also ends a blocked read. Called from the dispatcher itself on QUIT,
	 * so it never waits for the threads to end.
	 */
	@Override
	public void shutdown() {
		isConnected = false;
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			LolcLog.javaErr(e);
		}
		if (eventReader != null) {
			eventReader.shutdown();
		}
		if (messageWriter != null) {
			messageWriter.interrupt();
		}
		this.interrupt();
	}

	@Override
	public MessageQueue getOutQueue() {
		return outQueue;
	}

	@Override
	public boolean isConnected() {
		return isConnected;
	}

	@Override
	public boolean isRunning() {
		return isConnected;
	}
}
