package com.misatec.lolc.event.op;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.notation.NotationFile;
import com.misatec.lolc.notation.NotationScore;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.LinkedList;

import org.junit.jupiter.api.Test;

class PatternOpTest {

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

	static Event beats(int n) {
		int quarter = GlobalEnvironment.getGlobalEnv().getShortestNote() / 4;
		return new Event(n * quarter, 1.0F, 1.0F, 0);
	}

	@Test
	void fitNotationPatternJoinsOneCutCopyPerRhythmEvent() {
		NotationScore fitted = (NotationScore) PatternOp.fitNotationPattern(scale(), new Event[] { beats(1), beats(3) });

		assertEquals("60:1.0 60:1.0 62:1.0 64:1.0", dump(fitted.getScore()));
	}

	@Test
	void fitNotationPatternPadsAShortScoreWithARest() {
		NotationScore threeBeats = (NotationScore) PatternOp.fitNotationPattern(scale(), new Event[] { beats(3) });
		NotationScore fitted = (NotationScore) PatternOp.fitNotationPattern(threeBeats, new Event[] { beats(4) });

		assertEquals("60:1.0 62:1.0 64:1.0 r:1.0", dump(fitted.getScore()));
	}
}
