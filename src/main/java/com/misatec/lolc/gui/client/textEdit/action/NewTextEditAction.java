/*
 * A menu item, bound to the menu shortcut key plus N, that builds a fresh TextEditor on each
 * click.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.textEdit.TextEditor;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class NewTextEditAction extends JMenuItem {
	
	private static final long serialVersionUID = 3979397593755123254L;

	public NewTextEditAction () {
		super ("New Text Editor");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_N, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Each click builds a separate editor and hands it to setTextEditor; earlier
				// editors are not closed here.
				TextEditor.setTextEditor(new TextEditor());
			}
		});
	}
}
