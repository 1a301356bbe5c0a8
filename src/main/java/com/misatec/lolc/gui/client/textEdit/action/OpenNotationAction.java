/*
 * A menu item labelled Music Notation, bound to the menu shortcut key plus 3, that calls show on
 * the viewer returned by NotationViewer.getNotationViewer.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.NotationViewer;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenNotationAction extends JMenuItem {
	
	private static final long serialVersionUID = 7551460877589292075L;

	public OpenNotationAction () {
		super ("Music Notation");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_3, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Unlike KillAction, this item does not check instantiated before calling the
				// getter.
				NotationViewer.getNotationViewer().show();
			}
		});
	}
}
