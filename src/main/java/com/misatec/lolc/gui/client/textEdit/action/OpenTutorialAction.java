/*
 * A menu item labelled Tutorial, bound to the menu shortcut key plus 9, that opens a new
 * TextEditor and loads the tutorial file into it.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import com.misatec.lolc.gui.client.textEdit.TextEditor;
import com.misatec.lolc.util.Constants;
import com.misatec.lolc.util.LolcLog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class OpenTutorialAction extends JMenuItem {
	
	private static final long serialVersionUID = 7551460877589292075L;

	public OpenTutorialAction () {
		super ("Tutorial");
		
		setAccelerator(
				KeyStroke.getKeyStroke(
						KeyEvent.VK_9, 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						));
		
		addActionListener(new ActionListener() {
			public void actionPerformed (ActionEvent e) {
				// Each click builds another editor; unlike NewTextEditAction, it is not passed to
				// setTextEditor.
				TextEditor textEditor = new TextEditor();
				// The file name is appended straight onto DOC_PATH, so that constant must end with
				// a path separator.
				File file = new File(Constants.DOC_PATH + "tutorial.lolc");
				try {
					// If the file is missing, the FileReader constructor throws before read runs,
					// the error is logged, and the editor keeps its initial text.
					textEditor.getTextArea().read(new FileReader(file), "");
				} catch (Throwable t) {
					LolcLog.javaErr(t);
				}
			}
		});
	}
}
