/*
 * A menu item, bound to the menu shortcut key plus W, that disposes of the frame passed to its
 * constructor.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class CloseEditorAction extends JMenuItem {

	private static final long serialVersionUID = -5974878414739369777L;

	public CloseEditorAction (final JFrame frame) {
		super ("Close Text Editor");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_W, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Only the captured frame is disposed, and its native window resources are
				// released rather than just hidden.
				frame.dispose();
			}
		});
	}
	
}
