package com.misatec.lolc.gui.client.textEdit.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoManager;

import org.junit.jupiter.api.Test;

/**
 * Edit › Undo and Redo on a text field whose edits one UndoManager records, as the command line
 * and the code editor set them up.
 */
class UndoRedoActionTest {

	@Test
	void undoAndRedoStepThroughTheEdits() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTextField field = new JTextField();
			UndoManager undoManager = new UndoManager();
			field.getDocument().addUndoableEditListener(e -> undoManager.addEdit(e.getEdit()));
			UndoAction undo = new UndoAction(undoManager);
			RedoAction redo = new RedoAction(undoManager);

			// nothing to redo, then nothing to undo: the items do nothing and throw nothing
			redo.doClick();
			undo.doClick();

			field.setText("k : \"p8.wav\"");
			field.setText("b : k[q, e]");
			undo.doClick();
			undo.doClick();
			assertEquals("k : \"p8.wav\"", field.getText());
			redo.doClick();
			redo.doClick();
			assertEquals("b : k[q, e]", field.getText());

			// past the last edit, further redos change nothing
			redo.doClick();
			assertEquals("b : k[q, e]", field.getText());
		});
	}
}
