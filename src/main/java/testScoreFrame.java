/*
 * Loads a score XML file into a visible score frame and starts playing it at once through its
 * control panel, with note flashing off. A load failure is printed.
 */
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;

import java.io.IOException;

public class testScoreFrame {

	public static void main(String[] args) {
		ScoreFrame frame=new ScoreFrame();
		frame.setVisible(true);
		Score s;
		try {
			s=Score.load("/Users/someuser/Documents/eclipse/LOLC/lib/score/scale.xml");
			frame.addScore(s);
			s.getControlPanel().launch(JMSL.now(),0,5, false);
			s.setNoteFlash(false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
