/*
 * Checks the client's "Currently playing" pane and pattern views. The pane runs on its own daemon
 * thread and takes schedules through schedPattern; shown reads its stream model on the event
 * thread. Other tests evaluate LOLC code to define streams and give one sound file features. They
 * then check that VisualPattern sets an event's pitch from those features and that VariableColor
 * gives notes an octave apart the same hue. The last test drives FilterPane's combo box and list
 * to filter a PatternListPane.
 */
package com.misatec.lolc.gui.client.visualization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.gui.client.visualization.util.VariableColor;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.notation.util.NoteInfo;
import com.misatec.lolc.util.LolcVariableInfo;
import com.misatec.lolc.util.features.LolcSoundFeatures;

import java.awt.Color;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * "Currently playing": performers' schedules as they arrive from the server; the pattern
 * list's bars and colours and its Organize filter.
 */
class PlayListPaneTest {

	/**
	 * Reads the model on the Swing thread because the pane's thread may change it meanwhile; the
	 * names keep model order.
	 */
	private static List<String> shown(PlayListPane pane) throws Exception {
		List<String> names = new LinkedList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < pane.getStreamModel().size(); i++) {
				names.add(((StreamInfo) pane.getStreamModel().get(i)).getVarName());
			}
		});
		return names;
	}

	@Test
	void aPatternIsListedUntilItsEndTime() throws Exception {
		PlayListPane pane = new PlayListPane();
		// As a daemon, the pane's thread doesn't keep the JVM alive after the tests end.
		Thread t = new Thread(pane);
		t.setDaemon(true);
		t.start();
		long now = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
		pane.schedPattern("plShort", "alice", now, now + 500);
		// scheduled again while listed: still one row
		pane.schedPattern("plShort", "alice", now, now + 500);
		pane.schedPattern("plLong", "bob", now, now + 60000);
		// The wait gives the pane's thread time to list both entries. plShort ends at now + 500,
		// so after the next 1000 ms, about 1100 ms past now, it is gone while plLong, ending at
		// now + 60000, stays.
		Thread.sleep(100);
		assertEquals(Arrays.asList("plShort", "plLong"), shown(pane));

		Thread.sleep(1000);
		assertEquals(Arrays.asList("plLong"), shown(pane));

		pane.clearPlayList();
		assertEquals(Arrays.asList(), shown(pane));
	}

	@Test
	void eachBarTakesItsOwnSoundsCentroidAndANoteItsPitchClassHue() throws Exception {
		assertTrue(new LolcInterpreter().eval("vp1 : \"p8.wav\"; vp2 : \"s7.wav\"; vp3 : cat(vp1[q], vp2[q])"));
		// Maps the name vp2 to its first sound buffer and gives it features; the second value,
		// 2000, is what vp3's second event, played from vp2, is expected to take as pitch.
		LolcVariableInfo.addFileToVarMapping("vp2", LolcVariable.get("vp2").getSoundBufs()[0]);
		LolcVariableInfo.addVariableSoundFeatures("vp2", new LolcSoundFeatures(0.5, 2000, 1000));
		Stream vp3 = LolcVariable.get("vp3");
		float first = vp3.getPattern().getEvent(0).getPitch();
		// Built only for what it does to vp3's events.
		new VisualPattern(vp3);
		// only the second event's sound has features
		assertEquals(first, vp3.getPattern().getEvent(0).getPitch());
		assertEquals(2000f, vp3.getPattern().getEvent(1).getPitch());

		// one semitone below middle C has the hue of the B above it
		float[] below = hsb(VariableColor.getColor(new NoteInfo(1, 59, 0.6, 0)));
		float[] above = hsb(VariableColor.getColor(new NoteInfo(1, 71, 0.6, 0)));
		assertEquals(above[0], below[0], 0.01);
	}

	private static float[] hsb(Color c) {
		// Index 0 of the returned array is the hue the test compares.
		return Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
	}

	@Test
	void filteringBySoundFileMatchesTheFileTheListShows() throws Exception {
		assertTrue(new LolcInterpreter().eval("fp1 : \"p8.wav\"; fp2 : \"s7.wav\"; fp3 : cat(fp1[q], fp2[q]); fp4 : drop(fp3, 1)"));
		PatternListPane patterns = new PatternListPane(false);
		FilterPane filter = new FilterPane(patterns);
		// Component 0 of the filter pane is the combo box, and component 1 a scroll pane whose
		// view is the list of entries to filter by.
		JList files = (JList) ((JScrollPane) filter.getComponent(1)).getViewport().getView();
		// Selects the third Organize choice, under which fp4 is expected to appear in the list.
		SwingUtilities.invokeAndWait(() -> ((JComboBox) filter.getComponent(0)).setSelectedIndex(2));
		List<String> listed = new LinkedList<String>();
		// Polls up to 50 times at 50 ms, since the list fills only after the selection.
		for (int i = 0; i < 50 && !listed.contains("fp4"); i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				listed.clear();
				for (int j = 0; j < files.getModel().getSize(); j++)
					listed.add(((StreamInfo) files.getModel().getElementAt(j)).getVarName());
			});
		}
		// fp4's one event plays s7.wav, its second sound
		SwingUtilities.invokeAndWait(() -> files.setSelectedIndex(listed.indexOf("fp4")));
		List<String> shown = new LinkedList<String>();
		for (Stream s : patterns.getShownStreams())
			shown.add(s.getVarName());
		// Only streams that use fp4's sound file are shown: fp2 uses it, fp1 doesn't.
		assertTrue(shown.contains("fp2"));
		assertFalse(shown.contains("fp1"));
	}
}
