/*
 * A menu item labelled Pattern Library, bound to the menu shortcut key plus 3, that refreshes the
 * shared VisualWindow and then shows it in front of other windows.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.visualization.VisualWindow;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenVisualFrameAction extends JMenuItem {
	
	private static final long serialVersionUID = -830807007887165612L;

	public OpenVisualFrameAction () {
		super ("Pattern Library");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_3, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// update runs before setVisible, so whatever it changes is already in place when
				// the window appears.
				VisualWindow.getVisualWindow().update();
				VisualWindow.getVisualWindow().setVisible(true);
				VisualWindow.getVisualWindow().toFront();
			}
		});
	}
}
