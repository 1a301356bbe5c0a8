/*
 * A menu item, bound to the menu shortcut key plus K, that stops all local sound, tells connected
 * peers to do the same, and clears notation scores and the visual play list. Nothing happens
 * unless the sound engine reports isNotNull.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.NotationViewer;
import com.misatec.lolc.gui.client.visualization.VisualPanel;
import com.misatec.lolc.network.protocol.KillMessage;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.LolcLog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class KillAction extends JMenuItem {
	
	private static final long serialVersionUID = -7298521904862752296L;

	public KillAction () {
		super ("Kill All Sound");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_K, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				if (SoundEngine.getSoundEngine().isNotNull()) {
					try {
						SoundEngine.getSoundEngine().killAllSound();
						// The kill message carries the user name, a null second field and the
						// current beat; it is queued only when a client network exists and is
						// connected.
						if (LocalEnvironment.getLocalEnv().getClientNetwork() != null &&
								LocalEnvironment.getLocalEnv().getClientNetwork().isConnected()) {
							LocalEnvironment.getLocalEnv().getClientNetwork().getOutQueue().
								push(new KillMessage(
										LocalEnvironment.getLocalEnv().getUserName(),
										null,
										GlobalEnvironment.getGlobalEnv().getBeatClock().getCurrentBeat()));
						}
						// The viewer is touched only if instantiated reports it exists.
						if (NotationViewer.instantiated())
							NotationViewer.getNotationViewer().killAllScore();
					} catch (IOException ex) {
						// An IOException logged here skips the later steps in the try block, but
						// the play list is still cleared below.
						LolcLog.javaErr(ex);
					}
					VisualPanel.getVisualPanel().clearPlayList();
				}
			}
		});
	}
}
