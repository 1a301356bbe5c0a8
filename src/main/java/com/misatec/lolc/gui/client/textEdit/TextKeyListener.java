package com.misatec.lolc.gui.client.textEdit;

import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.network.client.ClientCoder;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.LolcLog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextArea;

/**
 * Key listener for text area
 * 
 */

public class TextKeyListener implements KeyListener {

	// Interpreter is bounded to text area so that eval can be done by
	// highlighting the code represented by a line or a string
	private JTextArea textArea;
	/**
	 * Each listener has its own interpreter, so each editor area evaluates with its own
	 * interpreter.
	 */
	private LolcInterpreter interpreter;

	/**
	 * Constructor
	 */
	public TextKeyListener(JTextArea textArea, ClientCoder clientNetwork) {
		this.textArea = textArea;
		interpreter = new LolcInterpreter();
	}

	/**
	 * is ignored...
	 */

	public void keyPressed(KeyEvent e) {

	}

	/**
	 * is used for key shortcuts in the text pane
	 */
	public void keyReleased(KeyEvent e) {
		// Shift+Enter evaluates code
		if (e.isShiftDown() && e.getKeyCode() == KeyEvent.VK_ENTER) {
			String execCode;
			int line = 0;
			try {
				// If there is a selected Line or String (possibly multiple
				// lines) execute that, else just execute the current line.
				if (textArea.getSelectedText() != null) {
					execCode = textArea.getSelectedText();
				} else {
					// With no selection the caret's whole line runs, including its newline. For
					// "a\nb" with the caret at 0, that is line 0 and substring(0, 2), which is
					// "a\n".
					line = textArea.getLineOfOffset(textArea.getCaretPosition());
					execCode = textArea.getText().substring(textArea.getLineStartOffset(line),
							textArea.getLineEndOffset(line));
				}
				// Code is run only once the sound engine is up; otherwise it is dropped with a
				// warning, not kept for later.
				if (SoundEngine.getSoundEngine().isRunning() == true) {
					interpreter.eval(execCode);
				} else {
					LolcLog.warn("SuperCollider engine not booted yet.");
				}
			} catch (Throwable t) {
				LolcLog.javaErr(t);
			}

		}
	}

	/**
	 * is ignored...
	 */
	public void keyTyped(KeyEvent e) {

	}
}
