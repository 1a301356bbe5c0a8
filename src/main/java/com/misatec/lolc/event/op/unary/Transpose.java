/*
 * Shifts the pitch of every pitched note in a notation score by a fixed amount, leaving rests
 * untouched. Non-notation patterns are returned unchanged. eval clones the score, so the caller's
 * score is not modified, and hands the copy to transpose, which edits each note in place and then
 * retranscribes.
 */
package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NoteFactory;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.LinkedList;

public class Transpose extends PatternOp {

@Override
public LolcMethod.Method getMethodName() {
	return LolcMethod.Method.TRANSPOSE;
}

@Override
public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
	return null;
}

@Override
public Pattern eval(Pattern p1, LinkedList<Float> params) {
	if (p1 instanceof NotationScore) {
		double transposeScale = params.get(0);
		Score s1 = ((NotationScore) p1).getClonedScore();
		Score result = this.transpose(s1, transposeScale);
		return new NotationScore(result);
	} else {
		// Non-notation input gets a warning and falls through to return the original pattern.
		LolcLog.warn("Warning : Transpose function is only for notation.");
	}
	return p1;
}


public Score transpose(Score s1,double transposeScale) {
	for (int i=0; i<s1.size(); i++ ) {
		Track t1 = s1.getMeasure(i).getStaff(0).getTrack(0);

		for (int j=0; j<t1.size(); j++) {
			Note n = t1.getNote(j);
			// rests have pitch 0 and are left alone
			if (n.getPitchData() != 0.0) {
				NoteFactory.useQuarterToneAccidentals(true);
				// The scale is added straight to the pitch value: 60 with 2.0 becomes 62, and 60
				// with 0.5 becomes 60.5. updateFromPitch then rewrites the note's spelling from
				// the new pitch.
				n.setPitchData(n.getPitchData() + transposeScale);
				NoteFactory.updateFromPitch(n);
			}
		 }
	}
	return NotationUtils.retranscribeScore(s1);
}

}
