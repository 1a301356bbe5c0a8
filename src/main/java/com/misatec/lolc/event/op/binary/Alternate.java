/*
 * Interleaves two patterns. For event patterns, p2's events are slotted between p1's events one at
 * a time. For notation scores, the first parameter picks the unit that alternates: single notes,
 * whole measures, or groups of measures whose size the global environment sets. The built score
 * goes through NotationUtils.retranscribeScore and is wrapped in a new NotationScore. When notes
 * alternate, only staff 0, track 0 of each measure is read.
 */
package com.misatec.lolc.event.op.binary;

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
import java.util.LinkedList;

/**
 * Pattern1 <3
 * Pattern2 <3
 */
public class Alternate extends PatternOp {
    /**
     * Alternation needs two operands, so the one-pattern form returns null.
     */
    public Pattern eval(Pattern pattern, LinkedList<Float> params) {
        return null;
    }
    public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
        // Only p1's type is tested, but this path casts p2 as well, so both must be NotationScore
        // here. params must hold at least one value, which is read as the unit: 0 means notes, 1
        // means measures, and anything else means hyper measures.
        if (p1 instanceof NotationScore) {
            Score s1 = ((NotationScore)p1).getScore();
            Score s2 = ((NotationScore)p2).getScore();
            Score result = new Score(s1.getNumStaves(), 1400, 800, "blank", false);
            int opScale = paramToInt((params.get(0).floatValue()));
            if (opScale == 0) {
                // one note
                int biggerMeasureNum = (s1.size() > s2.size()) ? s1.size() : s2.size();
                // Gives the result a first measure in the global meter before any notes are added.
                result.addMeasure(GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(), GlobalEnvironment.getGlobalEnv().getBeatUnitInt());
                for (int i=0; i<biggerMeasureNum; i++) {
                    if (i < s1.size() && i < s2.size()) {
                        Track t1 = s1.getMeasure(i).getStaff(0).getTrack(0);
                        Track t2 = s2.getMeasure(i).getStaff(0).getTrack(0);
                        // The result's latest measure takes the key signature of s1's measure i,
                        // so s2's key signature is not carried over.
                        result.getMeasure(result.getScoreCollection().size() - 1).getStaff(0).setKeySignature(s1.getMeasure(i).getStaff(0).getKeySignature());
                        int biggerNoteNum = (t1.size() > t2.size()) ? t1.size() : t2.size();
                        // Notes are taken in turn, one from t1 and then one from t2; once the
                        // shorter track runs out, the rest of the longer one follows in order. For
                        // example, t1=[a,b,c] and t2=[x] give a,x,b,c.
                        for (int j = 0; j < biggerNoteNum; j++) {
                            if (j < t1.size()) {
                                Note n = t1.getNote(j);
                                result.addNote(n);
                            }
                            if (j < t2.size()) {
                                Note n = t2.getNote(j);
                                result.addNote(n);
                            }
                        }
                    } else if (i < s1.size() ^ i < s2.size()) {
                        Track t = (i < s1.size()) ? s1.getMeasure(i).getStaff(0).getTrack(0) : s2.getMeasure(i).getStaff(0).getTrack(0);
                        for (int j = 0; j < t.size(); j++) {
                            result.addNote(t.getNote(j));
                        }
                    }
                }
            } else if (opScale == 1) {
                // one measure
                int biggerMeasureNum = (s1.size() > s2.size()) ? s1.size() : s2.size();
                result.addMeasure(GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(), GlobalEnvironment.getGlobalEnv().getBeatUnitInt());
                // Whole measures alternate, starting with s1's; past the end of the shorter score,
                // the longer score's measures follow alone.
                for (int i=0; i<biggerMeasureNum; i++) {
                    if (i < s1.size()) {
                        result.insertMeasure(s1.getMeasure(i));
                    }
                    if (i < s2.size()) {
                        result.insertMeasure(s2.getMeasure(i));
                    }
                }
            } else {
                // one hyper measure
                int numMeasure1 = s1.size();
                // There are n/m + 1 groups, and the last holds n%m measures. With 5 measures and 2
                // per group that gives [0,1], [2,3], [4]; with 4 measures the third group is
                // empty.
                int numHyperMeasure1 = numMeasure1 / GlobalEnvironment.getGlobalEnv().getMeasurePerHyperMeasure() + 1;
                int numLastHyperMeasure1 = numMeasure1 % GlobalEnvironment.getGlobalEnv().getMeasurePerHyperMeasure();
                int numMeasure2 = s2.size();
                int numHyperMeasure2 = numMeasure2 / GlobalEnvironment.getGlobalEnv().getMeasurePerHyperMeasure() + 1;
                int numLastHyperMeasure2 = numMeasure2 % GlobalEnvironment.getGlobalEnv().getMeasurePerHyperMeasure();
                int biggerHyperMeasureNum = (numHyperMeasure1 > numHyperMeasure2) ? numHyperMeasure1 : numHyperMeasure2;
                for (int i=0; i<biggerHyperMeasureNum; i++) {
                    if (i < numHyperMeasure1) {
                        for (int j=0; j<((i == numHyperMeasure1-1) ? numLastHyperMeasure1 : GlobalEnvironment.getGlobalEnv().getMeasurePerHyperMeasure()); j++) {
                            result.insertMeasure(s1.getMeasure(i * GlobalEnvironment.getGlobalEnv().getMeasurePerHyperMeasure() + j));
                        }
                    }
                    if (i < numHyperMeasure2) {
                        for (int j=0; j<((i == numHyperMeasure2-1) ? numLastHyperMeasure2 : GlobalEnvironment.getGlobalEnv().getMeasurePerHyperMeasure()); j++) {
                            result.insertMeasure(s2.getMeasure(i * GlobalEnvironment.getGlobalEnv().getMeasurePerHyperMeasure() + j));
                        }
                    }
                }
            }

            return new NotationScore(NotationUtils.retranscribeScore(result));
        } else {
            LinkedList<Event> events = new LinkedList<Event>(Arrays.asList(p1.getEvents()));
            for (int i=1; i<p2.size()+1; i++) {
                // 2i > 2*size+1 holds exactly when i > p1.size(). Until then, index 2i-1 falls
                // right after p1's i-th event, and after that p2's events are appended. For
                // example, p1=[a,b,c] and p2=[x,y,z,w] give a,x,b,y,c,z,w.
                if (i*2 > p1.size()*2+1) {
                    events.add(p2.getEvent(i-1));
                } else {
                    events.add(i*2-1, p2.getEvent(i-1));
                }
            }
            return new Pattern(events);
        }
    }

    public LolcMethod.Method getMethodName() {
        return LolcMethod.Method.ALTERNATE;
    }
}
