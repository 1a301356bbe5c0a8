/*
 * Tracks musical time from an application start time, turning a tempo in beats per minute into
 * beat and measure lengths in whole milliseconds and placing the global environment's current time
 * on that grid. Callers set appStartTime first. They then use getEventTrigTime or getNextTrigTime
 * to schedule events, and the beat and measure getters to find positions. Each length comes from
 * truncating 60000/tempo, so boundaries drift from the exact tempo when that division is not
 * whole.
 */
package com.misatec.lolc.event.time;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.language.parse.EventInterpreter;

import java.io.Serializable;

public class BeatClock implements Serializable {
	private static final long serialVersionUID = -5849871839172676256L;
	private int tempo;
	/**
	 * A beat boundary nearer than this many milliseconds counts as too close to schedule on.
	 */
	private final static long THRESH_TIME = 50;
	private int beatPerMeasure; /* beats/measure */
	private String beatUnit; /* Note value e.g quarter note, eighth note */

	private int shortestNote;
	private int measurePerHyperMeasure;

	/**
	 * Origin of all elapsed times; it is 0 until setAppStartTime is called.
	 */
	private long appStartTime;

	public BeatClock(int inTempo, int shortestNote) {
		this.tempo = inTempo;
		this.shortestNote = shortestNote;
		measurePerHyperMeasure = 4;
		this.beatPerMeasure = 4;
		this.beatUnit = PatternConstants.QUARTER_NOTE_STR;
	}

	public static double bpm2bps(int bpm) {
		return bpm / 60.0;
	}

	public static long bps2millisec(double bps) {
		// Truncates toward zero: 120 bpm gives 500 ms and 90 bpm gives 666. Above 60000 bpm the
		// result is 0, and later modulo or division by it throws; tempo 0 casts infinity to
		// Long.MAX_VALUE.
		return (long) ((1 / bps) * 1000);
	}

	public String getBeatUnit() {
		return beatUnit;
	}

	public void setBeatUnit(String beatUnit) {
		this.beatUnit = beatUnit;
	}

	public int getBeatPerMeasure() {
		return beatPerMeasure;
	}

	public void setBeatPerMeasure(int beatPerMeasure) {
		this.beatPerMeasure = beatPerMeasure;
	}

	public int getMeasurePerHyperMeasure() {
		return measurePerHyperMeasure;
	}

	public int getTempo() {
		return tempo;
	}

	public int getShortestNote() {
		return shortestNote;
	}

	public void setShortestNote(int shortestNote) {
		this.shortestNote = shortestNote;
	}

	public long getAppStartTime() {
		return appStartTime;
	}

	public void setAppStartTime(long appStartTime) {
		this.appStartTime = appStartTime;
	}

	public long getEventTrigTime(int numBeat) {
		long beatLengthInMs = bps2millisec(bpm2bps(tempo));
		long elapsedTime = GlobalEnvironment.getGlobalEnv().currentTimeMillis()
				- appStartTime;
		// Rounds elapsed time down to a beat and adds one beat: with 500 ms beats, appStartTime
		// 1000 and now 2230, this gives 2500.
		long nextBeatStartTime = elapsedTime
				- (elapsedTime % beatLengthInMs) + beatLengthInMs
				+ appStartTime;
		// At now 2460 that boundary is only 40 ms off, under THRESH_TIME, so 3000 is used instead;
		// numBeat 2 then adds 1000 more.
		if (nextBeatStartTime
				- GlobalEnvironment.getGlobalEnv().currentTimeMillis() < THRESH_TIME) {

			nextBeatStartTime += beatLengthInMs;
		}
		nextBeatStartTime += beatLengthInMs * numBeat;

		return nextBeatStartTime;
	}

	/**
	 * Return the start time for scheduling for the next event at dur so the
	 * pattern can start at a desired time provided by startTrigTime
	 * @param dur
	 * @param startTrigTime
	 * @return
	 */
	public long getNextTrigTime(int dur, long startTrigTime) {
		long beatLengthInMs = bps2millisec(bpm2bps(tempo));
		// Double arithmetic keeps fractions of a beat: dur 2 with global beat unit 4 and
		// shortestNote 16 is half a beat, which is 250 ms at 120 bpm. The beat unit is read from
		// the global environment, not from this clock's beatUnit field.
		long nextTrigTime = (long) ((double) dur
				* GlobalEnvironment.getGlobalEnv().getBeatUnitInt() / shortestNote
				* beatLengthInMs + startTrigTime);

		return nextTrigTime;
	}

	public int getBeatTime(String beat) {
		return EventInterpreter.convertDur(beat);
	}

	public void setTempo(int tempo) {
		this.tempo = tempo;
	}

