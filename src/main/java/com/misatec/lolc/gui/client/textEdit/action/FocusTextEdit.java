/*
 * A menu item, bound to the menu shortcut key plus 1, that shows and raises whatever editor
 * TextEditor.getTextEditor returns.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.textEdit.TextEditor;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class FocusTextEdit extends JMenuItem {
	
	private static final long serialVersionUID = 4263527522508037643L;

	public FocusTextEdit () {
		super ("Text Editor");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_1, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// setVisible comes first so a hidden editor is displayed, then toFront raises it.
				// The getter is called afresh at click time.
				TextEditor.getTextEditor().setVisible(true);
				TextEditor.getTextEditor().toFront();
			}
		});
	}
	
}
