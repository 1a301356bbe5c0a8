/*
 * Checks that Shift+Enter in the code editor runs the selection when there is one and otherwise
 * the line the caret is on, and that plain Enter runs nothing.
 */
package com.misatec.lolc.gui.client.textEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.misatec.lolc.language.symbol.LolcVariable;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The code editor's Shift+Enter: the selection runs if there is one, otherwise the caret's line.
 */
class TextEditorTest {

	/**
	 * Sends only a key release of Enter; the modifiers decide whether it counts as plain Enter or
	 * Shift+Enter.
	 */
	static void release(JTextArea area, int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(() -> area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), modifiers, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	void shiftEnterEvaluatesTheSelectionOrElseTheCaretLine() throws Exception {
		// Resets the client state and the variable table that other tests in the same JVM share.
		CommandWindowTest.asAClient();
		JTextArea[] area = new JTextArea[1];
		SwingUtilities.invokeAndWait(() -> {
			area[0] = new TextEditor().getTextArea();
			area[0].setText("ed1 : \"p8.wav\"\ned2 : ed1[q, q]\ned3 : ed1[e, e, e]; ed4 : ed1[q]\n");
			// Offset 3 lies inside the first line, so the first Shift+Enter defines ed1 and not
			// ed2.
			area[0].setCaretPosition(3);
		});
		release(area[0], InputEvent.SHIFT_DOWN_MASK);
		assertNotNull(LolcVariable.get("ed1"));
		assertNull(LolcVariable.get("ed2"));

		// Enter without Shift runs nothing
		SwingUtilities.invokeAndWait(() -> area[0].setCaretPosition(area[0].getText().indexOf("ed2")));
		release(area[0], 0);
		assertNull(LolcVariable.get("ed2"));
		release(area[0], InputEvent.SHIFT_DOWN_MASK);
		assertEquals(2, LolcVariable.get("ed2").getPattern().size());

		// only the selected statement of the third line runs
		SwingUtilities.invokeAndWait(() -> {
			int start = area[0].getText().indexOf("ed3");
			// The selection ends just before the semicolon, so the ed4 statement after it stays
			// unrun.
			area[0].select(start, area[0].getText().indexOf(";", start));
		});
		release(area[0], InputEvent.SHIFT_DOWN_MASK);
		assertEquals(3, LolcVariable.get("ed3").getPattern().size());
		assertNull(LolcVariable.get("ed4"));
	}
}
