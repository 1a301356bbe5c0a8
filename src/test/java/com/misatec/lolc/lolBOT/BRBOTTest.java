package com.misatec.lolc.lolBOT;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * BRBOT's command-line main, run in a JVM whose sound engine nothing else has booted.
 */
class BRBOTTest {

	@Test
	void mainLoopsItsPattern() throws Exception {
		// the JSyn stand-in prints one "JSyn out" line per sample start and channel
		AtomicInteger starts = new AtomicInteger();
		PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			private final StringBuilder line = new StringBuilder();

			public synchronized void write(int b) {
				out.write(b);
				if (b != '\n') {
					line.append((char) b);
				} else {
					if (line.toString().matches("JSyn out: .* sample p1\\.wav channel 0 .*")) {
						starts.incrementAndGet();
					}
					line.setLength(0);
				}
			}
		}, true));
		try {
			BRBOT.main(new String[0]);
			// pat1 has nine events in one 2 s measure at 120 bpm
			for (int i = 0; i < 100 && starts.get() < 9; i++)
				Thread.sleep(50);
			assertTrue(starts.get() >= 9, starts.get() + " starts");
		} finally {
			System.setOut(out);
		}
	}
}
