/* Stand-in for JMSL's music clock type (com.softsynth.jmsl), the type of JMSL.clock, which no
 * registry serves: seconds since the first clock was made, from System.nanoTime. Every clock
 * shares that origin, so replacing JMSL.clock keeps the time running on. */
package com.softsynth.jmsl;

public class MusicClock {
	private static final long ORIGIN = System.nanoTime();

	/** Seconds by which jobs run ahead of the time they are launched for. */
	private volatile double advance = 0.0;

	/** The clock time in seconds. */
	public double realTime() {
		return (System.nanoTime() - ORIGIN) * 1e-9;
	}

	/** JMSL time units per second: JMSL time is in seconds. */
	public double getRate() {
		return 1.0;
	}

	/** Converts JMSL time to the native time of the device behind the clock; here seconds. */
	public double timeToNative(double time) {
		return time;
	}

	public void setAdvance(double advance) {
		this.advance = advance;
	}

	public double getAdvance() {
		return advance;
	}
}
