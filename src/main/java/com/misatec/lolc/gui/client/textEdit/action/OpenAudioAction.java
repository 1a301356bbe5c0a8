/*
 * Menu item that opens the shared audio configuration window, by click or by the menu shortcut key
 * with 5.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.AudioConfig;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenAudioAction extends JMenuItem{
	private static final long serialVersionUID = 4282146923040354896L;

	public OpenAudioAction(){
		super("Audio Configuration");
		// The toolkit's menu shortcut mask gives the platform's usual modifier key for menu
		// shortcuts.
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				AudioConfig.getAudioConfig().setVisible(true);
				// toFront raises the window when it is already visible but behind other windows.
				AudioConfig.getAudioConfig().toFront();

			}
			
		});
	}

}
