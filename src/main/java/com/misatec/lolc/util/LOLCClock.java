/*
 * Gives two millisecond clocks: the JMSL musical clock and the system wall clock.
 */
package com.misatec.lolc.util;

import com.softsynth.jmsl.JMSL;

public class LOLCClock {

	public static long getLOLCTimeMillis() {
		// The real time in seconds is scaled by 1000 and the cast truncates it, so 2.5007 s
		// becomes 2500 ms.
		return (long) (JMSL.clock.realTime() * 1000);
	}
	
	public static long getSystemTimeMillis() {
		return System.currentTimeMillis();
	}
	
}
