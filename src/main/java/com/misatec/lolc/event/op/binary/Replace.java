/*
 * Copies one feature from p2 onto p1, chosen by a parameter read as an Event.EventType ordinal.
 * For notation scores, the staff 0, track 0 notes of s1 are paired in order with s2's.
 * replaceNoteFeatures rewrites each paired s1 note before it is added to a new score, which is
 * then retranscribed, and s1's notes beyond s2's count are added unchanged. For event patterns,
 * the chosen arrays are copied wholesale from p2 into p1, which is changed in place and returned.
 */
package com.misatec.lolc.event.op.binary;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.LinkedList;

/**
 * Replace the <type> of pattern1 with pattern2
 */
public class Replace extends PatternOp {

    public Pattern eval(Pattern pattern, LinkedList<Float> params) {
        return null;
    }

    public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
        if (p1 instanceof NotationScore && p2 instanceof NotationScore) {
            Score s1 = NotationUtils.retranscribeScore(((NotationScore)p1).getScore());
            Score s2 = ((NotationScore)p2).getScore();
            Score result = new Score(s1.getNumStaves(), 1400, 800, "blank", false);
            result.addMeasure(GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(), GlobalEnvironment.getGlobalEnv().getBeatUnitInt());

            paramToInt(params.get(0).floatValue());
            int s2NumNote=0;
            LinkedList<Note> notes = new LinkedList<Note>();
            // Flattens s2's notes across all its measures into one list, so the pairing ignores
            // measure boundaries.
            for (int i=0; i<s2.size(); i++) {
                Track t2 = s2.getMeasure(i).getStaff(0).getTrack(0);
                for (int j=0; j<t2.size(); j++) {
                    s2NumNote++;
                    Note n = t2.getNote(j); notes.add(n);
                }
            }

            int s1IndexNote=0;
            boolean done = false;
            // Each s1 measure's key signature goes onto the result's latest measure before that
            // measure's notes are added.
            for (int i=0; i<s1.size(); i++) {
                Track t1 = s1.getMeasure(i).getStaff(0).getTrack(0);
                result.getMeasure(result.getScoreCollection().size() - 1).getStaff(0).setKeySignature(s1.getMeasure(i).getStaff(0).getKeySignature());
                for (int j=0; j<t1.size(); j++) {
                    // done latches true once the s1 note index reaches s2's note count. With 3
                    // notes in s2 and 5 in s1, notes 0 to 2 are rewritten and notes 3 and 4 are
                    // copied as they are.
                    if (s1IndexNote == s2NumNote) {
                        done = true;
                    }
                    if (done) {
                        result.addNote(t1.getNote(j));
                    } else {
                        // In the score path the feature type comes from params.get(1), so params
                        // must hold at least two values; an index outside EventType's range
                        // throws.
                        result.addNote(replaceNoteFeatures(t1.getNote(j), notes.get(s1IndexNote), Event.EventType.values()[paramToInt(params.get(1).floatValue())]));
                    }
                    s1IndexNote++;
                }
            }
            return new NotationScore(NotationUtils.retranscribeScore(result));
        } else {
            if (p1.size() == p2.size()) {
                // Here the feature comes from params.get(0), not params.get(1) as for scores.
                // Types without a case fall to default and change nothing, and a size mismatch
                // logs an error and returns p1 untouched.
                switch (Event.EventType.values()[paramToInt(params.get(0).floatValue())]) {
                    case DURATION:
                        p1.setDur(p2.getDur());
                        break;
                    case AMPLITUDE:
                        p1.setAmp(p2.getAmp());
                        break;
                    case PITCH:
                        p1.setPitch(p2.getPitch());
                        break;
                    case SOUND_INDEX:
                        p1.setSoundIndices(p2.getSoundIndices());
                        break;
                    case ALL:
                        p1.setDur(p2.getDur());
                        p1.setAmp(p2.getAmp());
                        p1.setPitch(p2.getPitch());
                        p1.setSoundIndices(p2.getSoundIndices());
                        break;
                    default:
                        break;
                }
            } else {
                LolcLog.err("Patterns for Replace should have same length.");
            }

            return p1;
        }
    }

    /**
     * Mutates note1 and returns it, so the note from s1 is what enters the result. A duration
     * change also clears the outgoing beam and tie and sets the note's text to the new duration
     * value. SOUND_INDEX has no case here, so it leaves the note unchanged.
     */
    private Note replaceNoteFeatures(Note note1, Note note2, Event.EventType eventType) {
        switch (eventType) {
            case DURATION:
                note1.setNoteDur(note2.getNoteDur());
                note1.setNumDots(note2.getNumDots());
                note1.setBeamedOut(false);
                note1.setTiedOut(false);
                note1.setText(Integer.toString(note2.getNoteDur()));
                break;
            case AMPLITUDE:
                note1.setDynamic(note2.getDynamic());
                break;
            case PITCH:
                note1.setPitchData(note2.getPitchData());
                break;
            case ALL:
                note1.setNoteDur(note2.getNoteDur());
                note1.setNumDots(note2.getNumDots());
                note1.setBeamedOut(false);
                note1.setTiedOut(false);
                note1.setDynamic(note2.getDynamic());
                note1.setPitchData(note2.getPitchData());
                note1.setText(Integer.toString(note2.getNoteDur()));
                break;
            default:
                break;
        }

        return note1;
    }
    public LolcMethod.Method getMethodName() {
        return LolcMethod.Method.REPLACE;
    }
}
