/*
 * Tests the shared command window's Window and Help menus. item() looks up a menu entry by menu
 * title and label, and showing() checks whether any showing frame has a given title. Each Window
 * entry must open a frame with its paired title. The Transpose panel must apply the chosen step
 * and log a zoom message. The Reference page must load, and Tutorial must open a new editor
 * holding the tutorial file.
 */
package com.misatec.lolc.gui.client.textEdit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.NotationPanel;
import com.misatec.lolc.gui.client.ReferenceWindow;
import com.misatec.lolc.util.Constants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The command window's Window and Help menus open their windows.
 */
class WindowMenuTest {

	/**
	 * The command window singleton, fetched once on the event thread and used by every test.
	 */
	static CommandWindow window;

	@BeforeAll
	static void open() throws Exception {
		CommandWindowTest.asAClient();
		SwingUtilities.invokeAndWait(() -> window = CommandWindow.getCommandWindow());
	}

	/**
	 * Searches every menu whose title matches; null items, which JMenu returns for separators, are
	 * skipped.
	 */
	static JMenuItem item(String menu, String label) {
		for (int m = 0; m < window.getJMenuBar().getMenuCount(); m++) {
			JMenu jm = window.getJMenuBar().getMenu(m);
			if (jm.getText().equals(menu))
				for (int i = 0; i < jm.getItemCount(); i++)
					if (jm.getItem(i) != null && jm.getItem(i).getText().equals(label))
						return jm.getItem(i);
		}
		// A missing entry fails with its path, such as "Window > Counter".
		throw new AssertionError(menu + " > " + label + " is not in the menu");
	}

	static boolean showing(String title) {
		return Arrays.stream(Frame.getFrames()).anyMatch(f -> f.isShowing() && f.getTitle().equals(title));
	}

	@Test
	void windowItemsOpenTheirWindows() throws Exception {
		// Pairs of menu label and expected frame title; for example, "Transpose" opens a frame
		// titled "Notation".
		String[][] items = { { "Counter", "Counter" }, { "Network", "Network" }, { "Transpose", "Notation" },
				{ "LOLBot", "LOLBot" }, { "Music Notation", "Real-time Notation" } };
		// these and no more (Info and Pattern Library belong to the Console's and the library's menus)
		assertEquals(items.length, item("Window", "Counter").getParent().getComponentCount());
		for (String[] it : items) {
			SwingUtilities.invokeAndWait(() -> item("Window", it[0]).doClick());
			// The check runs in a second invokeAndWait, after the click's events have been
			// handled.
			SwingUtilities.invokeAndWait(() -> assertTrue(showing(it[1]), it[0]));
		}
	}

	/**
	 * A stream of c followed by all of its descendants, in preorder.
	 */
	static Stream<Component> all(Component c) {
		return Stream.concat(Stream.of(c), c instanceof Container
				? Arrays.stream(((Container) c).getComponents()).flatMap(WindowMenuTest::all) : Stream.empty());
	}

	@Test
	void transposePanelTransposesByTheChosenStepAndLogsAZoomOutOfRange() throws Exception {
		SwingUtilities.invokeAndWait(() -> item("Window", "Transpose").doClick());
		NotationPanel panel = NotationPanel.getTranspositionPanel();
		SwingUtilities.invokeAndWait(() -> {
			// The step box is recognised by its first item "+12" and the zoom field by its initial
			// text "50".
			all(panel).filter(c -> c instanceof JComboBox && "+12".equals(((JComboBox<?>) c).getItemAt(0)))
					.forEach(c -> ((JComboBox<?>) c).setSelectedItem("+2"));
			JTextField zoom = (JTextField) all(panel)
					.filter(c -> c instanceof JTextField && ((JTextField) c).getText().equals("50")).findFirst().get();
			zoom.setText("300");
			// Clicks the first button found under the zoom field's parent.
			CommandWindowTest.find(zoom.getParent(), JButton.class, false).doClick();
		});
		// The transpose step must already be 2.0 when the click returns.
		assertEquals(2.0, LocalEnvironment.getLocalEnv().getNotationTranspose());
		// waitFor polls up to 100 times, 50 ms apart, for the zoom message to reach the log.
		CommandWindowTest.waitFor(() -> LogPanel.getLogPanel().getTextArea().getText().contains("Zoom level"));
	}

	@Test
	void helpOpensTheReferencePageAndTheTutorialInACodeEditor() throws Exception {
		SwingUtilities.invokeAndWait(() -> item("Help", "Reference").doClick());
		assertTrue(ReferenceWindow.getRefWindow().isShowing());
		// the page loads in the background
		JEditorPane page = CommandWindowTest.find(ReferenceWindow.getRefWindow(), JEditorPane.class, false);
		CommandWindowTest.waitFor(() -> page.getPage() != null && page.getDocument().getLength() > 0);

		// A snapshot of the existing frames lets the tutorial editor be found as the one new
		// TextEditor frame.
		Frame[] before = Frame.getFrames();
		SwingUtilities.invokeAndWait(() -> item("Help", "Tutorial").doClick());
		TextEditor tutorial = (TextEditor) Arrays.stream(Frame.getFrames())
				.filter(f -> f instanceof TextEditor && !Arrays.asList(before).contains(f)).findFirst().orElse(null);
		assertNotNull(tutorial);
		// Windows line ends in the file are turned into "\n" before comparing with the text area.
		assertEquals(Files.readString(Path.of(Constants.DOC_PATH + "tutorial.lolc")).replace("\r\n", "\n"),
				tutorial.getTextArea().getText());
	}
}
