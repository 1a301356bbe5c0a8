/* Stand-in for JMSL's SynthClock (com.softsynth.jmsl.jsyn), which no registry serves: the JMSL
 * clock when JSyn runs. Its time is the same as the default clock's (seconds); timeToNative maps a
 * JMSL time onto the shared JSyn engine's tick counter, so notes queued at that tick sound then. */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.MusicClock;
import com.softsynth.jsyn.Synth;

public class SynthClock extends MusicClock {

	public SynthClock() {
	}

	public double timeToNative(double time) {
		return Synth.getTickCount() + (time - realTime()) * Synth.getTickRate();
	}
}
