/*
 * Menu action that rebuilds the server's variable table from file and resends it to clients. It
 * empties the shared LolcVariable table and broadcasts DELETE_ALL through the ServerNetwork given
 * at construction. It then loads variables using the mode chosen in ServerDialog and broadcasts
 * one AssignMessage per loaded Stream.
 */
package com.misatec.lolc.gui.server.action;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.gui.server.ServerDialog;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.network.protocol.ActionMessage;
import com.misatec.lolc.network.protocol.AssignMessage;
import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.network.server.ServerNetwork;
import com.misatec.lolc.util.LoadVariable;
import com.misatec.lolc.util.LolcLog;
import com.misatec.lolc.util.LolcVariableInfo;
import com.misatec.lolc.util.features.LolcSoundFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.AbstractAction;

/**
 * The action class which reload the variables.
 */
public class ReloadVarAction extends AbstractAction {
	private static final long serialVersionUID = -830807007887165612L;
	private ServerNetwork server;

	public ReloadVarAction(ServerNetwork server) {
		super("Reload all variables...");
		/* Mnemonic for command key */
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_L));

		this.server = server;		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Clearing before loading keeps only what the file defines, and DELETE_ALL goes out before
		// any assignment so clients drop their old variables before receiving the new ones.
		LolcVariable.getTable().clear();
		server.broadCastEvent(new ActionMessage(null, MessageData.MsgType.DELETE_ALL));
		// Loads all the variables from file.
		try {
			LoadVariable.loadFromFile(ServerDialog.getInitialMode());
		} catch (IOException e2) {
			LolcLog.err("Could not reload the variables", e2);
		}
		// Broadcasts all the loaded variables.
		Enumeration<Stream> streams = LolcVariable.getTable().elements();
		while(streams.hasMoreElements()){
			Stream strm = streams.nextElement();
			LolcSoundFeatures features = LolcVariableInfo.getSoundFeatures(strm.getVarName());
			// Each loaded variable needs a mapped file number, since calling intValue on a null
			// result throws NullPointerException.
			Integer fileValue = LolcVariableInfo.getFilenameMappedToVar(strm.getVarName());		
			server.broadCastEvent(new AssignMessage(LocalEnvironment.getLocalEnv().getUserName(), 
					null, strm.getVarName(), 
					strm.getPattern(),
					strm.getParents(), strm.getChildren(),
					strm.getSoundPaths(),
					strm.getOp(), strm.getNumTimeScheduled(),strm.getScheduledTimes(), fileValue.intValue(), features));
		}
	}	
}
