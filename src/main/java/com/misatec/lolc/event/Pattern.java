/*
 * Keeps an ordered array of Events and reads or writes one field across all of them as parallel
 * arrays, where index i of the array maps to event i. Writes go through the Event setters, so
 * amplitudes are clamped there. Durations are summed either as raw duration units or, through the
 * global tempo, beat unit and shortest note, as milliseconds.
 */
package com.misatec.lolc.event;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.time.BeatClock;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class Pattern implements Serializable {
	private static final long	serialVersionUID	= -2403669641669969658L;
	protected Event[]			events;

	public Pattern(Event[] events) {
		this.events = events;
	}

	/**
	 * The list's elements are copied into a new array, but the Event objects themselves are shared
	 * with the list.
	 */
	public Pattern(List<Event> events) {
		this.events = new Event[events.size()];
		events.toArray(this.events);
	}

	/**
	 * Each event is rebuilt through Event(Event), so edits to the copy do not reach the source
	 * pattern.
	 */
	public Pattern(Pattern pattern) {
		events = new Event[pattern.events.length];
		for (int i = 0; i < pattern.events.length; i++)
			events[i] = new Event(pattern.events[i]);
	}

	public int size() {
		return events.length;
	}


	/**
	 * Builds a uniform index array, for example bufNum 3 and length 4 give {3, 3, 3, 3}.
	 */
	public static int[] createSoundIndex(int bufNum, int length) {
		int[] soundIndex = new int[length];
		Arrays.fill(soundIndex, bufNum);
		return soundIndex;
	}

	public int[] getDur() {
		int[] dur = new int[size()];
		for (int i = 0; i < size(); i++)
			dur[i] = getEvent(i).getDur();
		return dur;
	}

	/**
	 * The array must hold at least size() values or an ArrayIndexOutOfBoundsException is thrown;
	 * extra values are ignored. The same holds for the other array setters.
	 */
	public void setDur(int[] dur) {
		for (int i = 0; i < size(); i++)
			getEvent(i).setDur(dur[i]);
	}

	public float[] getAmp() {
		float[] amp = new float[size()];
		for (int i = 0; i < size(); i++)
			amp[i] = getEvent(i).getAmp();
		return amp;
	}

	public void setAmp(float[] amp) {
		for (int i = 0; i < size(); i++)
			getEvent(i).setAmp(amp[i]);
	}

	public float[] getPitch() {
		float[] pitch = new float[size()];
		for (int i = 0; i < size(); i++)
			pitch[i] = getEvent(i).getPitch();
		return pitch;
	}

	public void setPitch(float[] pitch) {
		for (int i = 0; i < size(); i++)
			getEvent(i).setPitch(pitch[i]);
	}

	public int[] getSoundIndices() {
		int[] soundIndex = new int[size()];
		for (int i = 0; i < size(); i++)
			soundIndex[i] = getEvent(i).getSoundIndex();
		return soundIndex;
	}

	public void setSoundIndices(int[] soundIndex) {
		for (int i = 0; i < size(); i++)
			getEvent(i).setSoundIndex(soundIndex[i]);
	}

	public Event[] getEvents() {
		return events;
	}


	public void setEvents(Event[] events) {
		this.events = events;
	}

	public Event getEvent(int index) {
		return events[index];
	}


	public void setEvent(Event event, int index) {
		events[index] = event;
	}


	/**
	 * The durations are summed as an int, converted to beats, then scaled by one beat's length;
	 * for a 1.5-beat total and a 500 ms beat the result is 750.
	 */
	public static long getTotalDur(Pattern pattern) {
		int totalBeatTime = 0;
		for (int i = 0; i < pattern.size(); i++) {
			totalBeatTime += pattern.getEvent(i).getDur();
		}

		long beatLengthInMs =
				BeatClock.bps2millisec(BeatClock.bpm2bps(
						GlobalEnvironment.getGlobalEnv().getTempo()));
		// The beat count keeps its fraction until it is multiplied by the beat length. For
		// example, 6*4/16 = 1.5 beats.
		return (long) ((double) totalBeatTime *
				   GlobalEnvironment.getGlobalEnv().getBeatUnitInt()/
				   GlobalEnvironment.getGlobalEnv().getShortestNote() *
				   beatLengthInMs);
	}

	/**
	 * Unlike the static form, this returns the plain sum of durations in pattern units, with no
	 * tempo scaling.
	 */
	public double getTotalDur() {
		double totalDur = 0.0;
		for (int i = 0; i < size(); i++)
			totalDur += getEvent(i).getDur();
		return totalDur;
	}
}
