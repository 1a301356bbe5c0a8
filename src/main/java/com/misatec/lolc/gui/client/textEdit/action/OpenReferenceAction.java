/*
 * A menu item labelled Reference, bound to the menu shortcut key plus 8, that shows the shared
 * reference window and brings it to the front.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.ReferenceWindow;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenReferenceAction extends JMenuItem {
	
	private static final long serialVersionUID = -5405604699973852361L;

	public OpenReferenceAction () {
		super ("Reference");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_8, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Showing before toFront lets a hidden window appear and then be raised in the
				// same click.
				ReferenceWindow.getRefWindow().setVisible(true);
				ReferenceWindow.getRefWindow().toFront();
			}
		});
	}
	
}
