package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.LinkedList;

/**
 * truncate a pattern by removing its last N elements. Syntax trunc(<param>)
 * Arguments the number of elements to remove; for a notation score a second
 * argument gives the scale (0 notes, 2 hypermeasures, otherwise measures).
 */
public class Truncate extends PatternOp {

	/**
	 * returns the method name
	 */
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.TRUNC;
	}

	/**
	 * Evaluates the given pattern, for a single patterns.
	 */
	public Pattern eval(Pattern p, LinkedList<Float> params) {
		int n = paramToInt(params.get(0));
		if (p instanceof NotationScore) {

			Score s = ((NotationScore) p).getClonedScore();
			int opScale = paramToInt(params.get(1));
			if (opScale == 0) {

				// Empty trailing measures are removed without counting toward n, so only real
				// notes count.
				while (n > 0) {
					// Removal stops with a warning once the score runs out of measures.
					if (s.size() == 0) {
						LolcLog.warn("Tried to truncate more "
								+ "notes than in stream; " + "returning empty stream.");
						break;
					}
					Track track = s.getMeasure(s.size() - 1).getStaff(0)
					.getTrack(0);
					if (track.size() == 0) {
						s.getScoreCollection().deleteMeasure(
								s.getMeasure(s.size() - 1));
					} else {
						track.deleteNote(track.getNote(track.size() - 1));
						n--;
					}
				}
			} else {
				if (opScale == 2) {
					// For example, truncating 2 hypermeasures at 4 measures each removes 8
					// measures.
					n = n
					* GlobalEnvironment.getGlobalEnv()
					.getMeasurePerHyperMeasure();
				}
				while (n > 0) {
					if (s.size() == 0) {
						LolcLog
						.warn("Tried to truncate more "
								+ "measures than in stream; "
								+ "returning empty stream.");
						break;
					}
					s.getScoreCollection().deleteMeasure(
							s.getMeasure(s.size() - 1));
					n--;
				}
			}
			return new NotationScore(s);
		} else {
			// For plain patterns n must fall within 1..size-1. Removing every event, or a value of
			// 0 or less, logs an error and returns the input itself.
			if (n < p.size() && n > 0) {
				Event[] events = new Event[p.size() - n];
				System.arraycopy(p.getEvents(), 0, events, 0, p.size() - n);
				return new Pattern(events);
			} else {
				LolcLog.err("Index is out of bound");
				LolcLog.warn("Returning original pattern");
				return p;
			}
		}

	}

	/**
	 * Not used in this case
	 */
	public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {

		return null;
	}

}
