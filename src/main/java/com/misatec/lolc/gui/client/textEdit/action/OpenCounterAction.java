/*
 * A menu item labelled Counter, bound to the menu shortcut key plus 1, that shows the shared
 * CounterPanel and raises it above other windows.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.CounterPanel;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenCounterAction extends JMenuItem {
	
	private static final long serialVersionUID = 4364351894069725745L;

	public OpenCounterAction () {
		super ("Counter");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_1, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// The panel is fetched through its static getter for each step, and made visible
				// before toFront so a hidden panel appears and comes forward.
				CounterPanel.getCounterPanel().setVisible(true);
				CounterPanel.getCounterPanel().toFront();
			}
		});
	}
}
