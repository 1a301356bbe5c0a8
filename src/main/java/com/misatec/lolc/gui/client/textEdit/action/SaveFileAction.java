/*
 * A menu item, bound to the menu shortcut key plus S, that asks for a destination file and writes
 * the full text of the constructor's editor to it.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.textEdit.TextEditor;
import com.misatec.lolc.util.LolcLog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class SaveFileAction extends JMenuItem {
	
	private static final long serialVersionUID = -830807007887165612L;
	
	/**
	 * A single chooser per item is kept across clicks, so the save dialog reopens in the last
	 * directory used.
	 */
	private JFileChooser fileChooser;
	
	public SaveFileAction (final TextEditor textEditor) {
		super ("Save");
		
		fileChooser = new JFileChooser();
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_S, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Cancelling or closing the dialog writes nothing.
				if (fileChooser.showSaveDialog(textEditor) == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					// FileWriter truncates any existing file at the chosen path and writes in
					// the platform default charset; it is closed after the write.
					try (FileWriter writer = new FileWriter(file)) {
						// Any exception or error from opening, writing or closing the file is
						// caught by the Throwable handler and logged through LolcLog.javaErr, not
						// rethrown.
						textEditor.getTextArea().write(writer);
					} catch (Throwable t) {
						LolcLog.javaErr(t);
					}
				}
			}
		});
	}
	
}
