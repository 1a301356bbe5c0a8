package com.misatec.lolc.gui.client.textEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.language.symbol.LolcVariable;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The command window's command line, history list and auto-completion balloon, driven by the key
 * releases its listeners act on.
 */
class CommandWindowTest {

	static CommandWindow window;
	static AutoCompleteTextField line;
	static JList history;

	/**
	 * A client as it starts: other tests in the same JVM may leave server mode on, or streams in
	 * the table that no client makes (no user, no sound), which the pattern panes read.
	 */
	static void asAClient() {
		LocalEnvironment.getLocalEnv().setServer(false);
		LolcVariable.getTable().clear();
	}

	@BeforeAll
	static void open() throws Exception {
		asAClient();
		SwingUtilities.invokeAndWait(() -> {
			window = CommandWindow.getCommandWindow();
			line = find(window, AutoCompleteTextField.class, false);
			history = window.getList();
		});
	}

	@SuppressWarnings("unchecked")
	static <T> T find(Component c, Class<T> type, boolean inBalloon) {
		if (type.isInstance(c) && inBalloon == (SwingUtilities.getAncestorOfClass(BalloonTip.class, c) != null))
			return (T) c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, inBalloon);
				if (found != null)
					return found;
			}
		return null;
	}

	static void release(Component c, int keyCode, int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED,
				System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Sets the line as typed text, then releases Enter (Shift held when asked). */
	static void enter(String code, boolean shift) throws Exception {
		SwingUtilities.invokeAndWait(() -> line.setText(code));
		release(line, KeyEvent.VK_K, 0);
		release(line, KeyEvent.VK_ENTER, shift ? InputEvent.SHIFT_DOWN_MASK : 0);
	}

	static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !onEdt(condition); i++)
			Thread.sleep(50);
		assertTrue(onEdt(condition));
	}

	/** The entries of a list as drawn by its renderer. */
	static List<String> shown(JList list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getModel().getSize(); i++)
			texts.add(((JLabel) list.getCellRenderer().getListCellRendererComponent(list,
					list.getModel().getElementAt(i), i, false, false)).getText());
		return texts;
	}

	@Test
	void enterEvaluatesTheLineKeepsItInTheHistoryAndUpDownWalkIt() throws Exception {
		String first = "cw1 : \"p8.wav\"";
		String second = "cw2 : cw1[q, e, e]";
		String me = LocalEnvironment.getLocalEnv().getUserName() + CommandWindow.CHATSIGN;

		enter(first, false);
		waitFor(() -> LolcVariable.get("cw1") != null);
		assertEquals("", line.getText());
		enter(second, false);
		waitFor(() -> LolcVariable.get("cw2") != null);
		assertEquals(3, LolcVariable.get("cw2").getPattern().size());
		waitFor(() -> shown(history).contains(me + second));
		assertTrue(onEdt(() -> shown(history).contains(me + first)));

		// Up goes back from the newest line, stops at the oldest; Down comes forward to an empty line
		String[] walk = { second, first, first, second, "", "" };
		int[] keys = { KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN,
				KeyEvent.VK_DOWN };
		for (int i = 0; i < keys.length; i++) {
			release(line, keys[i], 0);
			assertEquals(walk[i], line.getText(), "after key " + i);
		}

		// `clear` empties the log
		LogPanel.getLogPanel().log(java.awt.Color.BLACK, "before clear");
		waitFor(() -> LogPanel.getLogPanel().getTextArea().getText().contains("before clear"));
		enter("clear", false);
		waitFor(() -> LogPanel.getLogPanel().getTextArea().getText().isEmpty());
	}

	@Test
	void shiftEnterPostsChatWithoutEvaluatingAndClickingAnEntryCopiesItsCode() throws Exception {
		String me = LocalEnvironment.getLocalEnv().getUserName() + CommandWindow.CHATSIGN;

		enter("ch1 : \"p8.wav\"", true);
		waitFor(() -> shown(history).contains(me + "ch1 : \"p8.wav\""));
		Thread.sleep(300);
		assertNull(LolcVariable.get("ch1"));
		assertEquals("", line.getText());

		// clicking an entry puts the code after "user:" in the line and clears the selection
		int entry = onEdt(() -> shown(history)).indexOf(me + "ch1 : \"p8.wav\"");
		SwingUtilities.invokeAndWait(() -> history.setSelectedIndex(entry));
		assertEquals("ch1 : \"p8.wav\"", line.getText());
		assertEquals(-1, history.getSelectedIndex());
	}

	/** Types text the way key strokes reach the field: through replaceSelection. */
	static void type(String text) throws Exception {
		for (char c : text.toCharArray())
			SwingUtilities.invokeAndWait(() -> line.replaceSelection(String.valueOf(c)));
	}

	@Test
	void completionOffersKeywordsAndVariablesAndEnterOrRightAcceptsOne() throws Exception {
		assertTrue(new LolcInterpreter().eval("ac1 : \"p8.wav\"; ac2 : ac1[q]"));

		SwingUtilities.invokeAndWait(() -> line.setText(""));
		type("ac");
		// the balloon joins the window's layered pane once the window shows
		JList balloon = onEdt(() -> find(window.getRootPane(), JList.class, true));
		assertEquals(List.of("ac1", "ac2"), onEdt(() -> shown(balloon)));
		assertTrue(line.isBalloonTipVisible());
		assertEquals("ac1", line.getText());
		assertEquals("1", line.getSelectedText());

		// Up moves into the balloon; Enter there takes the chosen word and adds a space
		release(line, KeyEvent.VK_UP, 0);
		waitFor(() -> balloon.getSelectedIndex() >= 0);
		SwingUtilities.invokeAndWait(() -> balloon.setSelectedIndex(1));
		release(balloon, KeyEvent.VK_ENTER, 0);
		assertEquals("ac2 ", line.getText());
		assertFalse(line.isBalloonTipVisible());

		SwingUtilities.invokeAndWait(() -> line.setText(""));
		type("pl");
		assertEquals(List.of("play"), onEdt(() -> shown(balloon)));
		release(line, KeyEvent.VK_UP, 0);
		waitFor(() -> balloon.getSelectedIndex() == 0);
		release(balloon, KeyEvent.VK_RIGHT, 0);
		assertEquals("play ", line.getText());

		// Down past the last entry goes back to the line, selecting the proposed rest of the word
		SwingUtilities.invokeAndWait(() -> line.setText("play "));
		type("ac");
		release(line, KeyEvent.VK_UP, 0);
		waitFor(() -> balloon.getSelectedIndex() >= 0);
		SwingUtilities.invokeAndWait(() -> balloon.setSelectedIndex(1));
		release(balloon, KeyEvent.VK_DOWN, 0);
		release(balloon, KeyEvent.VK_DOWN, 0);
		assertFalse(line.isBalloonTipVisible());
		assertEquals("play ac".length(), line.getSelectionStart());

		// an entry that begins a longer word goes in as chosen
		assertTrue(new LolcInterpreter().eval("ac11 : ac1[e]"));
		SwingUtilities.invokeAndWait(() -> line.setText(""));
		type("ac");
		release(line, KeyEvent.VK_UP, 0);
		waitFor(() -> balloon.getSelectedIndex() >= 0);
		SwingUtilities.invokeAndWait(() -> balloon.setSelectedIndex(shown(balloon).indexOf("ac1")));
		release(balloon, KeyEvent.VK_ENTER, 0);
		assertEquals("ac1 ", line.getText());
	}

	@Test
	void organizeSortBoxShowsTheDescendingOrderTheListStartsIn() throws Exception {
		assertTrue(onEdt(() -> find(window, JCheckBox.class, false).isSelected()));
	}
}
