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

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// we interpret Mirror as the stream followed by its reversed copy
public class Mirror extends PatternOp {
	
	public Mirror() {
		super();
	}

	@Override
	public Pattern eval(Pattern p, LinkedList<Float> params) {
	    // case 1: we are dealing with notescore
	    if (p instanceof NotationScore) {
			Score s = ((NotationScore)p).getClonedScore();
			// Starts with one empty measure carrying the global meter and the key of the first
			// source measure.
			Score result = new Score(s.getNumStaves(), 1400, 800, "blank", false);
			result.addMeasure(GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(), GlobalEnvironment.getGlobalEnv().getBeatUnitInt());
			result.getMeasure(0).getStaff(0).setKeySignature(s.getMeasure(0).getStaff(0).getKeySignature());
			
			int opScale = paramToInt(params.get(0));
			// scale = 0 => note
			// scale = 1 => measure
			// scale = 2 => lolc default - hypermeasure
			if (opScale == 0) {
				// note-wise mirror - flip one note at a time
				// copy notes from front to back
				for (int i=0; i<s.size(); i++) {
					Track t = s.getMeasure(i).getStaff(0).getTrack(0);
					for (int j=0; j<t.size(); j++) {
						Note n = t.getNote(j);
						result.addNote(n);
					}
 				}
				
				// copy notes from back to front
				for (int i=s.size()-1; i>=0; i--) {
					Track t = s.getMeasure(i).getStaff(0).getTrack(0);
					for (int j=t.size()-1; j>=0; j--) {
						// A copy, so the tie edits leave the note of the forward half as it was.
						Note n = Note.cloneNote(t.getNote(j));
						
						// On reversal, a tie into a note becomes a tie out of it, and a tie out of
						// it becomes a tie into it.
						boolean tiedIn = n.getTiedIn();
						n.setTiedIn(n.getTiedOut());
						n.setTiedOut(tiedIn);
						result.addNote(n);
					}
				}				
				
				return new NotationScore(NotationUtils.retranscribeScore(result));
			}
			else if (opScale == 1) {
				// measure-wise mirror - flip one measure at a time
				for (int i=0; i<s.size(); i++) {
					// The same measure objects are inserted twice, once going forward and once
					// going backward.
					result.insertMeasure(s.getMeasure(i));
				}
				for (int i=s.size()-1; i>=0; i--) {
					result.insertMeasure(s.getMeasure(i));
				}
				
				return new NotationScore(NotationUtils.retranscribeScore(result));
			}
			else {
				// flip one hypermeasure at a time
				// copy measures from front to back
				for (int i=0; i<s.size(); i++) {
					result.insertMeasure(s.getMeasure(i));
				}
				
				// copy measures from back to front
				int numMeasure = s.size();
				// The first group holds numMeasure % 4 measures and the later groups hold four
				// each. For example, 6 measures split into [0,1] and [2..5], and the backward pass
				// emits 2..5 and then 0,1.
				int numHyperMeasure = numMeasure / 4 + 1;
				int numFirstHyperMeasure = numMeasure % 4; 
				 
				for (int i=numHyperMeasure-1; i>=0; i--) {
					// through hypermeasure
					for (int j=0; j<((i == 0) ? numFirstHyperMeasure : 4); j++) {
						// through measures in a hypermeasure
						result.insertMeasure(s.getMeasure( ((i == 0) ? 0 : (i-1)) * 4 + ((i == 0) ? 0 : 1) * numFirstHyperMeasure + j));
					}
				}
				return new NotationScore(NotationUtils.retranscribeScore(result));
			}			
		} else {
		// case 2: we are dealing with simple pattern
	    Event[] events = new Event[p.size() * 2];
	    
	   // copy the first half 
	    System.arraycopy(p.getEvents(), 0, events, 0, p.size());
	   // then add the reversed second half
	    List<Event> rEvents = Arrays.asList(p.getEvents());
	    Collections.reverse(rEvents);
	    Event[] e = new Event[p.size()];
	    rEvents.toArray(e);
	    System.arraycopy(e, 0, events, p.size(), p.size());
	    
	    return new Pattern(events);
		}
	}

	@Override
	public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
	    return null;
	}

	@Override
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.MIRROR;
	}

}
