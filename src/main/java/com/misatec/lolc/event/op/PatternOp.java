/*
 * Applies named pattern operations to streams: the static eval maps each LolcMethod.Method to an
 * operation object and a helper that checks how many streams and numeric parameters were given,
 * copies the first stream, runs the operation's unary or binary eval on its pattern, and records
 * the operation name and parent variables on the copy. Sound streams, notation streams and groups
 * of sound streams take separate branches, and groups are processed member by member through the
 * same helpers. Count mismatches are logged and yield null. Two further helpers rebuild a sound
 * pattern or a notation score so that it repeats once per rhythm event, scaled to that event's
 * length.
 */
package com.misatec.lolc.event.op;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.BufferedGroupStream;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.op.binary.Alternate;
import com.misatec.lolc.event.op.binary.Concatenation;
import com.misatec.lolc.event.op.binary.Difference;
import com.misatec.lolc.event.op.binary.Merge;
import com.misatec.lolc.event.op.binary.Replace;
import com.misatec.lolc.event.op.binary.Scramble;
import com.misatec.lolc.event.op.unary.Amplify;
import com.misatec.lolc.event.op.unary.Differentiate;
import com.misatec.lolc.event.op.unary.Drop;
import com.misatec.lolc.event.op.unary.Info;
import com.misatec.lolc.event.op.unary.Invert;
import com.misatec.lolc.event.op.unary.Mirror;
import com.misatec.lolc.event.op.unary.Reverse;
import com.misatec.lolc.event.op.unary.Rotate;
import com.misatec.lolc.event.op.unary.Shuffle;
import com.misatec.lolc.event.op.unary.Spread;
import com.misatec.lolc.event.op.unary.Transpose;
import com.misatec.lolc.event.op.unary.Truncate;
import com.misatec.lolc.event.op.unary.Warp;
import com.misatec.lolc.event.util.PatternConversion;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.NotationStream;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.osc.OSCMessage;
import com.misatec.lolc.osc.OSCStream;
import com.misatec.lolc.sound.BufferedStream;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.Measure;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NoteFactory;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Staff;
import com.softsynth.jmsl.score.Track;

import java.util.Arrays;
import java.util.LinkedList;

public abstract class PatternOp {

