package com.misatec.lolc.network.protocol;

import com.misatec.lolc.network.client.ClientNetwork;
import com.misatec.lolc.network.server.ClientMessageHandler;

/**
 * Dispatches messages received from the server or from clients.
 */
public interface NetProtocol {

	/**
	 * Called on a client for each message from the server.
	 */
	public void processServerInput(MessageData data, ClientNetwork client);
	/**
	 * Called on the server for each message from a connected coder.
	 */
	public void processClientInput(MessageData data, ClientMessageHandler clientHandler);
}
