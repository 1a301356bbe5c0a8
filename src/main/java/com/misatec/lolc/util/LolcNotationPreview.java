/*
 * Opens a new score window, adds the given score, launches it from the current JMSL time and then
 * turns note flashing off.
 */
package com.misatec.lolc.util;

import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;

public class LolcNotationPreview {

	public static void previewScore(Score s) {

		ScoreFrame frame = new ScoreFrame();
		frame.setVisible(true);

		frame.addScore( s );
		
		s.getControlPanel().launch(JMSL.now(), 0, 5, false);
                s.setNoteFlash(false);
	}

}
