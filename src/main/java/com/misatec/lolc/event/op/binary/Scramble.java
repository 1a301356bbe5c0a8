/*
 * Concatenates p1 and p2 with Concatenation and passes the joined pattern, with the same params,
 * to Shuffle. When Concatenation refuses a notation/event mix it yields p1, so then only p1 is
 * shuffled.
 */
package com.misatec.lolc.event.op.binary;

import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.event.op.unary.Shuffle;
import com.misatec.lolc.language.symbol.LolcMethod;

import java.util.LinkedList;

/**
 * <p1> # <p2>
 * Shuffle([p1 p2])
 */
public class Scramble extends PatternOp {
    public Pattern eval(Pattern pattern, LinkedList<Float> params) {
        return null;
    }

    public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
        return new Shuffle().eval(new Concatenation().eval(p1, p2, params), params);
    }

    public LolcMethod.Method getMethodName() {
        return LolcMethod.Method.SCRAMBLE;
    }
}
