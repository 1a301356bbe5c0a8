/*
 * Builds a one-note treble score and shows a second, empty score in a frame. On another thread, it
 * fills that second score with measures and notes, sets treble then bass clefs, and appends a
 * clone of the treble note.
 */
import com.softsynth.jmsl.score.Clef;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;

public class testClefCopy {

	public static void main(String[] args) {
		final Score treble=new Score(1);
		final Score bass=new Score(1);
		treble.addMeasure();
		treble.getMeasure(0).getStaff(0).setClef(Clef.TREBLE_CLEF);
		treble.addNote(4, (double)60, (double)127, 4);
		ScoreFrame s=new ScoreFrame();
		s.setVisible(true);
		s.addScore(bass);
		
		// The filling runs after the frame is visible, so the edits land on a score already on
		// screen.
		Thread t=new Thread(){
			public void run(){
				bass.addMeasures(2);
				for(int i=0; i<10; i++){
					bass.addNote(new Note(4, 60, 127, 4));
				}
				bass.getMeasure(0).getStaff(0).setClef(Clef.TREBLE_CLEF);
				bass.getMeasure(1).getStaff(0).setClef(Clef.BASS_CLEF);
				bass.addNote(Note.cloneNote(treble.getMeasure(0).getStaff(0).getTrack(0).getNote(0)));
			}
		};
		t.start();
	}
}
