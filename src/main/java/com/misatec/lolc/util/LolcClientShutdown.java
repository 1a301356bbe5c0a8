/*
 * Stops the active sound engine when it is running or when either the SuperCollider or the JSyn
 * engine is still booting. Then, if a client connection exists and is running, it queues a QUIT
 * message under the local user name and waits one second.
 */
package com.misatec.lolc.util;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.ClientNetworkPanel;
import com.misatec.lolc.network.protocol.ActionMessage;
import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.sound.jsyn.JSyn;
import com.misatec.lolc.sound.sc.SuperCollider;

public class LolcClientShutdown extends Thread {
	
	public LolcClientShutdown() {
	}
	
	public void run() {
		
		if (SoundEngine.getSoundEngine().isRunning() || SuperCollider.getSoundEngine().isBooting() || JSyn.getSoundEngine().isBooting()) {
			SoundEngine.getSoundEngine().quitServer();
		}
		
		if (ClientNetworkPanel.getNetPanel().getClientCoder() != null) {
			if (ClientNetworkPanel.getNetPanel().getClientCoder().isRunning()) {
				ClientNetworkPanel.getNetPanel().getClientCoder().getOutQueue().push(new ActionMessage(LocalEnvironment.getLocalEnv().getUserName(), MessageData.MsgType.QUIT));
				// The pause gives the client's sender time to send the queued QUIT before run
				// returns.
				try {sleep(1000); } catch (InterruptedException e) { LolcLog.javaErr(e); }
			}
		}
	}
}
