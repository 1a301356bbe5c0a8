/*
 * Builds an Undo menu item over the undo manager it is given. Choosing it, or pressing its
 * shortcut, undoes the most recent edit that can still be undone.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

/**
 * Menu item that undoes the last edit recorded by the window's undo manager.
 */
public class UndoAction extends JMenuItem {

	private static final long serialVersionUID = -2378561139047621553L;

	public UndoAction (final UndoManager undoManager) {
		super ("Undo");
		
		// The shortcut is Z with the platform's menu shortcut key (Ctrl, or Command on macOS).
		// Redo adds Shift to the same keys.
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_Z, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// UndoManager.undo throws when there is nothing to undo, so this check makes the
				// click do nothing in that case.
				if (undoManager.canUndo())
					undoManager.undo();
			}
		});
	}
}
