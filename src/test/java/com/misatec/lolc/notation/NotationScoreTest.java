/*
 * Builds a small two-measure score and checks that NotationScore copies and serializes it with
 * every field intact, and that load and copy failures in NotationFile and NotationStream reach the
 * log panel. Scores are compared as strings produced by dump, so any field lost on the way shows
 * up as a text difference. Failures are read from the shared log panel's text, after the Swing
 * event queue has been drained.
 */
package com.misatec.lolc.notation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.gui.client.textEdit.LogPanel;

import com.misatec.lolc.notation.util.NotationUtils;
import com.softsynth.jmsl.score.KeySignature;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NotationScoreTest {

	/** Two 4/4 measures with a dotted note, a tie over the barline, a rest, marks and 2 flats. */
	static Score score() {
		// The durations add up to 1.5+0.5+3+1+2 = 8 beats, which is exactly two 4/4 measures. The
		// third note starts at beat 2 and lasts 3, so retranscribeScore splits it at the barline
		// into 2 + 1 tied parts.
		Score s = new Score(1, 1400, 800, "test", false);
		s.addMeasure(4, 4);
		KeySignature ks = new KeySignature();
		ks.setKeySignatureType(1);
		ks.setNumAccidentals(2);
		s.getMeasure(0).getStaff(0).setKeySignature(ks);
		Track t = s.getMeasure(0).getStaff(0).getTrack(0);
		double[][] notes = { { 1.5, 67 }, { 0.5, 65 }, { 3, 70 }, { 1, 0 }, { 2, 62 } };
		for (double[] n : notes) {
			// The first argument is the duration and the second the pitch; pitch 0 is the rest
			// named in the doc comment. The same text, with quotes and a line break, and the same
			// dynamic go on every note, so copies must keep characters that need escaping.
			Note note = new Note(n[0], n[1], 0.5, n[0]);
			note.setDynamic(7);
			note.setText("a \"b\"\nc");
			t.insertNote(note);
		}
		return NotationUtils.retranscribeScore(s);
	}

	/** Every field the notation operations read, per note, plus each measure's key and meter. */
	static String dump(Score s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.size(); i++) {
			b.append("| ").append(s.getMeasure(i).getTimeSig().getNumerator()).append('/')
					.append(s.getMeasure(i).getTimeSig().getDenominator()).append(' ')
					.append(s.getMeasure(i).getStaff(0).getKeySignature().getKeySignatureType())
					.append(s.getMeasure(i).getStaff(0).getKeySignature().getNumAccidentals());
			Track t = s.getMeasure(i).getStaff(0).getTrack(0);
			for (int j = 0; j < t.size(); j++) {
				Note n = t.getNote(j);
				b.append(' ').append(n.getPitchData()).append(':').append(n.getDurationData()).append(',')
						.append(n.getHoldData()).append(',').append(n.getNoteDur()).append('.').append(n.getNumDots())
						.append(n.getTiedIn()).append(n.getTiedOut()).append(n.getBeamedOut()).append(n.getDynamic())
						.append(n.getText()).append(n.getAccPref()).append(n.getPerformanceData()[4]);
			}
		}
		return b.toString();
	}

	@Test
	void clonedScoreIsAnEqualIndependentCopy() {
		NotationScore p = new NotationScore(score());
		Score clone = p.getClonedScore();

		// The string comparison covers every field dump reads, measure by measure.
		assertEquals(dump(p.getScore()), dump(clone));
		// Changing only the clone and then finding the original's pitch still at 67 shows the
		// notes are not shared between the two scores.
		clone.getMeasure(0).getStaff(0).getTrack(0).getNote(0).setPitchData(50);
		assertEquals(67.0, p.getScore().getMeasure(0).getStaff(0).getTrack(0).getNote(0).getPitchData());
	}

	@Test
	void notationPatternCrossesSerializationIntact() throws Exception {
		NotationScore p = new NotationScore(score());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(p);
		out.close();
		NotationScore back = (NotationScore) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(dump(p.getScore()), dump(back.getScore()));
	}

	static String log() throws Exception {
		// LolcLog.err queues the write twice on the event thread
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		return LogPanel.getLogPanel().getTextArea().getText();
	}

	@Test
	void aScoreFileThatCannotBeLoadedIsReported() throws Exception {
		// The path does not exist, so loading fails in the constructor and is reported to the log,
		// not thrown.
		NotationFile f = new NotationFile("no-such-score.xml");

		assertFalse(f.soundExists());
		assertTrue(log().contains("Could not load the score"), log());
	}

	@Test
	void aStreamWhoseScoreCannotBeCopiedIsReportedAndNotShown() throws Exception {
		NotationStream stream = new NotationStream(new LinkedList<NotationFile>(), new NotationScore(score()), "s");
		String tmp = System.getProperty("java.io.tmpdir");
		// the copy goes through a file in the temporary folder
		System.setProperty("java.io.tmpdir", tmp + "/no-such-folder");
		try {
			stream.sendEvent(1, 8, false, 0, false);
		} finally {
			System.setProperty("java.io.tmpdir", tmp);
		}

		assertTrue(log().contains("Could not copy the score of s"), log());
		// A failed copy leaves nothing scheduled, so nothing is shown.
		assertTrue(stream.getScheduledMeasures().isEmpty());
	}
}
