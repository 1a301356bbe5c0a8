/*
 * Builds a new pattern whose events reflect each duration around 128 and flip each amplitude's
 * position within PatternConstants.AMPS, keeping pitch, the dynamic-in flag and the sound index.
 */
package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.language.symbol.LolcMethod;

import java.util.LinkedList;

public class Invert extends PatternOp {
	
	public Invert() {
		super();
	}

	@Override
	public Pattern eval(Pattern p, LinkedList<Float> params) {
		Event[] events = new Event[p.size()];
	    for(int i = 0; i < p.size(); i++) {
	        // Distance from 128, with 0 raised to 1: 100 gives 28, 200 gives 72, 128 gives 1.
	        int dur = Math.abs(p.getEvent(i).getDur() - 128);
	        dur = (dur > 0) ? dur : 1;
	        int ampIndex = 0;
	        
	        // If an amplitude matches several entries the last index wins; with no match it stays
	        // 0 and maps to the last entry.
	        for (int j=0; j<PatternConstants.AMPS.length; j++) {
	        	if (Float.compare(p.getEvent(i).getAmp(), PatternConstants.AMPS[j]) == 0) {
	        		ampIndex = j;
	        	}
	        }
	        
	        // Index mirrored end to end: with n entries, index 0 becomes n-1 and index 1 becomes
	        // n-2.
	        events[i] = new Event(
	                dur,
	                PatternConstants.AMPS[PatternConstants.AMPS.length - 1 - ampIndex],
	                p.getEvent(i).getPitch(),
	                p.getEvent(i).isDynamicIn());
	        events[i].setSoundIndex(p.getEvent(i).getSoundIndex());
	    }
	    return new Pattern(events);
	}

	@Override
	public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
		return null;
	}

	@Override
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.INVERT;
	}

}
