/*
 * A menu item labelled Network, bound to the menu shortcut key plus 2, that shows the shared
 * ClientNetworkPanel and raises it.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.ClientNetworkPanel;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenNetworkAction extends JMenuItem {
	
	private static final long serialVersionUID = -830807007887165612L;

	public OpenNetworkAction () {
		super ("Network");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_2, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Making the panel visible first means toFront acts on a displayed window, so a
				// hidden panel both appears and comes forward in one click.
				ClientNetworkPanel.getNetPanel().setVisible(true);
				ClientNetworkPanel.getNetPanel().toFront();
			}
		});
	}
}
