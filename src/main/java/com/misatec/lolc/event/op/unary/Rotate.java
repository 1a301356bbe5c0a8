package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.LinkedList;

/**
 * To rotate a pattern Syntax rotate(<param>,<param>) : Arguments 1) specifies the
 * amount of indexing 2) for a notation score, the scale of rotation (0 notes,
 * 2 hypermeasures, otherwise measures)
 */
public class Rotate extends PatternOp {

	/**
	 * returns the method name
	 */
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.ROTATE;
	}

	/**
	 * Evaluates the given pattern, for a single patterns.
	 */
	public Pattern eval(Pattern p, LinkedList<Float> params) {
		int shiftAmount = paramToInt(params.get(0));
		if (p instanceof NotationScore) {
			Score s = ((NotationScore) p).getClonedScore();
			int opScale = paramToInt(params.get(1));
			// The sign of the first argument sets the direction: a negative value rotates left,
			// anything else rotates right.
			boolean leftShift = shiftAmount < 0;
			shiftAmount = Math.abs(shiftAmount);

			// rotate by individual notes (default).
			if (opScale == 0) {
				// Each pass moves a single note, so a shift of 3 runs three passes.
				for (int i = 0; i < shiftAmount; i++) {
					// Remove empty measures from the beginning / end of
					// the score
					while (s.getMeasure(0).getStaff(0).getTrack(0).size()==0) {
						s.getScoreCollection().deleteMeasure(s.getMeasure(0));
					}

					while(s.getMeasure(s.size()-1).getStaff(0).getTrack(0).size() == 0) {
						s.getScoreCollection().deleteMeasure(s.getMeasure(s.size()-1));
					}

					Track first = s.getMeasure(0).getStaff(0).getTrack(0);
					Track last = s.getMeasure(s.size()-1).getStaff(0).getTrack(0);


					if (leftShift){
						Note note = first.getNote(0);
						first.deleteNote(note);
						// A note taken off the front is added at the end of the score, and one
						// taken off the end is put at the front of the first measure.
						s.addNote(note);

					} else {
						Note note = last.getNote(last.size()-1);
						last.deleteNote(note);
						first.insertNote(note,0);
					}
				}
				return new NotationScore(NotationUtils.retranscribeScore(s));

			} else {

				if (opScale == 2) {
					// For example, a shift of 2 hypermeasures with 4 measures per hypermeasure
					// moves 8 measures.
					shiftAmount = shiftAmount
							* GlobalEnvironment.getGlobalEnv()
							.getMeasurePerHyperMeasure();
				}
				for (int i = 0; i < shiftAmount; i++) {
					if (leftShift) {
						// Copy, insert at the end, paste, then delete the original: the first
						// measure is duplicated at the end before the source is removed.
						s.setSelectedMeasure(s.getMeasure(0));
						s.copy(Score.copyBuffer);
						s.insertMeasure(s.size());
						s.paste();
						s.getScoreCollection().deleteMeasure(s.getMeasure(0));
					} else {
						s.setSelectedMeasure(s.getMeasure(s.size() - 1));
						s.copy(Score.copyBuffer);
						s.insertMeasure(0);
						s.paste();
						s.getScoreCollection().deleteMeasure(
								s.getMeasure(s.size() - 1));
					}
				}
				return new NotationScore(s);
			}
		} else {
			shiftAmount = shiftAmount % p.size();
			Event[] events = new Event[p.size()];
			// For a negative shift s, the first -s events go to the tail. For example, with size 5
			// and s = -2, events 0 and 1 land at positions 3 and 4.
			if (shiftAmount < 0) {
				System.arraycopy(p.getEvents(), 0, events, p.size()
						+ shiftAmount, -shiftAmount);
				System.arraycopy(p.getEvents(), -shiftAmount, events, 0, p
						.size()
						+ shiftAmount);
				return new Pattern(events);
			} else if (shiftAmount > 0) {
				System.arraycopy(p.getEvents(), 0, events, shiftAmount, p
						.size()
						- shiftAmount);
				System.arraycopy(p.getEvents(), p.size() - shiftAmount, events,
						0, shiftAmount);
				return new Pattern(events);
			}
			// A shift of 0 returns a new Pattern built from the original one.
			return new Pattern(p);
		}
	}

	/**
	 * Not used in this case
	 */
	public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {

		return null;
	}

}
