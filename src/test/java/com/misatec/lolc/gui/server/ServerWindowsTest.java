/*
 * Starts one server for all tests through ServerDialog: it puts a non-number in the first text
 * field, empties the second and clicks Start Server. It then waits until the Console window shows
 * with its menu bar. The tests share that running server and Console. They read the global tempo
 * and meter, click items of the Console's first menu and close the Console answering No. They also
 * connect a performer over a socket to load the visualisation and queue a score with no notes.
 * Helper methods find components by walking the Swing tree and poll conditions on the event
 * thread.
 */
package com.misatec.lolc.gui.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.gui.LogWindow;
import com.misatec.lolc.gui.client.textEdit.LogPanel;
import com.misatec.lolc.gui.server.visualization.NewServerVisualFrame;
import com.misatec.lolc.gui.server.visualization.ScheduledItem;
import com.misatec.lolc.network.protocol.InitMessage;
import com.misatec.lolc.network.server.ServerNetwork;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.NotationStream;
import com.softsynth.jmsl.score.Score;
import com.misatec.lolc.util.Constants;
import com.misatec.lolc.util.LolcLog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.core.PVector;

/**
 * The server as its Server dialog starts it (on its fixed port): the clock settings, the Console's
 * Action menu and closing the Console.
 */
class ServerWindowsTest {

	/**
	 * Depth first: adds the component itself, then each child in order, and returns the list it
	 * was given so calls can chain.
	 */
	static List<Component> all(Component c, List<Component> found) {
		found.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				all(child, found);
		return found;
	}

	/**
	 * The first AbstractButton under c whose text equals text; get() throws NoSuchElementException
	 * if there is none.
	 */
	static AbstractButton button(Container c, String text) {
		return (AbstractButton) all(c, new ArrayList<>()).stream()
				.filter(b -> b instanceof AbstractButton && text.equals(((AbstractButton) b).getText())).findFirst().get();
	}

	/**
	 * Checks every 50 ms, up to 200 times (about ten seconds), always on the event thread. The
	 * one-element array carries the result out of the lambda, and the test fails if the condition
	 * never holds.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception {
		boolean[] met = { false };
		for (int i = 0; i < 200 && !met[0]; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> met[0] = condition.getAsBoolean());
		}
		assertTrue(met[0]);
	}

	/**
	 * A showing JDialog is taken as the question asked when the Console closes.
	 */
	static boolean asking(Window w) {
		return w instanceof JDialog && w.isShowing();
	}

