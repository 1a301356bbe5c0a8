package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.util.EventDistributions;

import java.util.LinkedList;

/**
 * Splits a note or a pattern spread out to nodes extending to some amount of
 * beats Without overlapping of nodes
 */
public class Spread extends PatternOp {

	/**
	 * returns the method name
	 */
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.SPREAD;
	}

	/**
	 * Evaluates the given pattern, for a single pattern. The parameters are
	 * the duration, the number of notes and the spread ratio.
	 */
	@Override
	public Pattern eval(Pattern p, LinkedList<Float> params) {
		// The first argument is scaled into shortest-note units by the meter fraction. For
		// example, 2 * (4/4) * 16 = 32 when the shortest note is 16.
		float duration = params.get(0)
		* ((float) GlobalEnvironment.getGlobalEnv().getBeatPerMeasure() / GlobalEnvironment
				.getGlobalEnv().getBeatUnitInt())
				* GlobalEnvironment.getGlobalEnv().getShortestNote();
		int numNotes = params.get(1).intValue();
		double ratio = params.get(2);
		// A ratio of 1 or more is clamped to 1.01. A ratio in [0,1) maps to 128*(1-ratio); a ratio
		// of 0.5, for example, gives 64. A negative ratio is only logged and passed on unchanged.
		if (ratio >= 1) {
			ratio = 1.01;
		} else if (ratio < 0) {
			LolcLog.err("Error : Spread ratio should be in [0,1].");
		} else {
			ratio = 128 * (1 - ratio);
		}
		Event[] events = new Event[numNotes];
		for (int i = 0; i < numNotes; i++) {
			double dur = EventDistributions.genEntryDelayMyhill(
					(double) numNotes / duration, ratio);
			// The delay is rounded to the nearest power of two, with a minimum exponent of 0, so
			// 5.6 becomes 2^2 = 4.
			int noteIndex = (int) Math.max(
					0,Math.round(
					     Math.log(dur) / Math.log(2)
					)
				);


			int durInt = (int) Math.pow(2.0,noteIndex);
			// The duration is capped at 128.
			if (durInt > 128) durInt = 128;

			// Every generated event uses the first sound index of the source pattern.
			events[i] = new Event(durInt,PatternConstants.MEZO_FORTE,1,p.getSoundIndices()[0]);

		}

		if (p instanceof NotationScore) {
			return fitNotationPattern(p, events);
		} else {
			return fitPattern(p.getEvents(), events);

		}
	}

	/**
	 * Not used in this case.
	 */
	public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {

		return null;
	}

}
