/*
 * A menu item labelled Transpose, bound to the menu shortcut key plus 4, that shows the panel
 * returned by NotationPanel.getTranspositionPanel and raises it.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.NotationPanel;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenTransposeAction extends JMenuItem {
	
	private static final long serialVersionUID = -258751404982847166L;

	public OpenTransposeAction () {
		super ("Transpose");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_4, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// The getter is called for each step; the panel is made visible before toFront so
				// a hidden panel appears and is raised.
				NotationPanel.getTranspositionPanel().setVisible(true);
				NotationPanel.getTranspositionPanel().toFront();
			}
		});
	}
	
}