	/**
	 * Zero-based: with 2000 ms measures, 4500 ms elapsed is measure 2. The int cast of the elapsed
	 * time wraps past Integer.MAX_VALUE milliseconds.
	 */
	public int getMeasureNumber(long timeInMillis) {
		int deltaMs = (int) (timeInMillis - appStartTime);
		long beatLengthInMilliSec = (int) bps2millisec(bpm2bps(tempo));
		long measureLengthInMilliSec = beatPerMeasure * beatLengthInMilliSec;
		return (int) (deltaMs / measureLengthInMilliSec);
	}
	
	/**
	 * Zero-based, unlike getCurrentBeat: 4500 ms elapsed is 500 ms into measure 2, which is beat
	 * 1.
	 */
	public int getBeatNumber(long timeInMillis) {
		int deltaMs = (int) (timeInMillis - appStartTime);
		long beatLengthInMilliSec = (int) bps2millisec(bpm2bps(tempo));
		long measureLengthInMilliSec = beatPerMeasure * beatLengthInMilliSec;
		int measure = (int) (deltaMs / measureLengthInMilliSec);
		long deltaInMeasure = (deltaMs - measure * measureLengthInMilliSec);
		int beat = (int)(deltaInMeasure/beatLengthInMilliSec);
		return beat;
	}

	/**
	 * Gets the current beat count within the measure, starting at 1.
	 */
	public int getCurrentBeat() {
		long beatLengthInMs = bps2millisec(bpm2bps(tempo));

		long elapsedTime = GlobalEnvironment.getGlobalEnv().currentTimeMillis()
				- appStartTime;

		// With 2000 ms measures, 4500 ms elapsed leaves 500, so beat 2 is returned.
		elapsedTime = elapsedTime % (beatLengthInMs * beatPerMeasure);
		int beatCount = (int) elapsedTime / (int) beatLengthInMs;
		return beatCount + 1;
	}

	/**
	 * Returns the current measure number wrt to the appstart time. It is
	 * integrated based on the tempo from the appstart.
	 */
	public int getCurrentMeasure() {
		return (int) ((GlobalEnvironment.getGlobalEnv()
				.currentTimeMillis() - appStartTime) / (bps2millisec(bpm2bps(tempo)) * beatPerMeasure));
	}

	/**
	 * Returns the elapsed time up to the start of the current measure in
	 * milliseconds.
	 */
	public long getCurrentMeasureInMillis() {
		// Relative to appStartTime: measure 2 with 500 ms beats is 4000.
		long totalTime = getCurrentMeasure() * beatPerMeasure
				* bps2millisec(bpm2bps(tempo));
		return totalTime;
	}

	public int getCurrentMeasureMod() {
		// Stores 4 in place of 0 so the modulo below cannot divide by zero.
		if (measurePerHyperMeasure == 0) {
			measurePerHyperMeasure = 4;
		}
		// Wraps the current zero-based measure plus one: with four measures per hypermeasure,
		// measure 2 gives 3 and measure 3 gives 0.
		int nextMeasureMod = ((int) ((GlobalEnvironment
				.getGlobalEnv().currentTimeMillis() - appStartTime) / (bps2millisec(bpm2bps(tempo)) * beatPerMeasure)) + 1)
				% measurePerHyperMeasure;

		return nextMeasureMod;
	}

	/**
	 * @return - the position of the next measure within the hypermeasure.
	 */
	public int getAdvanceMeasureMod() {
		// Same computation as getCurrentMeasureMod.
		if (measurePerHyperMeasure == 0) {
			measurePerHyperMeasure = 4;
		}
		int nextMeasureMod = ((int) ((GlobalEnvironment
				.getGlobalEnv().currentTimeMillis() - appStartTime) / (bps2millisec(bpm2bps(tempo)) * beatPerMeasure)) + 1)
				% measurePerHyperMeasure;

		return nextMeasureMod;
	}

	/**
	 * Checks whether the next beat start is less than THRESH_TIME away.
	 */
	public boolean checkBeatStartTime() {
		long beatLengthInMs = bps2millisec(bpm2bps(tempo));
		long elapsedTime = GlobalEnvironment.getGlobalEnv().currentTimeMillis()
				- appStartTime;

		// Same next-boundary test as getEventTrigTime.
		long nextBeatTime = elapsedTime - (elapsedTime % beatLengthInMs)
				+ beatLengthInMs + appStartTime;
		if ((nextBeatTime - GlobalEnvironment.getGlobalEnv()
				.currentTimeMillis()) < THRESH_TIME) {

			return true;
		} else {
			return false;
		}
	}

	public void setMeasurePerHyperMeasure(int measurePerHyperMeasure) {
		this.measurePerHyperMeasure = measurePerHyperMeasure;
	}

	public long getMeasureLengthInMillis() {
		long beatLengthInMillis = bps2millisec(bpm2bps(tempo));
		long measureLengthInMillis = beatPerMeasure * beatLengthInMillis;
		return measureLengthInMillis;
	}

	public long getBeatLengthInMS() {
		return bps2millisec(bpm2bps(tempo));
	}

}
