/*
 * Menu action that flips the global logging flag each time it fires, closing the log when logging
 * is turned off.
 */
package com.misatec.lolc.gui.server.action;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.util.LolcLog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * The action class which toggles logging of the commands on the server.
 */
public class LogAction extends AbstractAction {

	private static final long serialVersionUID = 7171606922894733351L;

	public LogAction(){
		super("Dump actions to file...");
		/* Mnemonic for command key */
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
	}

	@Override
	public void actionPerformed(ActionEvent e) {		
		// Turning logging on only sets the flag; turning it off also closes the LolcLog returned
		// by getLog.
		if(!GlobalEnvironment.getGlobalEnv().isLogOn()){
			GlobalEnvironment.getGlobalEnv().setLogOn(true);
		}else{
			GlobalEnvironment.getGlobalEnv().setLogOn(false);
			LolcLog.getLog().close();
		}

	}	
}
