/*
 * Builds a Redo menu item over the undo manager it is given. Choosing it, or pressing its
 * shortcut, redoes the most recently undone edit, if there is one.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import java.awt.Event;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

/**
 * Menu item that redoes the last edit undone on the window's undo manager.
 */
public class RedoAction extends JMenuItem {

	private static final long serialVersionUID = 5190446728613309214L;

	public RedoAction (final UndoManager undoManager) {
		super ("Redo");
		
		// The shortcut is Shift with the platform's menu shortcut key and Z. Undo uses the same
		// keys without Shift.
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_Z, 
						Event.SHIFT_MASK | 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// UndoManager.redo throws when there is nothing to redo, so this check makes the
				// action do nothing in that case.
				if (undoManager.canRedo())
					undoManager.redo();
			}
		});
	}
}
