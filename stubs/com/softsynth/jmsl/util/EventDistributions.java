/* Stand-in for JMSL's EventDistributions (com.softsynth.jmsl.util), which no registry serves:
 * random entry delays for event streams. */
package com.softsynth.jmsl.util;

import java.util.Random;

public class EventDistributions {
	private static final Random RANDOM = new Random();

	private EventDistributions() {
	}

	/**
	 * A random delay between entries of a stream of rate entries per time unit (mean 1/rate),
	 * after Myhill: a fixed part plus an exponential part. ratio (> 1) sets how irregular the
	 * delays are: the fixed part is 1/ratio of the mean (all of it for ratio <= 1), so near 1
	 * the delays are almost regular and for large ratios they approach a Poisson stream's.
	 */
	public static double genEntryDelayMyhill(double rate, double ratio) {
		double mean = 1.0 / rate;
		double fixed = mean / Math.max(1.0, ratio);
		return fixed - (mean - fixed) * Math.log(1.0 - RANDOM.nextDouble());
	}
}
