package com.misatec.lolc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.softsynth.jmsl.MusicJob;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The LOLC clock is the time base the streams schedule on: a job launched for a time read from
 * it (in seconds, as getTrigTimeJMSL converts it) runs when the clock reaches that time, and
 * repeats with its pause.
 */
class LOLCClockTest {

	@Test
	void jobLaunchedForALolcTimeRunsThenAndRepeatsWithItsPause() throws Exception {
		final List<Long> runs = new ArrayList<Long>();
		long launchMs = LOLCClock.getLOLCTimeMillis() + 300;
		MusicJob job = new MusicJob() {
			public double start(double time) {
				runs.add(LOLCClock.getLOLCTimeMillis());
				return time;
			}

			public double repeat(double time) {
				runs.add(LOLCClock.getLOLCTimeMillis());
				return time;
			}
		};
		job.setRepeats(3);
		job.setRepeatPause(0.2);
		job.launch(launchMs * 0.001);

		Thread.sleep(1200);
		// start and the first repeat at the launch time, then two more repeats 200 ms apart
		long[] expected = { launchMs, launchMs, launchMs + 200, launchMs + 400 };
		assertEquals(expected.length, runs.size());
		for (int i = 0; i < expected.length; i++) {
			long late = runs.get(i) - expected[i];
			assertTrue(late >= -1 && late < 60, "run " + i + " is " + late + " ms off");
		}
		assertTrue(!job.isRunning());
	}
}
