/*
 * Combines two events field by field, subtracting or adding duration, amplitude and pitch, and the
 * result keeps the first event's sound index.
 */
package com.misatec.lolc.event.op;

import com.misatec.lolc.event.Event;
import com.misatec.lolc.language.parse.EventInterpreter;

public class EventOp {

    public static Event subtract(Event e1, Event e2){
        int dur = e1.getDur() - e2.getDur();
        float amp = e1.getAmp() - e2.getAmp();
        float pitch = e1.getPitch() - e2.getPitch();

        // A field at zero or below is replaced by the interpreter's conversion of a fixed symbol.
        if (dur <= 0) dur = EventInterpreter.convertDur("u");
        if (amp <= 0) amp = EventInterpreter.convertAmp("ppp");
        if (pitch <= 0) pitch = EventInterpreter.convertPitch("i");
        return new Event(dur, amp, pitch, e1.getSoundIndex());
    }

    public static Event add(Event e1, Event e2){
        int dur = e1.getDur() + e2.getDur();
        float amp = e1.getAmp() + e2.getAmp();
        float pitch = e1.getPitch() + e2.getPitch();

        // Only amplitude is capped here; duration and pitch sums are kept as they are.
        if (amp > 1) amp = EventInterpreter.convertAmp("fff");
        return new Event(dur, amp, pitch, e1.getSoundIndex());
    }
}
