package com.misatec.lolc.network.server;

import com.misatec.lolc.gui.server.visualization.ScheduledQueue;
import com.misatec.lolc.network.protocol.LolcNetProtocol;
import com.misatec.lolc.network.protocol.NetProtocol;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Hashtable;

/**
 * The server's side of one client connection: its object streams, its reader thread, and the ID
 * and colour the client gives at login.
 */
public class LolcLiveCoder extends LiveCoder {

	private String id;
	private String color;
	private ClientMessageHandler clientMessageHandler;

	public LolcLiveCoder(ServerNetwork server, Socket client, int threadNum) throws IOException {
		this.server = server;
		this.socket = client;
		this.interactions = new Hashtable<String, Integer>();
		this.patternQueue = new ScheduledQueue();
		// Output first and flushed, so each side can read the other's stream header
		this.writer = new ObjectOutputStream(client.getOutputStream());
		this.writer.flush();
		this.reader = new ObjectInputStream(client.getInputStream());
		// Until INIT gives the user name; no user name has a ':' after its first character
		this.id = "coder:" + threadNum;
		// The server starts the reader once the coder is in its table, so a reply to the coder's
		// first message finds it
		this.clientMessageHandler = new ClientMessageHandler(this);
		this.clientMessageHandler.setName("ClientMessageHandler-" + threadNum);
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getColor() {
		return color;
	}

	public Socket getSocket() {
		return socket;
	}

	public void setSocket(Socket sock) {
		this.socket = sock;
	}

	public ClientMessageHandler getClientMessageHandler() {
		return clientMessageHandler;
	}

	public void setClientMessageHandler(final ClientMessageHandler clientMessageHandler) {
		this.clientMessageHandler = clientMessageHandler;
	}

	public ObjectOutputStream getMessageWriter() {
		return writer;
	}

	public void setMessageWriter(final ObjectOutputStream messageWriter) {
		this.writer = messageWriter;
	}

	public ServerNetwork getServer() {
		return server;
	}

	public void setServer(ServerNetwork server) {
		this.server = server;
	}

	public NetProtocol createNetProtocol() {
		return new LolcNetProtocol();
	}

	public ObjectInputStream getMessageReader() {
		return reader;
	}
}
