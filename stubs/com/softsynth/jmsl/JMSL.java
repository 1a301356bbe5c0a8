/* Stand-in for JMSL's JMSL class (com.softsynth.jmsl), which no registry serves: holds the
 * application-wide music clock and tells the current time on it, in seconds. */
package com.softsynth.jmsl;

public class JMSL {

	/** The clock every job and every caller reads; replaced by a SynthClock when JSyn boots. */
	public static volatile MusicClock clock = new MusicClock();

	private JMSL() {
	}

	/** The current time on JMSL.clock, on the same base as MusicJob.launch(time). */
	public static double now() {
		return clock.realTime();
	}
}
