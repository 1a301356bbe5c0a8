package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;

import java.util.LinkedList;

/**
 * Warp pattern. A notation score is shuffled and differentiated; other
 * patterns get random notes, amplitudes and sounds.
 */
public class Warp extends PatternOp {
	
	/**
	 * returns the method name
	 */
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.WARP;
	}


	/**
	 * Evaluates the given pattern, for a single patterns.
	 */
	@Override

	public Pattern eval(Pattern pattern, LinkedList<Float> params) {
		if (pattern instanceof NotationScore) {
			Shuffle shuffle = new Shuffle();
			Differentiate diff = new Differentiate();

			// The same params go to both Shuffle and Differentiate, so the first argument serves
			// as both the shuffle scale and the input for Differentiate.
			Pattern result = shuffle.eval(pattern,params);
			result = diff.eval(result,params);
			return result;
		}
		else {
			Event[] events = new Event[pattern.size()];
			for(int i=0;i<pattern.size();i++) {
				// Each event gets a random note, amplitude and sound index taken from the input,
				// with a fixed value of 1.0 for its third field. Only the event count is kept from
				// the input pattern.
				events[i] = new Event(PatternConstants.NOTES[(int) (Math.random()*PatternConstants.NOTES.length)],
						PatternConstants.AMPS[(int) (Math.random()*PatternConstants.AMPS.length)],
						1.0F,pattern.getSoundIndices()[(int) (Math.random()*pattern.getSoundIndices().length)]);
			}
			return new Pattern(events);
		}
	}


	/**
	 * Not used in this case.
	 */

	public Pattern eval(Pattern pattern1, Pattern pattern2, LinkedList<Float> params) {

		return null;
	}

}
