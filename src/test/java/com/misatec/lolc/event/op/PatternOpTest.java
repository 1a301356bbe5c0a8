/*
 * Tests the pattern operations on notation scores: fitting a score to a rhythm of events,
 * Differentiate, Rotate, Mirror and Concatenation. Each test builds its input with the helpers:
 * scale() loads scale.xml, score() builds a one-staff 4/4 score from durations with pitches rising
 * from 60, beats() makes an event n quarters long, and params() wraps the operation's arguments.
 * dump() flattens each result to one string, so every check is a single comparison. The half-note
 * test changes the shared global beat unit and meter, and restores them in finally so later tests
 * run in quarters and 4/4 again.
 */
package com.misatec.lolc.event.op;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.binary.Concatenation;
import com.misatec.lolc.event.op.unary.Differentiate;
import com.misatec.lolc.event.op.unary.Mirror;
import com.misatec.lolc.event.op.unary.Rotate;
import com.misatec.lolc.notation.NotationFile;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NoteFactory;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

class PatternOpTest {

	/**
	 * Reads only track 0 of staff 0 in each measure and puts " | " between measures; a note prints
	 * as pitch:duration, a rest as "r", and "~" marks a tie out, so a bar of two quarters then a
	 * tied quarter reads "60:1.0 62:1.0 64:1.0~".
	 */
	static String dump(Score s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.size(); i++) {
			Track t = s.getMeasure(i).getStaff(0).getTrack(0);
			b.append(i == 0 ? "" : " | ");
			for (int j = 0; j < t.size(); j++) {
				Note n = t.getNote(j);
				b.append(j == 0 ? "" : " ").append(n.isRest() ? "r" : String.valueOf((int) n.getPitchData()));
				b.append(':').append(n.getDurationData()).append(n.getTiedOut() ? "~" : "");
			}
		}
		return b.toString();
	}

	/** The one-staff C major scale in quarters (two 4/4 measures) that lib/score ships. */
	static NotationScore scale() {
		LinkedList<String> paths = new LinkedList<String>();
		paths.add("scale.xml");
		return new NotationScore(NotationFile.retrieveNotationSounds(paths));
	}

	/** A 4/4 score of notes with these durations and pitches 60, 61, ..., measures filled in turn. */
	static NotationScore score(double... durs) {
		Score s = new Score(1, 1400, 800, "blank", false);
		s.addMeasure(4, 4);
		for (int i = 0; i < durs.length; i++) {
			Note n = NoteFactory.makeNote(durs[i]);
			n.setPitchData(60 + i);
			s.addNote(n);
		}
		return new NotationScore(s);
	}

	static LinkedList<Float> params(float... values) {
		LinkedList<Float> l = new LinkedList<Float>();
		for (float v : values)
			l.add(v);
		return l;
	}

	static Event beats(int n) {
		// A quarter is taken as a fourth of getShortestNote(), so beats(3) lasts three times that
		// amount.
		int quarter = GlobalEnvironment.getGlobalEnv().getShortestNote() / 4;
		return new Event(n * quarter, 1.0F, 1.0F, 0);
	}

	@Test
	void fitNotationPatternJoinsOneCutCopyPerRhythmEvent() {
		// Events of 1 and 3 beats take the first beat (60) and then the first three beats (60 62
		// 64) of the scale, joined in event order.
		NotationScore fitted = (NotationScore) PatternOp.fitNotationPattern(scale(), new Event[] { beats(1), beats(3) });

		assertEquals("60:1.0 60:1.0 62:1.0 64:1.0", dump(fitted.getScore()));
	}

	@Test
	void fitNotationPatternPadsAShortScoreWithARest() {
		NotationScore threeBeats = (NotationScore) PatternOp.fitNotationPattern(scale(), new Event[] { beats(3) });
		// The fitted score has three beats, so the fourth beat asked for is filled with a quarter
		// rest.
		NotationScore fitted = (NotationScore) PatternOp.fitNotationPattern(threeBeats, new Event[] { beats(4) });

		assertEquals("60:1.0 62:1.0 64:1.0 r:1.0", dump(fitted.getScore()));
	}

	@Test
	void fitNotationPatternPadsInBeatsOfAHalfNoteUnit() {
		NotationScore threeBeats = (NotationScore) PatternOp.fitNotationPattern(scale(), new Event[] { beats(3) });
		// With a half-note beat and 2 beats per measure, events are measured in halves; the
		// finally block below puts back "q" and 4.
		GlobalEnvironment.getGlobalEnv().setBeatUnit("h");
		GlobalEnvironment.getGlobalEnv().setBeatPerMeasure(2);
		try {
			// two half-note beats (the three quarters and a quarter rest), then one
			int half = GlobalEnvironment.getGlobalEnv().getShortestNote() / 2;
			NotationScore fitted = (NotationScore) PatternOp.fitNotationPattern(threeBeats,
					new Event[] { new Event(2 * half, 1.0F, 1.0F, 0), new Event(half, 1.0F, 1.0F, 0) });
			// The first event of two halves needs four quarters, so it gets the three notes and a
			// rest; the second, of one half, gets 60 and 62.
			assertEquals("60:1.0 62:1.0 64:1.0 r:1.0 | 60:1.0 62:1.0", dump(fitted.getScore()));
		} finally {
			GlobalEnvironment.getGlobalEnv().setBeatUnit("q");
			GlobalEnvironment.getGlobalEnv().setBeatPerMeasure(4);
		}
	}

	@Test
	void differentiateFillsASlotRangeWithALoneNoteAndRefusesTooManyNotes() {
		// level 1: a measure of one note is filled by it
		String d = dump(((NotationScore) new Differentiate().eval(score(1, 1, 1, 1, 4), params(1, 0))).getScore());
		// score(1, 1, 1, 1, 4) is four quarters and then a whole note with pitch 64, so only the
		// last measure is checked.
		assertTrue(d.endsWith(" | 64:4.0"), d);
		// level 2: a group of one measure with one note
		assertEquals("60:4.0", dump(((NotationScore) new Differentiate().eval(score(4), params(2, 0))).getScore()));
		// level 2: twenty notes cannot take distinct places among a measure's sixteenth slots
		double[] twenty = new double[20];
		Arrays.fill(twenty, 0.125);
		NotationScore crowded = score(twenty);
		// The crowded score must come back as the same object; the preemptive timeout fails the
		// test after ten seconds rather than letting a search that never ends hang it.
		assertSame(crowded, assertTimeoutPreemptively(Duration.ofSeconds(10), () -> new Differentiate().eval(crowded, params(2, 0))));
	}

	@Test
	void rotateLeftByAMeasureMovesTheFirstMeasureToTheEnd() {
		// With the arguments -1 and 1, the first measure (60 to 65) moves behind the second.
		Pattern r = new Rotate().eval(scale(), params(-1, 1));
		assertEquals("67:1.0 69:1.0 71:1.0 72:1.0 | 60:1.0 62:1.0 64:1.0 65:1.0", dump(((NotationScore) r).getScore()));
	}

	@Test
	void noteMirrorKeepsTheTiesOfTheForwardHalf() {
		// the half note on beat 4 is tied over the barline
		NotationScore tied = new NotationScore(NotationUtils.retranscribeScore(score(1, 1, 1, 2, 3).getScore()));
		// Retranscribing splits the half note at the barline into two quarters, and the first of
		// them is tied out.
		assertEquals("60:1.0 61:1.0 62:1.0 63:1.0~ | 63:1.0 64:3.0", dump(tied.getScore()));

		NotationScore m = (NotationScore) new Mirror().eval(tied, params(0));
		// The mirrored half is appended in reverse order, and its tie stays on the note before the
		// barline rather than moving to the note after it.
		assertEquals("60:1.0 61:1.0 62:1.0 63:1.0~ | 63:1.0 64:3.0 | 64:3.0 63:1.0~ | 63:1.0 62:1.0 61:1.0 60:1.0", dump(m.getScore()));
	}

	@Test
	void catOfNotationAndSoundIsRefused() {
		NotationScore s = scale();
		// Joining a notation score with a sound pattern gives back the left operand itself.
		assertSame(s, new Concatenation().eval(s, new Pattern(new Event[] { beats(1) }), params()));
	}
}
