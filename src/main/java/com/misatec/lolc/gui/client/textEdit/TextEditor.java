/*
 * Builds a code editor frame: a word-wrapped text area with File, Edit, Window and Help menus. A
 * TextKeyListener on the area evaluates the selection or the caret's line on Shift+Enter. Edits to
 * the area's document are fed into an UndoManager that the Edit menu's undo and redo actions
 * share. The static getter builds one shared editor on demand, and the constructor always shows
 * the frame.
 */
package com.misatec.lolc.gui.client.textEdit;

import com.misatec.lolc.gui.client.ClientNetworkPanel;
import com.misatec.lolc.gui.client.textEdit.action.ClearWindowAction;
import com.misatec.lolc.gui.client.textEdit.action.CloseEditorAction;
import com.misatec.lolc.gui.client.textEdit.action.FocusTextEdit;
import com.misatec.lolc.gui.client.textEdit.action.KillAction;
import com.misatec.lolc.gui.client.textEdit.action.NewTextEditAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCommandWindowAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCounterAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenFileAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNetworkAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNotationAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenReferenceAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTransposeAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTutorialAction;
import com.misatec.lolc.gui.client.textEdit.action.RedoAction;
import com.misatec.lolc.gui.client.textEdit.action.SaveFileAction;
import com.misatec.lolc.gui.client.textEdit.action.UndoAction;
import com.misatec.lolc.gui.util.GUIConstants;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 * Text Editor
 * 
 * 
 */
public class TextEditor extends JFrame {

	private static final long serialVersionUID = -8657947872662094306L;

	/**
	 * Shared editor, created on the first getTextEditor call, or set by main and by File > New.
	 */
	private static TextEditor textEditor = null;

	/**
	 * The 20 rows by 30 columns set the preferred size that pack uses, since this frame never
	 * calls setSize.
	 */
	private JTextArea textArea = new JTextArea(20, 30);
	private UndoManager undoManager;
	private Document doc;

	public TextEditor() {
		super("Code Editor");
		textArea.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		textArea.setFont(new Font("Helvetica", Font.PLAIN, 26));
		// Wrapping is only visual. TextKeyListener's getLineOfOffset counts lines by newline, so
		// Shift+Enter runs a whole logical line even when it spans several wrapped rows.
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		// Each editor gets its own listener and therefore its own LolcInterpreter. Code is
		// evaluated only while the sound engine reports it is running; otherwise a warning is
		// logged.
		textArea.addKeyListener(new TextKeyListener(textArea, ClientNetworkPanel.getNetPanel().getClientCoder()));
		JScrollPane scrollPane = new JScrollPane(textArea);

		// Must come before createEditTab, which hands undoManager to the undo and redo actions;
		// otherwise they would receive null.
		addKeyCommands();

		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(scrollPane);

		JMenuBar menuBar = new JMenuBar();
		createFileTab(menuBar);
		createEditTab(menuBar);
		createWindowTab(menuBar);
		createHelpTab(menuBar);

		setContentPane(contentPanel);
		setJMenuBar(menuBar);
		pack();
		setLocation(GUIConstants.TEXTEDIT_LEFT, GUIConstants.TEXTEDIT_TOP);
		setVisible(true);
	}

	/**
	 * Helper to set up undo tracking for the text area.
	 */
	private void addKeyCommands() {
		// Set up undo tracking
		undoManager = new UndoManager();
		doc = textArea.getDocument();

		// Every undoable edit is recorded, including replacements made through setText, so those
		// can be undone too.
		doc.addUndoableEditListener(new UndoableEditListener() {

			public void undoableEditHappened(UndoableEditEvent e) {
				undoManager.addEdit(e.getEdit());
			}

		});
	}

	private void createFileTab(JMenuBar menuBar) {
		JMenu fileMenu = menuBar.add(new JMenu("File"));
		fileMenu.setMnemonic('F');
		fileMenu.add(new NewTextEditAction());
		// The close, open and save actions are given this frame; NewTextEditAction gets no
		// reference to it.
		fileMenu.add(new CloseEditorAction(this));
		fileMenu.addSeparator();
		fileMenu.add(new OpenFileAction(this));
		fileMenu.add(new SaveFileAction(this));
	}

	private void createEditTab(JMenuBar menuBar) {
		JMenu editMenu = menuBar.add(new JMenu("Edit"));
		editMenu.setMnemonic('E');
		editMenu.add(new UndoAction(undoManager));
		editMenu.add(new RedoAction(undoManager));
		editMenu.addSeparator();
		editMenu.add(new ClearWindowAction());
		editMenu.addSeparator();
		editMenu.add(new KillAction());
	}

	private void createWindowTab(JMenuBar menuBar) {
		JMenu windowMenu = menuBar.add(new JMenu("Window"));
		windowMenu.add(new FocusTextEdit());
		windowMenu.add(new OpenNetworkAction());
		windowMenu.add(new OpenCounterAction());
		windowMenu.add(new OpenTransposeAction());
		windowMenu.add(new OpenNotationAction());
		windowMenu.add(new OpenCommandWindowAction());
	}

	private void createHelpTab(JMenuBar menuBar) {
		JMenu helpMenu = menuBar.add(new JMenu("Help"));
		helpMenu.add(new OpenReferenceAction());
		helpMenu.add(new OpenTutorialAction());
	}

	public JTextArea getTextArea() {
		return textArea;
	}

	public void setTextArea(JTextArea textArea) {
		this.textArea = textArea;
	}

	public static void main(String[] args) {
		// Stores the new frame as the shared editor, so later getTextEditor calls return it
		// instead of opening another.
		setTextEditor(new TextEditor());
	}

	/**
	 * Builds the editor on the first call, which also makes it visible, and returns the same one
	 * after that.
	 */
	public static TextEditor getTextEditor() {
		if (textEditor == null) {
			textEditor = new TextEditor();
		}
		return textEditor;
	}

	public static void setTextEditor(TextEditor editor) {
		TextEditor.textEditor = editor;
	}

}
