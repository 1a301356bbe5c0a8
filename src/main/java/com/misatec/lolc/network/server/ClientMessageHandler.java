package com.misatec.lolc.network.server;

import com.misatec.lolc.gui.server.visualization.NewServerVisualFrame;
import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.network.protocol.NetProtocol;
import com.misatec.lolc.util.InfoMessage;
import com.misatec.lolc.util.LolcLog;

import java.io.IOException;
import java.net.Socket;

/**
 * Reads one coder's messages on its own thread and runs the protocol handler for each. A coder
 * whose link is lost without QUIT is dropped from the server, and from the visualisation if it
 * had logged in.
 */
public class ClientMessageHandler extends Thread {

	private LiveCoder coder;
	private volatile boolean isRunning = false;
	private boolean isLoggedIn = false;

	public ClientMessageHandler(LiveCoder coder) {
		this.coder = coder;
	}

	@Override
	public void run() {
		isRunning = true;
		NetProtocol protocol = coder.createNetProtocol();
		while (isRunning) {
			try {
				MessageData data = (MessageData) coder.getMessageReader().readObject();
				protocol.processClientInput(data, this);
				if (data.getMsgType() == MessageData.MsgType.INIT) {
					isLoggedIn = true;
				}
			} catch (IOException | ClassNotFoundException e) {
				// after halt the socket is closed on purpose
				if (isRunning) {
					isRunning = false;
					LolcLog.info(InfoMessage.SERVER_SOCKET_CLOSE + coder.getID());
					if (isLoggedIn) {
						NewServerVisualFrame.getVisualFrame().removePerformer(coder.getID());
					}
					getServer().removeLiveCoder(getCoderSocket());
				}
			} catch (RuntimeException e) {
				// a handler's fault costs only its own message
				LolcLog.javaErr(e);
			}
		}
	}

	/**
	 * Stops reading after the current message; the server closes the socket.
	 */
	public void halt() {
		isRunning = false;
	}

	public ServerNetwork getServer() {
		return coder.getServer();
	}

	public Socket getCoderSocket() {
		return coder.getSocket();
	}
}
