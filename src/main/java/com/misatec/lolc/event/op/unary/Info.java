/*
 * Logs the notation fields of every note on the first track of the first staff, measure by
 * measure, and returns the input unchanged; patterns that are not notation scores pass through
 * without output.
 */
package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.LinkedList;

public class Info extends PatternOp {

	public Info() {
		super();
	}

	@Override
	public Pattern eval(Pattern p, LinkedList<Float> params) {
		if(p instanceof NotationScore) {
			Score s1 = ((NotationScore)p).getScore();
			Track t1;
			
			for(int i = 0; i < s1.size(); i++){
				t1 = s1.getMeasure(i).getStaff(0).getTrack(0);
				LolcLog.info("Measure:" + i);
				for(int j = 0; j < t1.size(); j++){
					// AMP shows the note's dynamic level, not an event amplitude; ND is the
					// duration code, while DU and H are the duration and hold values.
					LolcLog.info("ND:" + t1.getNote(j).getNoteDur()
							+ " PI:" + t1.getNote(j).getPitchData()
							+ " DOT: " + t1.getNote(j).getNumDots()
							+ ", DU: " + t1.getNote(j).getDurationData()
							+ ", H: " + t1.getNote(j).getHoldData()
							+ " AMP: " + t1.getNote(j).getDynamic()
							+ " BE: " + t1.getNote(j).getBeamedOut()
							+ " TI: " + t1.getNote(j).getTiedIn()
							+ " TO: " + t1.getNote(j).getTiedOut());
				}
			}
		}
		return p;
	}

	@Override
	public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
		return null;
	}

	@Override
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.INFO;
	}

}
