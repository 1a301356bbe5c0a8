/*
 * Transcribes a two-element music shape into a one-staff score under a 4/4 time signature, then
 * shows the score in a frame. A listener rewrites the note made from the second element.
 * Transcription exceptions are printed, and the frame still opens.
 */
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;
import com.softsynth.jmsl.score.transcribe.BeatDivisionSchemeList;
import com.softsynth.jmsl.score.transcribe.ElementMissedException;
import com.softsynth.jmsl.score.transcribe.SearchPathListExpansionException;
import com.softsynth.jmsl.score.transcribe.Transcriber;
import com.softsynth.jmsl.score.transcribe.TranscriberListener;
import com.softsynth.jmsl.util.TimeSignature;

import java.util.Vector;

public class testTranscriber {

	public static void main(String[] args) {
		BeatDivisionSchemeList.defaultSetup();
		Transcriber t=new Transcriber();
		Score s=new Score(1);
		t.setScore(s);
		MusicShape m=new MusicShape(4);
		double noteDur=2.75;
		m.add(noteDur,72,.5,noteDur);
		// The .1 in this element is the value the listener below matches in getPitchData and
		// resets to 0.
		m.add(noteDur,.1,.5,noteDur);
		t.addTranscriberListener(new TranscriberListener(){
			public void notifyCarriedOverMusicShape(Score sc,int p_duration, MusicShape carriedOverNotes) {}
			public void noteAdded(Score sc,Note n){
				if(n.getPitchData()==.1){ 
					n.setPitchData(0);
				}
			} });
		t.setSourceMusicShape(m);
		Vector<TimeSignature> ts=new Vector<TimeSignature>(1);
		ts.add(new TimeSignature(4,4));
		t.setTimeSignatures(ts);
		m.integrate(0);
		try{ 
			t.transcribe(); 
		} catch (SearchPathListExpansionException ex){
			ex.printStackTrace(); 
		} catch (ElementMissedException ex){
			ex.printStackTrace(); 
		}

		ScoreFrame sf=new ScoreFrame();
		sf.setVisible(true);
		sf.addScore(s);

	}
}
