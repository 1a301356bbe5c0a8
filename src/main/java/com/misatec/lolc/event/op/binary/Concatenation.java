/*
 * Joins two patterns end to end. For two notation scores, s1's measures and then s2's are copied
 * into a new score, which is retranscribed. For two event patterns, the event arrays are copied
 * into one new array. A notation score and an event pattern cannot be joined: the error is logged
 * and p1 is returned unchanged.
 */
package com.misatec.lolc.event.op.binary;

import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.Composable;
import com.softsynth.jmsl.score.Score;

import java.util.Enumeration;
import java.util.LinkedList;

/**
 * <pattern1> <pattern2>
 */
public class Concatenation extends PatternOp {

    /**
     * Concatenation needs two operands; the one-pattern form returns null.
     */
    public Pattern eval(Pattern pattern, LinkedList<Float> params) {
        return null;
    }

    public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
        if (p1 instanceof NotationScore && p2 instanceof NotationScore) {
            Score s1 = ((NotationScore) p1).getClonedScore();
            Score s2 = ((NotationScore) p2).getClonedScore();
            Score result = new Score(s1.getNumStaves(), 1400, 800, "blank", false);
            // Every element of each score's collection is added in order, so the result holds all
            // of s1's measures followed by all of s2's.
            Enumeration<Composable> e = s1.getScoreCollection().elements();
            while (e.hasMoreElements()) {
                Composable o = e.nextElement();
                result.getScoreCollection().add(o);
            }
            e = s2.getScoreCollection().elements();
            while (e.hasMoreElements()) {
                Composable o = e.nextElement();
                result.getScoreCollection().add(o);
            }
            return new NotationScore(NotationUtils.retranscribeScore(result));
        } else if (!(p1 instanceof NotationScore) && !(p2 instanceof NotationScore)) {
            // The new array has length p1.size()+p2.size(), and p2's events start at index
            // p1.size().
            Event[] events = new Event[p1.size()+p2.size()];
            System.arraycopy(p1.getEvents(), 0, events, 0, p1.size());
            System.arraycopy(p2.getEvents(), 0, events, p1.size(), p2.size());
            return new Pattern(events);
        } else {
            LolcLog.err("Cannot cat notation and sound together.");
            return p1;
        }
    }

    public LolcMethod.Method getMethodName() {
        return LolcMethod.Method.CONCAT;
    }
}
