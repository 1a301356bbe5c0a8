/* Stand-in for JMSL's TranscriberListener (com.softsynth.jmsl.score.transcribe), which no registry
 * serves: told of each note the Transcriber adds, and of each element it carries over a barline
 * (the part left for the next measure). */
package com.softsynth.jmsl.score.transcribe;

import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;

public interface TranscriberListener {
	void notifyCarriedOverMusicShape(Score score, int measureNumber, MusicShape musicShape);

	void noteAdded(Score score, Note note);
}
