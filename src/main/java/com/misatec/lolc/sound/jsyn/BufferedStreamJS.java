/*
 * Turns a pattern of sound events into JMSL MusicShapes and schedules them against the beat clock.
 * sendEvent builds one shape per distinct buffer number and fills every shape step by step, so all
 * stay aligned in time. It launches them all at the time from getTrigTimeJMSL and keeps them in
 * musicShapes. sendKill later runs a job at a given beat that finishes and drops every kept shape.
 * The five columns added per event follow the dimension order that CustomInstrumentAdapter
 * declares.
 */
package com.misatec.lolc.sound.jsyn;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.time.BeatClock;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.network.protocol.AssignMessage;
import com.misatec.lolc.sound.BufferedSound;
import com.misatec.lolc.sound.BufferedStream;
import com.misatec.lolc.sound.SoundEngine;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicJob;
import com.softsynth.jmsl.MusicShape;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Buffered stream played through JSyn/JMSL.
 */
public class BufferedStreamJS extends BufferedStream {
	private ArrayList<MusicShape> musicShapes;
	
	/**
	 * Create object that schedules event lists and patterns.
	 * 
	 * @param inSoundList
	 *            list of sounds to be used
	 */
	public BufferedStreamJS(LinkedList<BufferedSound> inSoundList) {
		super(inSoundList);
		musicShapes = new ArrayList<MusicShape>();
	}

	/**
	 * Creates a stream with the given sounds and pattern.
	 * 
	 * @param inSoundList
	 *            list of BufferedSounds to be used
	 * @param inPattern
	 *            pattern to use
	 */
	public BufferedStreamJS(LinkedList<BufferedSound> inSoundList, Pattern inPattern, String inVarName) {
		super(inSoundList, inPattern, inVarName);
		musicShapes = new ArrayList<MusicShape>();
	}

	public BufferedStreamJS(LinkedList<BufferedSound> inSoundList,
			Pattern inPattern, String inVarName, LinkedList<String> inParentNames, LinkedList<String> inChildNames,
			LolcMethod.Method operation, LinkedList<Long> inScheduledTimes, int inNumTimes) {
		super(inSoundList, inPattern, inVarName, inParentNames, inChildNames, operation, inScheduledTimes, inNumTimes);
		
		musicShapes = new ArrayList<MusicShape>();
	}

	public BufferedStreamJS(Stream inStream) {
		super(inStream);
		musicShapes = new ArrayList<MusicShape>();
	}

	public BufferedStreamJS(AssignMessage inAssignMsg) {
		super(inAssignMsg);
		musicShapes = new ArrayList<MusicShape>();
	}

	public BufferedStreamJS(
			LinkedList<BufferedSound> soundList, Pattern pattern, String name,
			LinkedList<String> parents,
			LinkedList<String> children,
			LolcMethod.Method op,
			LinkedList<Long> scheduledTimes, int numTimeScheduled,
			long streamCreationTime) {
		
		super(soundList, pattern, name, parents, children, op, scheduledTimes, numTimeScheduled, streamCreationTime);
		musicShapes = new ArrayList<MusicShape>();
	}

