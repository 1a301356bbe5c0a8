/*
 * A menu item, bound to the menu shortcut key plus O, that lets the user pick a file and loads its
 * text into the text area of the editor given to the constructor.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.textEdit.TextEditor;
import com.misatec.lolc.util.LolcLog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenFileAction extends JMenuItem {
	
	private static final long serialVersionUID = 5040023307233001240L;
	
	/**
	 * One chooser per menu item is kept across clicks, so it reopens in the directory last
	 * browsed.
	 */
	private JFileChooser fileChooser;
	
	public OpenFileAction (final TextEditor textEditor) {
		super ("Open");
		
		fileChooser = new JFileChooser();
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_O, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// The modal dialog is placed relative to the editor; cancelling or closing it
				// leaves the text untouched.
				if (fileChooser.showOpenDialog(textEditor) == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					try {
						// read replaces the text area content with the file's characters in the
						// platform default charset, storing an empty description. Any failure is
						// logged.
						textEditor.getTextArea().read(new FileReader(file), "");
					} catch (Throwable t) {
						LolcLog.javaErr(t);
					}
				}
			}
		});
	}
	
}
