/* Stand-in for JMSL's Tempo (com.softsynth.jmsl.score), which no registry serves: a tempo in beats
 * per minute, kept by a Measure. */
package com.softsynth.jmsl.score;

public class Tempo {
	final int bpm;

	public Tempo(int bpm) {
		this.bpm = bpm;
	}
}
