/*
 * A menu item labelled Console, bound to the menu shortcut key plus 6, that shows the shared
 * LogWindow and brings it to the front.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.LogWindow;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenLogAction extends JMenuItem {
	
	private static final long serialVersionUID = -830807007887165612L;

	public OpenLogAction () {
		super ("Console");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_6, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// setVisible runs before toFront so a window that was closed or never shown
				// appears before being raised.
				LogWindow.getLogWindow().setVisible(true);
				LogWindow.getLogWindow().toFront();
			}
		});
	}
	
}
