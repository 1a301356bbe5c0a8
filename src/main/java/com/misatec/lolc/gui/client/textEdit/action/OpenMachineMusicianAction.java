/*
 * A menu item labelled LOLBot, bound to the menu shortcut key plus 5, that shows the shared
 * MachineMusicianPanel and raises it above other windows.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.MachineMusicianPanel;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenMachineMusicianAction extends JMenuItem {
	
	private static final long serialVersionUID = 3651741595692421260L;

	public OpenMachineMusicianAction () {
		super ("LOLBot");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_5, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// The panel is looked up through its static getter for each step; showing it first
				// makes toFront act on a visible window.
				MachineMusicianPanel.getMachineMusicianPanel().setVisible(true);
				MachineMusicianPanel.getMachineMusicianPanel().toFront();
			}
		});
	}
}
