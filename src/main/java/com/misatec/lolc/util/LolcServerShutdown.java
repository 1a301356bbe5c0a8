/*
 * Acts only while the server is running. It warns clients by chat, clears the local variable
 * table, broadcasts DELETE_ALL and then QUIT, waits one second, shuts the network down and closes
 * the session log. This order means clients receive the deletion before the quit, and the log is
 * closed only on this path.
 */
package com.misatec.lolc.util;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.network.protocol.ActionMessage;
import com.misatec.lolc.network.protocol.ChatMessage;
import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.network.server.ServerNetwork;

public class LolcServerShutdown extends Thread {

	private ServerNetwork server;

	public LolcServerShutdown(ServerNetwork server) {
		this.server = server;
	}

	public void run() {
		if (server.isRunning()) {
			server.broadCastEvent(new ChatMessage(LocalEnvironment.getLocalEnv().getUserName(), "Server shutdown. Connection to server is closing and variables will be deleted"));
			LolcVariable.getTable().clear();
			server.broadCastEvent(new ActionMessage(null, MessageData.MsgType.DELETE_ALL));
			server.broadCastEvent(new ActionMessage(null, MessageData.MsgType.QUIT));
			// The pause gives the broadcasts time to go out before shutdown closes the
			// connections.
			try {sleep(1000); } catch (InterruptedException e) { LolcLog.javaErr(e); }
			
			server.shutdown();
			LolcLog.getLog().close();
		}
	}
}
