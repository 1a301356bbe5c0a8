/*
 * Shows the HTML reference document in a read-only editor pane inside a scrolling, resizable
 * window, with the same Window menu that the other windows use for opening one another. A static
 * accessor creates a single instance on first request and returns it after that.
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.gui.client.textEdit.action.KillAction;
import com.misatec.lolc.gui.client.textEdit.action.NewTextEditAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCounterAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNetworkAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNotationAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenReferenceAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTransposeAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTutorialAction;
import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.util.Constants;
import com.misatec.lolc.util.LolcLog;

import java.awt.Dimension;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;

/**
 * The class to construct the panel to display the reference file 
 */

public class ReferenceWindow extends JFrame {
	private static final long serialVersionUID = 2307248311821656127L;
	private static ReferenceWindow refWindow = null;

	/**
	 * Default constructor
	 */
	public ReferenceWindow () {

		super("Reference");

		//set display area
		JEditorPane textArea = new JEditorPane();
		textArea.setContentType("text/html");
		try {
			// The URL is DOC_PATH followed directly by the file name, so DOC_PATH must end with a
			// path separator; if loading fails the error is logged and the window is still built
			// with an empty pane.
			textArea.setPage("file:///" + Constants.DOC_PATH + "reference.htm");
		} catch (IOException e1) {LolcLog.javaErr(e1);}
		// Read-only, so the user can scroll and select text but cannot change it.
		textArea.setEditable(false);
		add(new JScrollPane(textArea));

		//Setup Menu Bar
		JMenuBar menuBar = new JMenuBar();
		createTab(menuBar);
		// The zero size keeps the menu bar from taking space above the document.
		menuBar.setPreferredSize(new Dimension(0,0));
		setJMenuBar(menuBar);
		setSize(GUIConstants.REFERENCE_WIDTH, GUIConstants.REFERENCE_HEIGHT);

		setLocation(GUIConstants.REFERENCE_LEFT, GUIConstants.REFERENCE_TOP);
		// Resizable, so the scroll pane grows with the window and shows more of the document.
		setResizable(true);
	}


	private void createTab (JMenuBar menuBar) {
		JMenu windowMenu = menuBar.add(new JMenu("Window"));
		windowMenu.add(new NewTextEditAction());
		windowMenu.add(new OpenCounterAction());
		windowMenu.add(new OpenNetworkAction());
		windowMenu.add(new OpenNotationAction());
		windowMenu.add(new OpenTransposeAction());
		windowMenu.add(new KillAction());
		windowMenu.add(new OpenReferenceAction());
		windowMenu.add(new OpenTutorialAction());
	}

	/**
	 * Get the singleton instance of this class
	 */
	public static ReferenceWindow getRefWindow () {
		// The window is created on the first call and reused afterwards, so reopening it keeps its
		// scroll position and size.
		if (refWindow == null)
			refWindow = new ReferenceWindow();
		return refWindow;
	}
}
