/*
 * Parameter names used by SynthDefs for playing buffered samples (buffer number, duration,
 * amplitude, rate, pan, start and end), together with the default and headphone audio output bus
 * numbers.
 */
package com.misatec.lolc.sound;

/**
 * Constants used in SynthDefs.
 */
public class SynthDefConstants {
	public static final String LINE_PLAY = "linePlay";
	public static final String AUDIO_OUT = "out";
	public static final String PAN = "pan";
	public static final String BUF_NUM = "bufNum";
	public static final String DUR = "dur";
	public static final String AMP = "amp";
	public static final String RATE = "rate";
	public static final String BUF_START = "start";
	public static final String BUF_END = "end";

	/**
	 * Default audio out.
	 */
	public static final int DEFAULT_OUT = 0;
	
	/**
	 * Audio out for headphone jack. 
	 */
	public static final int HEADPHONE_OUT = 2;
	
}
