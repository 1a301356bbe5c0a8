package com.misatec.lolc.network.client;

import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.network.util.MessageQueue;

/**
 * The client's connection to the server as the protocol handlers see it. ClientCoder is the
 * connection itself; the port is the one the server listens on.
 */
public abstract class ClientNetwork extends Thread {

	private static final int DEFAULT_PORT = 36785;

	public static int getDefaultPortNum() {
		return DEFAULT_PORT;
	}

	public abstract MessageQueue getOutQueue();

	public abstract void shutdown();

	public abstract boolean isConnected();

	public abstract boolean isRunning();

	public abstract MessageData readData();
}
