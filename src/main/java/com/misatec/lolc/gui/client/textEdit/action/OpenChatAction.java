/*
 * A menu item labelled Info, bound to the menu shortcut key plus 2, that shows the shared
 * InfoWindow and brings it in front of other windows.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.InfoWindow;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenChatAction extends JMenuItem {
	
	private static final long serialVersionUID = -830807007887165612L;

	public OpenChatAction () {
		super ("Info");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_2, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Visibility is set before toFront, so a hidden window is first displayed and then
				// raised.
				InfoWindow.getInfoWindow().setVisible(true);
				InfoWindow.getInfoWindow().toFront();
			}
		});
	}
}