    /**
     * Unary form, called by unaryEval with the stream's pattern and a parameter list that by then
     * holds numParam values plus one trailing value.
     */
    public abstract Pattern eval(Pattern p, LinkedList<Float> param);
    /**
     * Binary form; binEval passes numParam plus one values, while recursEval passes exactly
     * numParam and calls it once per extra stream, folding each into the running result.
     */
    public abstract Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> param);
    /**
     * Stored as the op of the streams that the helpers build, except group results from unaryEval.
     */
    public abstract LolcMethod.Method getMethodName();

    /**
     * The integer given to each helper is the operation's required parameter count, e.g. ROTATE
     * needs 1 and SPREAD 3; CONCAT goes through recursEval so it can join more than two streams,
     * and an unknown method, like any failed check in the helpers, gives null to the caller.
     */
    public static Stream eval(LolcMethod.Method method, LinkedList<Stream> stream, LinkedList<Float> param){
        switch(method){
            case ALTERNATE:     return binEval(stream, param, 0, new Alternate());
            case CONCAT:        return recursEval(stream, param, 0, new Concatenation());
            case SCRAMBLE:      return binEval(stream, param, 0, new Scramble());
            case REPLACE:       return binEval(stream, param, 1, new Replace());
            case DIFFERENCE:    return binEval(stream, param, 0, new Difference());

            case WARP:          return unaryEval(stream, param, 0, new Warp());
            case INVERT:        return unaryEval(stream, param, 0, new Invert());
            case REVERSE:       return unaryEval(stream, param, 0, new Reverse());
            case ROTATE:        return unaryEval(stream, param, 1, new Rotate());
            case MIRROR:        return unaryEval(stream, param, 0, new Mirror());
            case SHUFFLE:       return unaryEval(stream, param, 0, new Shuffle());
            case TRUNC:         return unaryEval(stream, param, 1, new Truncate());
            case DROP:          return unaryEval(stream, param, 1, new Drop());
            case DIFFERENTIATE: return unaryEval(stream, param, 0, new Differentiate());
            case INFO:          return unaryEval(stream, param, 0, new Info());
            case SPREAD:        return unaryEval(stream, param, 3, new Spread());
            case TRANSPOSE:     return unaryEval(stream, param, 1, new Transpose());
            case AMPLIFY:       return unaryEval(stream, param, 1, new Amplify());

            case OSC:           return oscEval(stream, param, 2);
            case MERGE:         return binEval(stream, param, 0, new Merge());

            default:
                LolcLog.err("No such method exists");
                return null;
        }
    }

    /**
     * With no streams, builds a single message from the first parameter; with streams, copies the
     * first, which must be an OSCStream, and records parents.
     */
    public static Stream oscEval(LinkedList<Stream> stream, LinkedList<Float> param, int numParam){
        if (stream.size() > 0){
            // A first stream of any other type yields null without a logged error.
            if (stream.get(0) instanceof OSCStream){
                OSCStream os = new OSCStream(stream.get(0));
                for (Stream s : stream){
                    if (s != null)    {
                        // A stream bound to a live variable is recorded by its name; otherwise its
                        // own parents are inherited, so lineage passes through unnamed
                        // intermediates to the variables behind them.
                        if (s.getVarName()!=null && s.getVarName().length()>0 && LolcVariable.get(s.getVarName())!=null){
                            os.addParent(s.getVarName());
                        }
                        else    os.addParents(s.getParents());
                    }
                }
                return os;
            } else return null;
        } else {
            LinkedList<OSCMessage> msgs = new LinkedList<OSCMessage>();
            // Needs at least one parameter here, since get(0) is read from the list without a size
            // check.
            OSCMessage msg = new OSCMessage(param.get(0), -1);
            msgs.add(msg);
            OSCStream os = new OSCStream(msgs);
            return os;
        }
    }

    public static Stream unaryEval(LinkedList<Stream> stream, LinkedList<Float> param, int numParam, PatternOp pop){
        if (stream.size() != 1) {
            LolcLog.err("Invalid number of argument");
            return null;
        }

        // A BufferedStream must come with exactly numParam values, which rules out the extra
        // trailing value that other stream types may supply.
        if (stream.get(0) instanceof BufferedStream){
            if (param.size() != numParam){
                LolcLog.err("Invalid number of argument");
                return null;
            }
        }

        // With exactly numParam values a trailing 0 is appended, so operations always see numParam
        // plus one values; the caller's list is changed in place.
        if (param.size() == numParam) param.add(new Float(0));
        else if (param.size() != numParam + 1){
            LolcLog.err("Invalid number of argument");
            return null;
        }

        if (stream.get(0) instanceof BufferedStream){
            // The operation runs on the copy's pattern, so the input stream itself is left as it
            // was.
            BufferedStream bs = BufferedStream.newBufferedStream(stream.get(0));

            bs.setPattern(pop.eval(bs.getPattern(), param));
            bs.setOp(pop.getMethodName());
            // Same parent rule as in oscEval: a live variable's name, or else that stream's
            // inherited parents.
            for (Stream s : stream){
                if (s != null)    {
                    if (s.getVarName()!=null && s.getVarName().length()>0 && LolcVariable.get(s.getVarName())!=null){
                        bs.addParent(s.getVarName());
                    }
                    else    bs.addParents(s.getParents());
                }
            }
            return bs;
        }
        else if (stream.get(0) instanceof NotationStream){
            NotationStream ns = new NotationStream(stream.get(0));

            ns.setPattern(pop.eval(ns.getPattern(), param));
            ns.setOp(pop.getMethodName());
            for (Stream s : stream){
                if (s != null)    {
                    if (s.getVarName()!=null && s.getVarName().length()>0 && LolcVariable.get(s.getVarName())!=null){
                        ns.addParent(s.getVarName());
                    }
                    else    ns.addParents(s.getParents());
                }
            }
            return ns;
        }
        else {
            // Any stream that is neither buffered nor notation is cast to a group here. Each
            // member of the copy gets the operation with the same parameter list, and this branch
            // sets no op name or parents on the group.
            BufferedGroupStream bgs = new BufferedGroupStream((BufferedGroupStream)stream.get(0));
            for (int i = 0; i < ((BufferedGroupStream) stream.get(0)).size(); i++){
                bgs.getStream(i).setPattern(pop.eval(bgs.getStream(i).getPattern(), param));
            }
            return bgs;
        }
    }

    public static Stream binEval(LinkedList<Stream> stream, LinkedList<Float> param, int numParam, PatternOp pop) {
        if (stream.size() != 2) {
            LolcLog.err("Invalid number of argument");
            return null;
        }

        // Same count rule as unaryEval: a buffered first stream needs exactly numParam values
        // before the trailing 0 is appended.
        if (stream.get(0) instanceof BufferedStream){
            if (param.size() != numParam){
                LolcLog.err("Invalid number of argument");
                return null;
            }
        }

        if (param.size() == numParam) param.add(new Float(0));
        else if (param.size() != numParam + 1){
            LolcLog.err("Invalid number of argument");
            return null;
        }

        // Two sound streams: the result starts as a copy of the first and takes on the second's
        // sounds and events.
        if (stream.get(0) instanceof BufferedStream && stream.get(1) instanceof BufferedStream) {
            BufferedStream bs = BufferedStream.newBufferedStream(stream.get(0));
            /* Initialise sounds */
            for (int i = 0; i < stream.get(1).getSounds().size(); i++) {
                bs.addSound(stream.get(1).getSound(i));
            }

            /* Shift sound indices */
            Pattern pattern2 = new Pattern(stream.get(1).getPattern());

            // Sorted so the last slot is the first pattern's largest index, which means that
            // pattern must hold at least one event.
            int[] soundIndices1 = bs.getPattern().getSoundIndices();
            Arrays.sort(soundIndices1);
            int[] soundIndices2 = pattern2.getSoundIndices();

            for (int i = 0; i < pattern2.size(); i++) {
                // Moves the second pattern's indices past every index the first uses, so the two
                // do not overlap; e.g. first indices {0, 2, 1} give a largest of 2, and second
                // indices {0, 1} become {3, 4}.
                soundIndices2[i] += soundIndices1[soundIndices1.length - 1] + 1;
            }
            pattern2.setSoundIndices(soundIndices2);

            /* Apply the operation */
            bs.setPattern(pop.eval(bs.getPattern(), pattern2, param));

            bs.setOp(pop.getMethodName());
            for (Stream s : stream){
                if (s != null)    {
                    if (s.getVarName()!=null && s.getVarName().length()>0 && LolcVariable.get(s.getVarName())!=null){
                        bs.addParent(s.getVarName());
                    }
                    else    bs.addParents(s.getParents());
                }
            }
            return bs;

        }
        else if (stream.get(0) instanceof NotationStream && stream.get(1) instanceof NotationStream){
            NotationStream ns = new NotationStream(stream.get(0));

            // Notation patterns are combined directly, with no sound merge or index shift.
            ns.setPattern(pop.eval(stream.get(0).getPattern(), stream.get(1).getPattern(), param));
            ns.setOp(pop.getMethodName());
            for (Stream s : stream){
                if (s != null)    {
                    if (s.getVarName()!=null && s.getVarName().length()>0 && LolcVariable.get(s.getVarName())!=null){
                        ns.addParent(s.getVarName());
                    }
                    else    ns.addParents(s.getParents());
                }
            }
            return ns;
        }
        else if (stream.get(0) instanceof BufferedGroupStream && stream.get(1) instanceof BufferedGroupStream){
            BufferedGroupStream bgs = new BufferedGroupStream((BufferedGroupStream)stream.get(0));

            // Each member of the first group is paired with the member of the second group at the
            // same index, the second group's members repeating when it is the smaller one.
            int size = ((BufferedGroupStream)stream.get(1)).size();

            // Each pair goes through the two-stream case above, so the result also gets the second
            // member's sounds.
            for (int i = 0; i < bgs.size(); i++){
                // The subList trims off the trailing 0 appended above, so the nested call with a
                // buffered first stream passes its exact-count check and then appends the 0 again
                // itself.
                bgs.setStream((BufferedStream) binEval(new LinkedList<Stream>(Arrays.asList(bgs.getStream(i),
                        ((BufferedGroupStream)stream.get(1)).getStream(i%size))), new LinkedList<Float>(param.subList(0, numParam)), numParam, pop), i);
            }
            return bgs;
        }
        else if (stream.get(0) instanceof BufferedGroupStream && stream.get(1) instanceof BufferedStream) {
            BufferedGroupStream bgs = new BufferedGroupStream((BufferedGroupStream)stream.get(0));
            for (int i = 0; i < bgs.size(); i++){
                // Every member of the group is paired with the same single stream, whose sounds
                // are added to each member's result.
                bgs.setStream((BufferedStream) binEval(new LinkedList<Stream>(Arrays.asList(bgs.getStream(i), stream.get(1))),
                        new LinkedList<Float>(param.subList(0, numParam)), numParam, pop), i);
            }
            return bgs;
        }
        else if (stream.get(0) instanceof BufferedStream && stream.get(1) instanceof BufferedGroupStream){
            // With the plain stream first, the result still takes the group's shape, and the
            // operation receives the plain pattern as its first argument.
            BufferedGroupStream bgs = new BufferedGroupStream((BufferedGroupStream)stream.get(1));
            for (int i = 0; i < bgs.size(); i++){
                // Each member result comes from the two-stream case with the plain stream's copy
                // as its base.
                bgs.setStream((BufferedStream) binEval(new LinkedList<Stream>(Arrays.asList(stream.get(0), bgs.getStream(i))),
                        new LinkedList<Float>(param.subList(0, numParam)), numParam, pop), i);
            }
            return bgs;
        }
        else return null;
    }

    public static Stream recursEval(LinkedList<Stream> stream, LinkedList<Float> param, int numParam, PatternOp pop) {
        // Unlike the other helpers, the count must be exactly numParam with no trailing value, and
        // at least two streams are required.
        if (stream.size() < 2 || !(param.size()==numParam)){
            LolcLog.err("Invalid number of argument");
            return null;
        }

        // Removes the head from the caller's list, so that list is shorter after the call; the
        // removed stream is the base of the result.
        Stream firstStream = stream.removeFirst();
        Stream result;
        // After the removal, get(0) is the second stream passed in, and its kind decides the
        // result type and which branch every later stream must match.
        if (stream.get(0) instanceof BufferedStream){
            result = BufferedStream.newBufferedStream(firstStream);
        }
        else {
            result = new NotationStream(firstStream);
        }

        if (firstStream.getVarName() != null && firstStream.getVarName().length()>0 && LolcVariable.get(firstStream.getVarName()) != null){
            result.addParent(firstStream.getVarName());
        }
        else    result.addParents(firstStream.getParents());

        // Folds the remaining streams into the result in list order, one binary eval each.
        for (Stream s : stream){
            if (stream.get(0) instanceof BufferedStream && s instanceof BufferedStream) {

                /* Initialise sounds */
                for (int i = 0; i < s.getSounds().size(); i++) {
                    result.addSound(s.getSound(i));
                }

                /* Shift sound indices */
                Pattern pattern = new Pattern(s.getPattern());

                int[] soundIndices1 = result.getPattern().getSoundIndices();
                Arrays.sort(soundIndices1);
                int[] soundIndices2 = pattern.getSoundIndices();

                // Same offset as in binEval, computed against the result as it stands after the
                // previous streams were joined, so each new stream's indices go past all indices
                // used so far.
                for (int i = 0; i < pattern.size(); i++) {
                    soundIndices2[i] += soundIndices1[soundIndices1.length - 1] + 1;
                }
                pattern.setSoundIndices(soundIndices2);

                /* Concat */
                result.setPattern(pop.eval(result.getPattern(), pattern, param));
            }

            else if (stream.get(0) instanceof NotationStream && s instanceof NotationStream){
                result.setPattern(pop.eval(result.getPattern(), s.getPattern(), param));
            }
            else {
                // Mixing sound and notation stops the fold, but the result built so far is still
                // returned with its op set.
                LolcLog.err("cannot combine notation and sound in a stream");
                break;
            }

            // Parents are added only for streams that were actually joined, since the break above
            // skips this step.
            if (s.getVarName()!=null && s.getVarName().length()>0 && LolcVariable.get(s.getVarName())!=null){
                result.addParent(s.getVarName());
            }
            else    result.addParents(s.getParents());
        }
        result.setOp(pop.getMethodName());
        return result;
    }

    /**
     * Repeats the whole sequence of events once per rhythm event, scaling durations so each copy
     * lasts that rhythm event's duration.
     */
    public static Pattern fitPattern(Event[] events, Event[] rhythm){
        // Total length of one pass through the events, used as the denominator of every ratio
        // below.
        int dur = 0;
        float ratio = 0;
        // Copy i fills the block starting at i * events.length, so rhythm order sets copy order.
        Event[] newEvents = new Event[events.length * rhythm.length];
        for (int i = 0; i < events.length; i++){
            dur += events[i].getDur();
        }

        for (int i = 0; i < rhythm.length; i++){
            // Ratio of target to total length; e.g. event durations 2 and 6 (total 8) with a
            // rhythm event of 4 give 1 and 3.
            ratio = (float)rhythm[i].getDur() / dur;
            for (int j = 0; j < events.length; j++){
                int newDur = (int)(events[j].getDur() * ratio);
                // Durations truncated below 1 are raised to 1, so a copy can run longer than its
                // rhythm event; e.g. three events of 1 scaled by 0.5 each become 1, totalling 3
                // instead of 1.5.
                if (newDur < 1) newDur = 1;
                float newAmp = 0;
                // The rhythm's amplitude overrides only when its event carries a dynamic.
                if (rhythm[i].isDynamicIn()){
                    newAmp = rhythm[i].getAmp();
                }
                else newAmp = events[j].getAmp();
                // Pitch and sound index always come from the source event; only duration and
                // possibly amplitude change.
                newEvents[j + i*events.length] = new Event(newDur, newAmp, events[j].getPitch(), events[j].getSoundIndex());
            }
        }

        return new Pattern(newEvents);

    }

    /**
     * Expects pattern to be a NotationScore and rhythm to hold at least one event, since np is
     * used unchecked after the loop. Each rhythm event gets a cloned score cut or padded to its
     * length in beats, and the pieces are concatenated.
     */
    public static Pattern fitNotationPattern(Pattern pattern, Event[] rhythm){
        Concatenation concat = new Concatenation();
        NotationScore np = null;
        Score s;
        // Converts note duration data to beats: a beat unit of 8 gives 2, so duration data 1.5
        // counts as 3 beats.
        double beatDurRatio = ((double)GlobalEnvironment.getGlobalEnv().getBeatUnitInt())/4;
        for (int z = 0; z < rhythm.length; z++) {
            // Target length in beats; e.g. duration 12 with beat unit 4 and shortest note 16 gives
            // 3 beats.
            double numBeat = (double)(rhythm[z].getDur() * GlobalEnvironment.getGlobalEnv().getBeatUnitInt()) / GlobalEnvironment.getGlobalEnv().getBeatClock().getShortestNote();

            s = ((NotationScore) pattern).getClonedScore();

            Track t;
            double measSum = 0;

            int j = 0;
            // Measures before the last count as a full bar of beats, and only the last measure's
            // first track is summed note by note; once the sum reaches the target, later measures
            // are deleted, and j stays put because deletion shifts the next measure into place.
            while (j < s.size()) {
                if (measSum >= numBeat) s.getScoreCollection().deleteMeasure(s.getMeasure(j));
                else if (measSum == numBeat){
                }
                else {
                    if (j == s.size() - 1) {
                        t = s.getMeasure(j).getStaff(0).getTrack(0);
                        for (int k = 0; k < t.size(); k++){
                            measSum += t.getNote(k).getDurationData() * beatDurRatio;
                        }
                    }
                    else measSum += GlobalEnvironment.getGlobalEnv().getBeatPerMeasure();
                    j++;
                }
            }

            Note tempNote;
            // When the rhythm event carries a dynamic, every note in staff 0, track 0 either gets
            // pitch 0 for niente or takes the dynamic converted from the event's amplitude.
            if (rhythm[z].isDynamicIn()){
                for (int k = 0; k < s.size(); k++) {
                    t = s.getMeasure(k).getStaff(0).getTrack(0);
                    for (int l = 0; l < t.size(); l++) {
                        tempNote = t.getNote(l);
                        if (rhythm[z].isNiente()){
                            tempNote.setPitchData(0);
                            NoteFactory.updateFromPitch(tempNote);
                        }
                        else tempNote.setDynamic(PatternConversion.convertAmpToDynamic(rhythm[z].getAmp()));
                    }
                }
            }

            if (measSum > numBeat){
                while (numBeat > GlobalEnvironment.getGlobalEnv().getBeatClock().getBeatPerMeasure()) numBeat -= GlobalEnvironment.getGlobalEnv().getBeatClock().getBeatPerMeasure();
                Staff st;
                Measure m = s.getMeasure(s.size() - 1);
                for (j = 0; j < s.getNumStaves(); j++) {
                    st = m.getStaff(j);
                    for (int k = 0; k < st.size(); k++) {
                        measSum = 0;
                        t = st.getTrack(k);
                        Note n;
                        int l = 0;
                        double durData;
                        // Keeps notes until the running sum reaches the target and deletes the
                        // rest; l only advances on kept notes because deletion shifts the track.
                        while (l < t.size()) {
                            n = t.getNote(l);
                            durData = n.getDurationData();
                            if (measSum >= numBeat) t.deleteNote(n);
                            else {
                                l++;
                                measSum += durData * beatDurRatio;
                            }
                        }

                        if (measSum > numBeat) {
                            n = t.getNote(t.size() - 1);
                            // Shortens the last kept note by the overshoot converted back to
                            // duration units; e.g. target 2, ratio 1, notes 1.5 and 1.5 sum to 3,
                            // so the second becomes 0.5.
                            double targetDur = (n.getDurationData() - (measSum - numBeat) / beatDurRatio);
                            n.setDurationData(targetDur);
                            n.setHoldData(targetDur);
                            // Tie and beam are cleared so the cut note does not link into the next
                            // copy.
                            n.setTiedOut(false);
                            n.setBeamedOut(false);
                        }
                        else if (measSum == numBeat){
                            n = t.getNote(t.size() - 1);
                            n.setTiedOut(false);
                            n.setBeamedOut(false);
                            n.setHoldData(n.getDurationData());
                        }
                    }
                }
            }
            else if (measSum < numBeat){
                // Fills the shortfall with a note of pitch 0 appended to the last measure,
                // converted from beats to duration units.
                double targetNote = (numBeat - measSum) / beatDurRatio;
                t = s.getMeasure(s.size() - 1).getStaff(0).getTrack(0);
                Note newNote = NoteFactory.makeNote(targetNote);
                newNote.setPitchData(0);
                // The filler note goes only into staff 0, track 0, at the end of the last measure.
                t.insertNote(newNote, t.size());
            }
            else{
                // Exact fit: the final note is held for its full duration and untied so it ends
                // the copy cleanly.
                t = s.getMeasure(s.size() - 1).getStaff(0).getTrack(0);
                Note n = t.getNote(t.size() - 1);
                n.setHoldData(n.getDurationData());
                n.setTiedOut(false);
            }

            // The first fitted copy starts the result, and each later copy is appended with
            // Concatenation and an empty parameter list.
            if (np == null) np = new NotationScore(s);
            else np = (NotationScore)concat.eval(np, new NotationScore(s), new LinkedList<Float>());
        }

        // The joined score is retranscribed so the concatenated copies are laid out again as one
        // score.
        return new NotationScore(NotationUtils.retranscribeScore(np.getScore()));
    }

    /**
     * Truncates toward zero, and a non-integral value is logged but still returned truncated; e.g.
     * 2.7 gives 2 and -1.5 gives -1.
     */
    public int paramToInt(float param){
        int n = (int)param;
        if (n != param){
            LolcLog.err("Invalid Float Number");
        }
        return n;
    }
}
