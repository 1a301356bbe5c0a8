/*
 * Gives p1's rhythm the pitches of p2, or its sound indices for event patterns. First p2 is
 * collapsed into runs of consecutive equal values, each with its durations summed. Then p1 is
 * walked in order: each note or event takes the current run's value, and the run advances once
 * p1's elapsed share of its total duration reaches the share covered by the runs so far. Notation
 * scores return a retranscribed s1, while event patterns are changed in place and p1 itself is
 * returned.
 */
package com.misatec.lolc.event.op.binary;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.NoteFactory;
import com.softsynth.jmsl.score.Score;

import java.util.LinkedList;

/**
 * pattern1 <o> pattern2
 * use rhythm from pattern1 and pitch from pattern2
 */
public class Merge extends PatternOp {

    public Pattern eval(Pattern pattern, LinkedList<Float> params) {
        return null;
    }

    public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
        if (p1 instanceof NotationScore && p2 instanceof NotationScore) {
            Score s1 = NotationUtils.retranscribeScore(((NotationScore)p1).getScore());
            Score s2 = ((NotationScore)p2).getScore();
            Score result = new Score(s1.getNumStaves(), 1400, 800, "blank", false);
            result.addMeasure(GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(), GlobalEnvironment.getGlobalEnv().getBeatUnitInt());

            int numOfNote = 0;
            for (int i=0; i<s2.size(); i++) {
                numOfNote += s2.getMeasure(i).getStaff(0).getTrack(0).size();
            }
            int numOfDistinctSound = 0;
            double[] s2Durations = new double[numOfNote];
            double s2TotalDur = 0d;
            double[] s2Sounds = new double[numOfNote];
            // The first note of s2's first measure seeds the first run, so s2 must have a note
            // there. Both arrays are sized to the total note count, which covers the case where
            // every note starts a new run.
            double previousPitchData = s2.getMeasure(0).getStaff(0).getTrack(0).getNote(0).getPitchData();
            s2Durations[0] = 0;
            s2TotalDur = 0;
            s2Sounds[0] = previousPitchData;
            for (int i=0; i<s2.size(); i++) {
                for (int j=0; j<s2.getMeasure(i).getStaff(0).getTrack(0).size(); j++) {
                    // An equal pitch extends the current run and a changed pitch opens the next
                    // one. For example, pitches C,C,D with durations 1,1,2 give runs C:2 and D:2.
                    if (s2.getMeasure(i).getStaff(0).getTrack(0).getNote(j).getPitchData() == previousPitchData) {
                        s2Durations[numOfDistinctSound] += s2.getMeasure(i).getStaff(0).getTrack(0).getNote(j).getDurationData();
                    } else {
                        numOfDistinctSound++;
                        previousPitchData = s2.getMeasure(i).getStaff(0).getTrack(0).getNote(j).getPitchData();
                        s2Sounds[numOfDistinctSound] = previousPitchData;
                        s2Durations[numOfDistinctSound] = s2.getMeasure(i).getStaff(0).getTrack(0).getNote(j).getDurationData();
                    }
                    s2TotalDur += s2.getMeasure(i).getStaff(0).getTrack(0).getNote(j).getDurationData();
                }
            }
            numOfDistinctSound++;

            double s1AccDur = 0d;
            double s1TotalDur = 0d;
            for (int i=0; i<s1.size(); i++) {
                for (int j=0; j<s1.getMeasure(i).getStaff(0).getTrack(0).size(); j++) {
                    s1TotalDur += s1.getMeasure(i).getStaff(0).getTrack(0).getNote(j).getDurationData();
                }
            }
            int k=0;
            double s2AccDur = s2Durations[k];

            for (int i=0; i<s1.size(); i++){
                for (int j=0; j<s1.getMeasure(i).getStaff(0).getTrack(0).size(); j++) {
                    s1AccDur += s1.getMeasure(i).getStaff(0).getTrack(0).getNote(j).getDurationData();
                    s1.getMeasure(i).getStaff(0).getTrack(0).getNote(j).setPitchData(s2Sounds[k]);
                    NoteFactory.updateFromPitch(s1.getMeasure(i).getStaff(0).getTrack(0).getNote(j));

                    // Take runs C:2 and D:2 (total 4) and four s1 notes of duration 1. The ratios
                    // are 1/4<2/4, then 2/4>=2/4 (advance to D), then 3/4<4/4, then 4/4>=4/4, so
                    // s1 becomes C,C,D,D.
                    if (s1AccDur / s1TotalDur >= s2AccDur / s2TotalDur) {
                        if (++k < numOfNote) {
                            s2AccDur += s2Durations[k];
                        }
                    }
                }
            }
            return new NotationScore(NotationUtils.retranscribeScore(s1));
        } else if (p1 instanceof NotationScore || p2 instanceof NotationScore) {
            LolcLog.err("Two patterns used in binary operation are not compatible.");
            return null;
        }
        int numOfNote = p2.size();
        int numOfDistinctSound = 0;
        double[] p2Durations = new double[numOfNote];
        double p2TotalDur = 0d;
        int[] p2Sounds = new int[numOfNote];
        // p2 must hold at least one event, whose sound index and duration open the first run.
        p2Sounds[0] = p2.getSoundIndices()[0];
        p2Durations[0] = p2.getDur()[0];
        p2TotalDur = p2.getTotalDur();

        for (int i=1; i<numOfNote; i++) {
            // Runs are found by comparing each sound index with the one just before it.
            if (p2.getSoundIndices()[i-1] == p2.getSoundIndices()[i]) {
                p2Durations[numOfDistinctSound] += p2.getDur()[i];
            } else {
                numOfDistinctSound++;
                p2Sounds[numOfDistinctSound] = p2.getSoundIndices()[i];
                p2Durations[numOfDistinctSound] = p2.getDur()[i];
            }
        }
        numOfDistinctSound++;
        double p1AccDur = 0d;
        double p1TotalDur = p1.getTotalDur();
        int i=0;
        double p2AccDur = p2Durations[i];
        for (int j=0; j<p1.size(); j++) {
            p1AccDur += p1.getDur()[j];
            // setSoundIndex writes into p1's own events, so the caller's pattern is the one
            // changed and returned.
            p1.getEvent(j).setSoundIndex(p2Sounds[i]);
            if (p1AccDur / p1TotalDur >= p2AccDur / p2TotalDur) {
                if (++i < p2.size()) {
                    p2AccDur += p2Durations[i];
                }
            }
        }

        return p1;
    }
    public LolcMethod.Method getMethodName() {
        return LolcMethod.Method.MERGE;
    }
}
