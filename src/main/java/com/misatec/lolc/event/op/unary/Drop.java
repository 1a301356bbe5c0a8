package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.LinkedList;

/**
 * Drop the first N(param[0]) events from a sequence, or the first N notes
 * (scale = 0), measures (scale = 1) or hypermeasures (scale = 2) from a score.
 */
public class Drop extends PatternOp {

	public Drop() {
		super();
	}

	@Override
	public Pattern eval(Pattern p, LinkedList<Float> params) {
		// Fractional counts are reported but still used after truncation, so 2.7 drops 2.
		float nf = params.get(0);
		int n = (int) nf;
		if (nf != n) {
		    LolcLog.err("invalid float argument. ");
		}

		if (p instanceof NotationScore) {
			Score s = ((NotationScore)p).getClonedScore();

			int opScale = paramToInt(params.get(1));
			// scale = 0 => jmsl note
			// scale = 1 => jmsl measure
			// scale = 2 => lolc default - hypermeasure
			if (opScale == 0) {
			    // count in jmsl note
			    while (n > 0) {
			        // Running out of measures returns at once without retranscribing.
			        if (s.size() == 0) {
			            LolcLog.warn("Tried to drop more notes than in stream; returning empty stream.");
			            return new NotationScore(s);
			        }

			        Track track = s.getMeasure(0).getStaff(0).getTrack(0);
			        // drop current measure if measure is already empty
			        if (track.size() == 0) {
			            s.getScoreCollection().deleteMeasure(s.getMeasure(0));
			            continue;
			        }

			        // keep dropping one note each iteration
			        track.deleteNote(track.getNote(0));
			        n--;
			    }

			    return new NotationScore(NotationUtils.retranscribeScore(s));

			} else {
			    // otherwise process as a whole unit
			    if (opScale == 2) {
			        // Converts hypermeasures to a measure count. For example, 2 at 4 measures per
			        // hypermeasure drops 8.
			        n *= GlobalEnvironment.getGlobalEnv().getMeasurePerHyperMeasure();
			    }

			    while (n > 0) {
			        if (s.size() == 0) {
			            LolcLog.warn("Tried to drop more measures than in stream; returning empty stream.");
			            break;
			        }

			        // delete measure
			        s.getScoreCollection().deleteMeasure(s.getMeasure(0));
			        n--;
			    }

			    return new NotationScore(s);
			}

		} else {
            // n must satisfy 0 < n < size. Dropping zero or dropping everything returns the
            // original pattern.
            if (n < p.size() && n > 0) {
                Event[] events = new Event[p.size() - n];
                System.arraycopy(p.getEvents(), n, events, 0, p.size() - n);
                return new Pattern(events);
            } else {
                LolcLog.err("Index is out of bound");
                LolcLog.warn("Returning original pattern");
                return p;
            }
		}
	}

	@Override
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.DROP;
	}

	@Override
	public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
		return null;
	}
	
}
