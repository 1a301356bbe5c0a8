/*
 * Wraps a notation score as a Pattern. Each score-based constructor stores the score in a
 * SerializableScore and gives the pattern one event whose first value is the score's length,
 * scaled to the beat clock. getScore exposes the stored score, getData flattens it into NoteInfo
 * rows, and getClonedScore returns a separate copy that callers can edit without changing the
 * stored one.
 */
package com.misatec.lolc.notation;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.notation.util.NoteInfo;
import com.misatec.lolc.notation.util.SerializableScore;
import com.softsynth.jmsl.score.Measure;
import com.softsynth.jmsl.score.Score;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NotationScore extends Pattern {
	private static final long serialVersionUID = -2403669641669969658L;
	private SerializableScore sScore;
	
	public NotationScore(Event[] events) {
		super(events);
	}
	
	public NotationScore(List<Event> events) {
		super(events);
	}

	/**
	 * The given pattern must itself be a NotationScore; any other Pattern makes this cast throw
	 * ClassCastException.
	 */
	public NotationScore(Pattern pattern) {
		this(((NotationScore) pattern).getScore());
	}
	
	public NotationScore(Score score) {
		super(new Event[]{new Event(getLOLCBeats(score), 1.0F, 1.0F, 0)});
		this.sScore = new SerializableScore(score);
	}
	
	public NotationScore(LinkedList<NotationFile> sound) {
		// An empty list falls back to a blank one-staff score. With more than one file, only the
		// first file's score is used, and the warning below is printed only when not running as
		// the server.
		this(sound.size() > 0 ? sound.get(0).getScore() : new Score(1, 1400, 800, "blank", false));
		if(sound.size() != 1 && !LocalEnvironment.getLocalEnv().isServer())
			System.err.println("NotationPattern expected linked list of size 1, got list of size " + sound.size());
	}
	
	public Score getScore() {
		return sScore.getScore();
	}
	
	public ArrayList<NoteInfo> getData() {
		return NotationUtils.getScoreAsMusicShape(sScore.getScore());
	}
	
	public Score getClonedScore() {
		try {
			// Copies by saving to a file named lolc in the system temp directory, loading lolc.xml
			// back and deleting it. An IOException yields null, which NotationStream.sendEvent
			// checks.
			sScore.getScore().save(new File(System.getProperty("java.io.tmpdir"), "lolc").getPath());
			Score clonedScore = Score.load(new File(System.getProperty("java.io.tmpdir"), "lolc.xml").getPath(), false);
			File f = new File(System.getProperty("java.io.tmpdir"), "lolc.xml");
			f.delete();
			return clonedScore;
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static int getLOLCBeats(Score s) {
		int totalBeats = 0;
		for (int i = 0; i < s.size(); i++) {
			Measure m = s.getMeasure(i);
			totalBeats += m.getTimeSig().getTotalTime();
		}
		// Integer arithmetic divides before multiplying. Shortest note 16 and beat unit 4 give 4
		// per beat, so 8 beats become 32; a shortest note that is not a multiple of the unit is
		// truncated first.
		return (GlobalEnvironment.getGlobalEnv().getBeatClock().getShortestNote() 
				/ GlobalEnvironment.getGlobalEnv().getBeatUnitInt()) * totalBeats;
	}
}
