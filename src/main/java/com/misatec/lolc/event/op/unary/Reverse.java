package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.softsynth.jmsl.score.Measure;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * To reverse a pattern front to back Syntax reverse(<param>) : Argument for a
 * notation score the scale of reversal (1 measures, 2 hypermeasures, otherwise
 * notes); for a pattern each event is replaced with the one at the other end,
 * so the last event is now the first
 */
public class Reverse extends PatternOp {

	/**
	 * returns the method name
	 */
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.REVERSE;
	}

	/**
	 * Evaluates the given pattern, for a single patterns.
	 */
	public Pattern eval(Pattern p, LinkedList<Float> params) {
		if (p instanceof NotationScore) {
			Score s = ((NotationScore) p).getClonedScore();
			Score result = new Score(s.getNumStaves(), 1400, 800, "blank", false);
			int opScale = paramToInt(params.get(0));
			// reverse by measure.
			if (opScale == 1) {
				// Each measure is inserted at index 0, so the measure read last ends up first; the
				// notes inside a measure keep their order.
				for (int i = 0; i < s.size(); i++) {
					Measure m = s.getMeasure(i);
					result.getScoreCollection().insertMeasure(m, 0);
				}
				return new NotationScore(result);
				// reverse by hypermeasure.
			} else if (opScale == 2) {
				int hyperLength = GlobalEnvironment.getGlobalEnv()
						.getMeasurePerHyperMeasure();

				for (int i = 0; i < s.size(); i = i + hyperLength) {
					for (int j = i; j < i + hyperLength && j < s.size(); j++) {
						Measure m = s.getMeasure(j);
						// Inserting at j % hyperLength reverses measures only within each
						// hypermeasure, while the hypermeasure groups stay in place.
						result.getScoreCollection().insertMeasure(m, j % hyperLength);
					}
				}
				return new NotationScore(result);
			} else {

				// Notes are appended one by one into a single starting measure and regrouped into
				// measures later by retranscribeScore.
				result.addMeasure(GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(), GlobalEnvironment.getGlobalEnv().getBeatUnitInt());
				result.getMeasure(0).getStaff(0).setKeySignature(s.getMeasure(0).getStaff(0).getKeySignature());

				for (int i = s.size() - 1; i >= 0; i--) {
					Track t = s.getMeasure(i).getStaff(0).getTrack(0);
					for (int j = t.size() - 1; j >= 0; j--) {
						Note n = t.getNote(j);
						// Walking backwards swaps the ends of each tie: a note that tied into the
						// next one now follows it, so its tie in and tie out trade places.
						boolean tiedIn = n.getTiedIn();
						n.setTiedIn(n.getTiedOut());
						n.setTiedOut(tiedIn);

						result.addNote(n);

					}
				}

				// Notes were added with no regard to bar lines, so the result must be
				// retranscribed before use.
				return new NotationScore(NotationUtils.retranscribeScore(result));
			}
		} else {
			// Arrays.asList wraps the array returned by getEvents, so Collections.reverse reorders
			// that array in place.
			List<Event> events = Arrays.asList(p.getEvents());
			Collections.reverse(events);

			return new Pattern(events);
		}
	}

	/**
	 * Not used in this case
	 */
	public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {

		return null;
	}

}
