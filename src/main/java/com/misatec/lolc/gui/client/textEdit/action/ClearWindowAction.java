/*
 * A menu item labelled Clear Console, bound to Shift plus the platform menu shortcut key plus C,
 * that empties the shared LogPanel when chosen.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.textEdit.LogPanel;
import com.misatec.lolc.sound.SoundEngine;

import java.awt.Event;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class ClearWindowAction extends JMenuItem {
	
	private static final long serialVersionUID = 4404722197707400292L;

	public ClearWindowAction () {
		super ("Clear Console");
		
		// Event.SHIFT_MASK is OR-ed with the platform menu modifier (Control on most systems,
		// Command on macOS), so both keys must be held.
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_C, 
						Event.SHIFT_MASK | 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// The clear runs only when the sound engine reports isNotNull; otherwise the click
				// does nothing.
				if (SoundEngine.getSoundEngine().isNotNull())
					LogPanel.getLogPanel().clear();
			}
		});
	}
}
