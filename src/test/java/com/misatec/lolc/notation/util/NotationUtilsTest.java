/*
 * Checks how NotationUtils.retranscribeScore regroups a score's notes into 4/4 measures, and that
 * saveScore reports a failed write. unbarred puts raw notes into one measure, and the output is
 * compared as compact "pitch:duration" text from dump. Splitting, tying, merging and mark copying
 * are each tested on their own short input.
 */
package com.misatec.lolc.notation.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.gui.client.textEdit.LogPanel;

import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NotationUtilsTest {

	/** One 4/4 measure holding the given notes as they are, with no regard to the barline. */
	static Score unbarred(Note... notes) {
		Score s = new Score(1, 1400, 800, "test", false);
		s.addMeasure(4, 4);
		for (Note n : notes) {
			s.getMeasure(0).getStaff(0).getTrack(0).insertNote(n);
		}
		return s;
	}

	/** "pitch:duration" per note ("r" for a rest, "~" for a tie out), measures split by " | ". */
	static String dump(Score s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.size(); i++) {
			Track t = s.getMeasure(i).getStaff(0).getTrack(0);
			b.append(i == 0 ? "" : " | ");
			for (int j = 0; j < t.size(); j++) {
				Note n = t.getNote(j);
				// The pitch is cast to int so 60.0 prints as "60", which keeps the expected
				// strings short.
				b.append(j == 0 ? "" : " ").append(n.isRest() ? "r" : String.valueOf((int) n.getPitchData()));
				b.append(':').append(n.getDurationData()).append(n.getTiedOut() ? "~" : "");
			}
		}
		return b.toString();
	}

	@Test
	void retranscribeRegroupsNotesIntoMeasures() {
		// Trace: 60 fills beats 0–3; 61 gets 1 beat, then a tie, then 2; 62 gets 2 beats, then a
		// tie, then 1, ending part way through the third measure.
		Score s = unbarred(new Note(3, 60, 0.5, 3), new Note(3, 61, 0.5, 3), new Note(3, 62, 0.5, 3));

		// 9 beats in 4/4: notes crossing a barline are split and tied, no rests pad the end
		assertEquals("60:3.0 61:1.0~ | 61:2.0 62:2.0~ | 62:1.0", dump(NotationUtils.retranscribeScore(s)));
	}

	@Test
	void retranscribeKeepsEachSourceNotesMarks() {
		Note split = new Note(3, 61, 0.5, 3);
		split.setDynamic(6);
		split.setText("la");
		// The second note starts at beat 3, so it is the one split across the barline.
		Score r = NotationUtils.retranscribeScore(unbarred(new Note(3, 60, 0.5, 3), split));

		Note before = r.getMeasure(0).getStaff(0).getTrack(0).getNote(1);
		Note after = r.getMeasure(1).getStaff(0).getTrack(0).getNote(0);
		// Both halves of the split note carry the text and dynamic of their source note.
		assertEquals("la 6 la 6", before.getText() + " " + before.getDynamic() + " " + after.getText() + " " + after.getDynamic());
		// The unmarked first note keeps dynamic 0, so marks are not spread to neighbours.
		assertEquals(0, r.getMeasure(0).getStaff(0).getTrack(0).getNote(0).getDynamic());
	}

	@Test
	void retranscribeMergesTiedNotesOfOnePitch() {
		Note c = new Note(1, 60, 0.5, 1);
		c.setTiedOut(true);
		Score s = unbarred(new Note(1, 62, 0.5, 1), c, new Note(1, 60, 0.5, 1), new Note(1, 64, 0.5, 1));

		// The tied 60 of 1 beat and the following 60 of 1 beat become a single 60 of 2 beats. The
		// total stays at 4 beats, so everything fits in one measure.
		assertEquals("62:1.0 60:2.0 64:1.0", dump(NotationUtils.retranscribeScore(s)));
	}

	@Test
	void retranscribeKeepsTheNoteAfterATieToAnotherPitch() {
		Note c = new Note(1, 60, 0.5, 1);
		c.setTiedOut(true);

		// The 64 after the tie is kept as its own note, and the 60 prints with no "~", so the tie
		// to a different pitch is not kept.
		assertEquals("60:1.0 64:1.0 65:2.0", dump(NotationUtils.retranscribeScore(unbarred(c, new Note(1, 64, 0.5, 1), new Note(2, 65, 0.5, 2)))));
	}

	@Test
	void aScoreThatCannotBeSavedIsReported(@TempDir File dir) throws Exception {
		// The folder "missing" is never created inside the JUnit temporary directory, so the write
		// has to fail.
		String path = new File(dir, "missing/s.xml").getPath();
		NotationUtils.saveScore(unbarred(new Note(1, 60, 0.5, 1)), path);

		// LolcLog.err queues the write twice on the event thread
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(LogPanel.getLogPanel().getTextArea().getText().contains("Could not save the score to " + path));
	}
}
