package com.misatec.lolc.lolBOT;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.sound.jsyn.JSynOutCounter;

import org.junit.jupiter.api.Test;

/**
 * BRBOT's command-line main, run in a JVM whose sound engine nothing else has booted.
 */
class BRBOTTest {

	@Test
	void mainLoopsItsPattern() throws Exception {
		try (JSynOutCounter starts = new JSynOutCounter("JSyn out: .* sample p1\\.wav channel 0 .*")) {
			BRBOT.main(new String[0]);
			// pat1 has nine events in one 2 s measure at 120 bpm
			for (int i = 0; i < 100 && starts.get() < 9; i++)
				Thread.sleep(50);
			assertTrue(starts.get() >= 9, starts.get() + " starts");
		}
	}
}
