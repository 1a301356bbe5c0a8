/*
 * Plays a notation score by displaying it rather than sounding it. sendEvent copies the
 * NotationScore pattern, repeats it numLoop times by concatenation, applies the environment's
 * transpose, then claims the target measures in the LocalEnvironment notation schedule map
 * (measure key to owning stream) and shows or previews the result in NotationViewer. Each stream
 * mirrors its own keys in scheduledMeasures. When another stream takes a measure, the key is
 * removed from the old owner's set, so sendKill can drop exactly the keys it still owns from the
 * map and the viewer.
 */
package com.misatec.lolc.notation;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.op.binary.Concatenation;
import com.misatec.lolc.event.op.unary.Transpose;
import com.misatec.lolc.gui.client.NotationViewer;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.network.protocol.AssignMessage;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.Measure;
import com.softsynth.jmsl.score.Score;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public class NotationStream extends Stream {
	private HashSet<Integer> scheduledMeasures;
	
	/**
	 * Constructor
	 * 
	 * @param sound is the NotationFile backing this NotationStream
	 */
	public NotationStream(LinkedList<NotationFile> sound) {
		// The pattern is built from the first file's score and replaces the null passed up the
		// chain.
		this(sound, null, "");
		pattern = new NotationScore(sound);
	}

	public NotationStream(LinkedList<NotationFile> sound, Pattern pattern, String name) {
		super(sound, pattern, name);
	}
	
	public NotationStream(Stream stream) {
		// The source stream's pattern must be a NotationScore, because NotationScore(Pattern)
		// casts it.
		super(new LinkedList(stream.getSounds()), 
			  new NotationScore(stream.getPattern()), 
			  stream.getVarName(), 
			  new LinkedList<String>(stream.getParents()),
			  new LinkedList<String>(stream.getChildren()),
			  stream.getOp(),
			  stream.getScheduledTimes(),
			  stream.getNumTimeScheduled());
	}
	
	
	public NotationStream(AssignMessage data) {
		// No NotationFile objects come with a message, so sounds is null and the sound paths are
		// copied as strings from the message below.
		this(null, data.getPattern(), data.getVarName(), data.getStreamParents(),
			 data.getStreamChildren(),data.getStreamOp(),
			 data.getStreamScheduledTimeList(), data.getNumTimeStreamScheduled());
		userName = data.getUserID();
		soundPath = data.getSoundPaths();
		scheduledTimeList = data.getStreamScheduledTimeList();
		numTimeScheduled = data.getNumTimeStreamScheduled();
		creationTime = data.getStreamCreationTime();
		pattern = data.getPattern();
	}
	
	/**
	 * Main constructor
	 */
	public NotationStream(LinkedList<NotationFile> sounds, Pattern pattern, String varName,
			LinkedList<String> streamParents, LinkedList<String> streamChildren, LolcMethod.Method streamOp,
			LinkedList<Long> scheduledTimes, int numTimeScheduled) {
		super(sounds, pattern, varName, streamParents, streamChildren, streamOp,
			  scheduledTimes, numTimeScheduled);
	}

	/**
	 * Main constructor with creation time included. 
	 */
	public NotationStream(LinkedList<NotationFile> sounds, Pattern p, String varName,
			LinkedList<String> streamParents,LinkedList<String> streamChildren, LolcMethod.Method streamOp,
			LinkedList<Long> scheduledTimes, int numTimeStreamScheduled, 
			long streamCreationTime) {
		super(sounds, p, varName, streamParents, streamChildren, streamOp, scheduledTimes,
			  numTimeStreamScheduled, streamCreationTime);
	}

	@Override
	public void sendEvent(int numLoop, int numBeat, boolean isPreview, int out, boolean kill) throws IOException {
		// Measure offset where this event begins, from the current measure and beat; see
		// NotationUtils.getScheduleMeasureNum.
		int schedMeasure = NotationUtils.getScheduleMeasureNum(numBeat);
		
		// Works on a copy so transposing and display never change the pattern's stored score.
		Score score = ((NotationScore) pattern).getClonedScore();
		if (score != null && numLoop > 1) {
			Concatenation concat = new Concatenation();
			NotationScore loopedPattern = (NotationScore) pattern;
			// Runs numLoop - 1 concatenations: with numLoop 3 the result is A+A, then A+A+A. Each
			// result must be a NotationScore for the cast to hold.
			for(int i = 0; i < numLoop - 1; i++) {
				loopedPattern = (NotationScore) concat.eval(pattern, loopedPattern, new LinkedList<Float>());
			}
			score = loopedPattern.getClonedScore();
		}
		// With no copy of the score there is nothing to show or schedule.
		if (score == null) {
			LolcLog.err("Could not copy the score of " + varName);
			return;
		}
		
		if (LocalEnvironment.getLocalEnv().getNotationTranspose() != 0.0) {
			score = new Transpose().transpose(score, LocalEnvironment.getLocalEnv().getNotationTranspose());
		}
		
		// Keys are offset by one from the measure index: schedMeasure 4 with a two-measure score
		// claims keys 5 and 6. Any earlier owner, possibly this stream, loses the key from its set
		// before this stream adds it.
		for(int i = schedMeasure; i < schedMeasure + score.size(); i++) {
			if (LocalEnvironment.getLocalEnv().getNotationsSchedule().containsKey(i+1)) {
    			NotationStream ns = (NotationStream) LocalEnvironment.getLocalEnv().getNotationsSchedule().get(i+1);
    			ns.getScheduledMeasures().remove(i+1);
    		}
			getScheduledMeasures().add(i+1);
		}

		// The map is overwritten only after every earlier owner has been looked up and cleared
		// above.
		for(int i = schedMeasure; i < schedMeasure + score.size(); i++) {
			// put this stream into the hashmap.
			LocalEnvironment.getLocalEnv().getNotationsSchedule().put(i+1,this);
		}
		
		// Keeps the highest scheduled measure; in the example above it becomes at least 6.
		if (LocalEnvironment.getLocalEnv().getMaxScheduleMeasure() < schedMeasure + score.size()) {
			LocalEnvironment.getLocalEnv().setMaxScheduleMeasure(schedMeasure + score.size());
		}
		
		// A normal send places the score at schedMeasure, while a preview passes only the score.
		if(!isPreview) {
			NotationViewer.getNotationViewer().showScore(score, schedMeasure, isPreview);
		}
		else {
			NotationViewer.getNotationViewer().previewScore(score);
		}
	}
	
	/**
	 * Sets every measure's tempo to the global tempo as a side effect, then returns seconds using
	 * integer math. 8 beats at 120 bpm give 4.0, 9 beats give 540 / 120 = 4, and a tempo of 0
	 * throws ArithmeticException.
	 */
	private double getDuration(Score score) {
		int bpm =  GlobalEnvironment.getGlobalEnv().getTempo();

		int totalBeats = 0;
		for (int i = 0; i < score.size(); i++) {
			Measure m = score.getMeasure(i);
			m.setTempo(bpm, true);
			totalBeats += m.getTimeSig().getTotalTime();
		}

		return totalBeats * 60 / bpm;
	}

	/**
	 * Send kill message for current NotationStream to NotationViewer.
	 */
	@Override
	public void sendKill(int numBeat) throws IOException {
		Iterator<Integer> iter = getScheduledMeasures().iterator();
		while(iter.hasNext()) {
			int measureNum = iter.next();
			// Only measures after the current one are erased from the viewer, at index measureNum
			// - 1 because keys are one higher. Measures already reached stay shown, but every key
			// still leaves the schedule map.
			if(measureNum > GlobalEnvironment.getGlobalEnv().getCurrentMeasure()) {
				NotationViewer.getNotationViewer().killMeasures(measureNum-1, measureNum-1);
			}
			LocalEnvironment.getLocalEnv().getNotationsSchedule().remove(measureNum);
		}
		// Cleared after the loop so the set is not changed while it is being iterated.
		getScheduledMeasures().clear();
	}
	
	public HashSet<Integer> getScheduledMeasures() {
		// The field has no initializer and no constructor sets it, so it is created on first use;
		// setting it to null makes the next call start a fresh empty set.
		if (scheduledMeasures==null) {
			scheduledMeasures = new HashSet<Integer>();
		}
		return scheduledMeasures;
	}

	public void setScheduledMeasures(HashSet<Integer> scheduledMeasures) {
		this.scheduledMeasures = scheduledMeasures;
	}
}
