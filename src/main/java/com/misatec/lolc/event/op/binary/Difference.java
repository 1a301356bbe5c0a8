/*
 * Subtracts p2 from p1 event by event with EventOp.subtract, working on a new Pattern built from
 * p1.
 */
package com.misatec.lolc.event.op.binary;

import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.EventOp;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;

import java.util.LinkedList;

public class Difference extends PatternOp {

    public Pattern eval(Pattern pattern, LinkedList<Float> params) {
        return null;
    }

    public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
        Pattern p = new Pattern(p1);
        int minSize;
        if (p1.size() > p2.size()) {
            minSize = p2.size();
        } else {
            minSize = p1.size();
        }
        // Only the first min(size) positions are subtracted. With 5 events in p1 and 3 in p2,
        // events 3 and 4 keep p1's values and p2 has no extras to use.
        for (int i=0; i<minSize; i++) {
            p.setEvent(EventOp.subtract(p1.getEvent(i), p2.getEvent(i)), i);
        }

        return p;
    }

    public LolcMethod.Method getMethodName() {
        return LolcMethod.Method.DIFFERENCE;
    }
}
