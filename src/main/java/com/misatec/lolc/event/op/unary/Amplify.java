/*
 * Scales the loudness of a pattern by the factor in the first parameter. For a notation score it
 * works on a clone: each note on the first track of the first staff of every measure gets its
 * dynamic rescaled into 1 to 8, and the clone is retranscribed into a new score. For any other
 * pattern each event's amplitude is multiplied in place and the same pattern is returned.
 */
package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.LinkedList;

public class Amplify extends PatternOp {
    public Amplify() {
        super();
    }

    @Override
    public Pattern eval(Pattern p, LinkedList<Float> params) {
        double dynamicPercentage = params.get(0);

        if (p instanceof NotationScore) {
            Score result = ((NotationScore) p).getClonedScore();
            int curDynamic;
            int newDynamic;
            for (int i=0; i<result.size(); i++) {
                Track t = result.getMeasure(i).getStaff(0).getTrack(0);
                for (int j=0; j<t.size(); j++) {
                    curDynamic = t.getNote(j).getDynamic();
                    if (curDynamic == 0) {
                        // for pitches where dynamics were not specified
                        curDynamic = 5;
                    }
                    // The cast truncates before clamping: dynamic 5 times 1.5 gives 7.5, stored as
                    // 7; times 0.1 gives 0.5, truncated to 0 and raised to 1.
                    newDynamic = (int) (curDynamic * dynamicPercentage);
                    if (newDynamic > 8) {
                        newDynamic = 8;
                    } else if (newDynamic < 1) {
                        newDynamic = 1;
                    }
                    t.getNote(j).setDynamic(newDynamic);
                }
            }
            return new NotationScore(NotationUtils.retranscribeScore(result));
        } else {
            for (int i=0; i<p.size(); i++) {
                // Unlike the score branch, amplitudes here are not clamped, and the input pattern
                // itself is changed.
                p.getEvent(i).setAmp((float) (p.getEvent(i).getAmp() * dynamicPercentage));
            }
            return p;
        }
    }

    @Override
    public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
        return null;
    }

    @Override
    public LolcMethod.Method getMethodName() {
        return LolcMethod.Method.AMPLIFY;
    }
}