	@BeforeAll
	static void start() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ServerDialog dialog = new ServerDialog();
			List<Component> fields = all(dialog, new ArrayList<>());
			// Keeps only text fields, in tree order, so indexes 0 and 1 are the dialog's first two
			// fields.
			fields.removeIf(f -> !(f instanceof JTextField));
			((JTextField) fields.get(0)).setText("fast");
			((JTextField) fields.get(1)).setText("");
			button(dialog, "Start Server").doClick();
		});
		// The menu bar must exist, because later tests take its menu 0.
		waitFor(() -> LogWindow.getLogWindow().isShowing() && LogWindow.getLogWindow().getJMenuBar() != null);
	}

	@Test
	void fieldsThatAreNotNumbersLeaveTheTempoAndMeterTheDialogOffers() {
		// The fields held "fast" and an empty string, so these are the values the server keeps
		// when the inputs are not numbers.
		assertEquals(120, GlobalEnvironment.getGlobalEnv().getTempo());
		assertEquals(4, GlobalEnvironment.getGlobalEnv().getBeatPerMeasure());
	}

	@Test
	void eachDumpOfActionsGoesToItsOwnFile() throws Exception {
		// Files already in the stash directory are left out, so only this test's dumps are read
		// and deleted.
		List<String> before = Arrays.asList(new File(Constants.STASH_PATH).list());
		AbstractButton dump = button(LogWindow.getLogWindow().getJMenuBar().getMenu(0).getPopupMenu(),
				"Dump actions to file...");
		for (String code : new String[] { "k : \"p8.wav\"", "b : k[q, e, e]" }) {
			// The first click is expected to turn logging on and the second to turn it off, each
			// pair producing one file with the one line written between.
			SwingUtilities.invokeAndWait(dump::doClick);
			assertTrue(GlobalEnvironment.getGlobalEnv().isLogOn());
			LolcLog.getLog().write("alice", code);
			SwingUtilities.invokeAndWait(dump::doClick);
		}
		List<String> dumps = new ArrayList<>();
		for (File f : new File(Constants.STASH_PATH).listFiles())
			if (!before.contains(f.getName())) {
				// Drops everything up to the last "---- alice ----" header and its two tabs,
				// leaving the written code.
				dumps.add(Files.readString(f.toPath()).replaceAll("(?s).*---- alice ----\t\t", ""));
				f.delete();
			}
		// The directory listing has no fixed order, so dumps are compared in natural sort order.
		dumps.sort(null);
		assertEquals(Arrays.asList("b : k[q, e, e]\n", "k : \"p8.wav\"\n"), dumps);
	}

	@Test
	void answeringNoWhenTheConsoleClosesKeepsTheServerRunning() throws Exception {
		LogWindow console = LogWindow.getLogWindow();
		// The close event is only posted: a modal question on the event thread would keep
		// invokeAndWait from returning.
		SwingUtilities.invokeLater(() -> console.dispatchEvent(new WindowEvent(console, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(ServerWindowsTest::asking));
		// Answers No on every showing dialog.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(ServerWindowsTest::asking)
				.forEach(w -> button(w, "No").doClick()));
		// with No the program goes on (a System.exit would end this test's JVM)
		waitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(ServerWindowsTest::asking));
		assertTrue(console.isShowing());
	}

	/** A performer leaving and joining again and again while the visualisation draws. */
	@Test
	void performersJoiningAndLeavingKeepTheVisualisationDrawing() throws Exception {
		// Connects to the server's default port as a new performer; the InitMessage is the first
		// object sent.
		try (Socket carol = new Socket("localhost", ServerNetwork.getDefaultPortNum())) {
			ObjectOutputStream out = new ObjectOutputStream(carol.getOutputStream());
			out.writeObject(new InitMessage("carol", "Kelly"));
			out.flush();
			// The lookup throws NullPointerException while the connection is not yet registered
			// under a name, which counts as not yet joined.
			waitFor(() -> {
				try {
					return ServerNetwork.getCoder("carol") != null;
				} catch (NullPointerException e) {
					return false; // the connection has no name yet
				}
			});
			NewServerVisualFrame frame = NewServerVisualFrame.getVisualFrame();
			PApplet sketch = (PApplet) frame.getContentPane().getComponent(0);
			// The frame count before the churn, to check afterwards that drawing went on.
			int drawn = sketch.frameCount;
			// the sketch prints the error of a frame it skips
			PrintStream err = System.err;
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			// Anything printed to System.err during the loop fails the empty-string check below.
			System.setErr(new PrintStream(printed, true));
			try {
				// Removes and re-adds carol for three seconds while the sketch draws on its own
				// thread.
				for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end;) {
					frame.removePerformer("carol");
					frame.addPerformer("carol", "Kelly");
				}
			} finally {
				System.setErr(err);
			}
			assertTrue(sketch.frameCount > drawn + 10, "frames drawn meanwhile");
			assertEquals("", printed.toString());
		}
	}

	/** A scheduled notation stream whose score has no notes is queued and drawn with no events. */
	@Test
	void aScoreWithoutNotesIsScheduledAndDrawn() {
		Score empty = new Score(1, 1400, 800);
		empty.addMeasures(2, 4, 4);
		long now = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
		// A count of 1 and a score with no notes are expected to give an end time equal to the
		// start time.
		ScheduledItem item = new ScheduledItem(new NotationStream(null, new NotationScore(empty), "rests"), now, 1);
		item.draw(null, new PVector());
		assertEquals(now, item.getEndTime());
	}

	/** Reload all variables when the start-up file cannot be read says so in the Console. */
	@Test
	void aReloadThatCannotReadTheFileSaysSo() throws Exception {
		AbstractButton reload = button(LogWindow.getLogWindow().getJMenuBar().getMenu(0).getPopupMenu(),
				"Reload all variables...");
		// Moved aside so the reload cannot read it; the finally block renames it back even if the
		// click throws.
		File startup = new File(Constants.CODE_PATH + "startup.lolc");
		File aside = new File(Constants.CODE_PATH + "startup.lolc.aside");
		assertTrue(startup.renameTo(aside));
		try {
			SwingUtilities.invokeAndWait(reload::doClick);
		} finally {
			assertTrue(aside.renameTo(startup));
		}
		waitFor(() -> LogPanel.getLogPanel().getTextArea().getText().contains("Could not reload the variables"));
		// A second reload, with the start-up file back in place.
		SwingUtilities.invokeAndWait(reload::doClick);
	}
}
