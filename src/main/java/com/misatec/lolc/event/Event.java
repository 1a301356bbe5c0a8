/*
 * Holds one note of a pattern: duration, amplitude, pitch, index of the sound to play and a
 * dynamicIn flag, each with a getter and setter.
 */
package com.misatec.lolc.event;

import java.io.Serializable;

public class Event implements Serializable {
	private static final long serialVersionUID = 7872714521529974973L;
	private int			dur;
	private float		amp;
	private float		pitch;
	private int			soundIndex;
	private boolean		dynamicIn;

	public static enum EventType {
		DURATION, AMPLITUDE, PITCH, SOUND_INDEX, ALL
	};


	public Event(int dur, float amp, float pitch, int soundIndex) {
		this.dur = dur; this.amp = amp; this.pitch = pitch;
		this.soundIndex = soundIndex;
	}

	/**
	 * Only the four values are passed on, so the copy's dynamicIn is false whatever the source
	 * held.
	 */
	public Event(Event event) {
		this(event.getDur(), event.getAmp(), event.getPitch(),
			 event.getSoundIndex());
	}


	/**
	 * This form sets the flag and always starts at sound index 0.
	 */
	public Event(int dur, float amp, float pitch, boolean dynamicIn) {
		this.dur = dur;
		this.amp = amp;
		this.pitch = pitch;
		this.dynamicIn = dynamicIn;
		this.soundIndex = 0;
	}


	public int getSoundIndex() {
		return soundIndex;
	}

	public void setSoundIndex(int soundIndex) {
		this.soundIndex = soundIndex;
	}

	public int getDur() {
		return dur;
	}

	public void setDur(int dur) {
		this.dur = dur;
	}

	public float getAmp() {
		return amp;
	}

	/**
	 * Clamps to the range 0 to 1, for example 1.3 becomes 1 and -0.2 becomes 0; the constructors
	 * store amp without this check.
	 */
	public void setAmp(float amp) {
		if (amp > 1)
			amp = 1;
		else if (amp < 0)
			amp = 0;
		this.amp = amp;
	}

	public float getPitch() {
		return pitch;
	}


	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public void setDynamicIn(boolean dynamicIn) {
		this.dynamicIn = dynamicIn;
	}

	public boolean isDynamicIn() {
		return dynamicIn;
	}

	/**
	 * True only when amp is exactly 0, which setAmp also gives for any negative input.
	 */
	public boolean isNiente() {
		if (amp == 0)
			return true;
		return false;
	}
}
