/*
 * A menu item labelled LOLC, bound to the menu shortcut key plus 9, that builds a new
 * CommandWindow on every click and hands it to CommandWindow.setCommandWindow.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.textEdit.CommandWindow;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenCommandWindowAction extends JMenuItem {

	private static final long serialVersionUID = 1598885961068088770L;

	public OpenCommandWindowAction () {
		super ("LOLC");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_9, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// No earlier command window is closed or reused here; each click constructs
				// another.
				CommandWindow.setCommandWindow(new CommandWindow());
			}
		});
	}
	
}