	public void sendEvent(int numOfLoops, final int beat, boolean isPreview, int outChan, boolean kill)
			throws IOException {
		// This local table is keyed by buffer number and shadows the field, so the field is
		// reached as this.musicShapes further down. Sounds with equal buffer numbers share one
		// shape and the first such sound's instrument.
		Hashtable<Integer, MusicShape> musicShapes = new Hashtable<Integer, MusicShape>();
		// Create new MusicShape for each unique Buffered Voice
		for (int i = 0; i < pattern.size(); i++) {
			int bufferNum = ((BufferedSoundJS) sound.get(pattern.getEvent(i).getSoundIndex())).getBufNum();
			if (!musicShapes.containsKey(bufferNum)) {
				MusicShape musicShape = new MusicShape(5); // creates a
				// musicshape having
				// 5 columns
				musicShape.setInstrument(((BufferedSoundJS)sound.get(pattern.getEvent(i).getSoundIndex()))
						.getInstrument());
				musicShapes.put(bufferNum, musicShape);
			}
		}

		int n = 0;
		long beatLengthInMs = BeatClock.bps2millisec(BeatClock.bpm2bps(GlobalEnvironment.getGlobalEnv().getTempo()));
		double trigTimeJMSL = getTrigTimeJMSL(beat);

		MusicShape currentMS = new MusicShape(5);
		currentMS.setInstrument(((BufferedSoundJS)sound.get(pattern.getEvent(n).getSoundIndex())).getInstrument());
		int bufferNum = ((BufferedSoundJS)sound.get(pattern.getEvent(n).getSoundIndex())).getBufNum();
		// Add to each MusicShape according to Buffered Voice
		for (int i = 0; i < pattern.size() * numOfLoops; i++) {
			// Steps run pattern.size() * numOfLoops times and n wraps around the pattern; with 3
			// events and 2 loops, the steps read events 0, 1, 2, 0, 1, 2.
			n = i % pattern.size();
			// calculate duration based on the current tempo
			double duration = (double) pattern.getEvent(n).getDur()
					* GlobalEnvironment.getGlobalEnv().getBeatUnitInt()
					/ GlobalEnvironment.getGlobalEnv().getShortestNote() * beatLengthInMs * .001;

			// The duration above is in seconds and uses floating-point division because getDur is
			// cast first. For example, dur 2, beat unit 4, shortest note 16 and a 500 ms beat give
			// 2*4/16*500*0.001 = 0.25 s. Hold comes from getDuration, which BufferedSoundJS fixes
			// at 1, so a note can outlast its step.
			double hold = ((BufferedSoundJS)sound.get(pattern.getEvent(n).getSoundIndex())).getDuration();

			double amplitude = pattern.getAmp()[n];
			double frequency = pattern.getPitch()[n];
			// outChan travels in the previewChannel column, and MonophonicPlayer.connectOuts
			// compares it with the local main channel to pick an output pair.
			double previewOut = outChan;

			// Add duration, output channel, amplitude, hold and frequency;
			// shapes of other buffers get a silent event
			bufferNum = ((BufferedSoundJS)sound.get(pattern.getEvent(n).getSoundIndex())).getBufNum();
			Enumeration<Integer> keys = musicShapes.keys();
			while (keys.hasMoreElements()) {
				int key = keys.nextElement();

				// Every shape receives an event at every step, so all shapes advance by the same
				// durations. Amplitude 0 is skipped by BufferedPlayerJS.noteOn, so for other
				// buffers the event only keeps time.
				if (key == bufferNum) {
					musicShapes.get(key).add(duration, previewOut, amplitude, hold, frequency);
				} else {
					musicShapes.get(key).add(duration, previewOut, 0, hold, frequency);
				}
			}
		}

		// Launch event to play music
		Enumeration<MusicShape> musicShapesElem = musicShapes.elements();
		while (musicShapesElem.hasMoreElements()) {
			MusicShape currentMusicShape = musicShapesElem.nextElement();
			// All shapes launch at the same JMSL time, which keeps their aligned events in step.
			// Storing them in the field is what lets sendKill reach them.
			currentMusicShape.launch(trigTimeJMSL);
			this.musicShapes.add(currentMusicShape);
		}
	}

	public void sendKill(final int beat) throws IOException {
		// The kill runs as a JMSL job at the beat's time rather than at once, so shapes keep
		// playing until that beat.
		MusicJob killer = new MusicJob() {

			public double start(double time) {
				Iterator<MusicShape> i = musicShapes.iterator();
				while (i.hasNext()) {
					MusicShape s = i.next();
					if (s.isRunning()) {
						s.finishAll();
					}
					// Removal goes through the iterator, avoiding a
					// ConcurrentModificationException, and drops stopped shapes as well as running
					// ones.
					i.remove();
				}
				return 0;
			}
		};
		killer.launch(getTrigTimeJMSL(beat));
	}

	/**
	 * The beat's trigger time, less the local offset, is passed to getNextTrigTime. The result is
	 * then made relative to the JSyn start time, converted from ms to seconds and scaled by the
	 * JMSL clock rate. For example, 3000 ms after the start at rate 1 gives 3.0.
	 */
	public double getTrigTimeJMSL(int beat) {
		// CALCULATE SCHEDULING TIME
		long startTrigTimeInEpochTimeMs = GlobalEnvironment.getGlobalEnv().getBeatClock().getEventTrigTime(beat)
				- LocalEnvironment.getLocalEnv().getOffsetTime();
		long nextTrigTimeInEpochTimeMs = GlobalEnvironment.getGlobalEnv().getBeatClock().getNextTrigTime(0,
				startTrigTimeInEpochTimeMs);
		double trigTimeJMSL = (nextTrigTimeInEpochTimeMs	- ((JSyn) SoundEngine.getSoundEngine())
				.getJSynStartTimeInSysMs())
				* 0.001 * JMSL.clock.getRate();
		return trigTimeJMSL;
	}

}
