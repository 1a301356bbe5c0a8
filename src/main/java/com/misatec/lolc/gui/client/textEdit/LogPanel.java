/*
 * Provides a scrollable, editable text pane where log lines are appended in a given colour. log
 * queues the work on the event dispatch thread and ends each entry with a black newline. The
 * shared instance is taken from LogWindow rather than built here.
 */
package com.misatec.lolc.gui.client.textEdit;

import com.misatec.lolc.gui.LogWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Log Panel
 * 
 */
public class LogPanel extends JPanel {

	/**
	 * Constant Serial Version ID
	 */
	private static final long serialVersionUID = -3926715168359595020L;

	private static LogPanel logPanel = null;

	private JTextPane textArea;

	public LogPanel() {

		textArea = new JTextPane();
		textArea.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		textArea.setFont(new Font("Helvetica", Font.PLAIN, 14));
		textArea.setEditable(true);
		JScrollPane scrollPane = new JScrollPane(textArea);
		setLayout(new BorderLayout());
		add(scrollPane);

	}

	public JTextPane getTextArea() {
		return textArea;
	}

	public void clear() {
		textArea.setText("");
	}

	/**
	 * For example, log(Color.RED, "boot") adds "boot" in red, then a black "\n", so the next entry
	 * starts on a new line.
	 */
	public void log(final Color color, final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				append(color, msg);
				append(Color.BLACK, "\n");
			}
		});
	}

	public void append(Color c, String s) {
		StyleContext sc = StyleContext.getDefaultStyleContext();
		AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, c);
		int len = textArea.getDocument().getLength();
		// Putting the caret at the end leaves an empty selection there. The attributes then set
		// the colour of the next inserted text, and replaceSelection appends s instead of
		// overwriting.
		textArea.setCaretPosition(len);
		// With replace set to false, the foreground colour is merged into the existing attributes
		// instead of replacing them all.
		textArea.setCharacterAttributes(aset, false);
		textArea.replaceSelection(s);
	}

	/**
	 * Created lazily from LogWindow's panel, so every caller gets the panel that window owns.
	 */
	public static LogPanel getLogPanel() {
		if (logPanel == null) {
			logPanel = LogWindow.getLogWindow().getLogPanel();
		}
		return logPanel;
	}

}
