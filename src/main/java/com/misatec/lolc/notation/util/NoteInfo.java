/*
 * Holds one note's duration, pitch, amplitude and hold time as doubles. The array constructor
 * reads columns 0 to 3 in that order, matching the rows built by
 * NotationUtils.getScoreAsMusicShape.
 */
package com.misatec.lolc.notation.util;

public class NoteInfo {

	private double duration;
	private double holdTime;
	private double pitch;
	private double amplitude;
	
	public double getDuration() {
		return duration;
	}

	public void setDuration(double duration) {
		this.duration = duration;
	}

	public double getHoldTime() {
		return holdTime;
	}

	public void setHoldTime(double holdTime) {
		this.holdTime = holdTime;
	}

	public double getPitch() {
		return pitch;
	}

	public void setPitch(double pitch) {
		this.pitch = pitch;
	}

	public double getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(double amplitude) {
		this.amplitude = amplitude;
	}

	public NoteInfo(double dur, double pitch, double amp, double htime) {
		duration = dur;
		holdTime = htime;
		this.pitch = pitch;
		this.amplitude = amp;
		
	}

	public NoteInfo(double[] info) {
		// The array needs at least four entries; later ones, such as the source index column, are
		// ignored.
		this(info[0], info[1], info[2], info[3]);
	}
}
