package com.misatec.lolc.sound.jsyn;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts, until closed, the lines printed to System.out that match a pattern, and still prints
 * them. The JSyn stand-in prints one "JSyn out" line per sample start and channel.
 */
public class JSynOutCounter implements AutoCloseable {
	private final PrintStream out = System.out;
	private final AtomicInteger count = new AtomicInteger();

	public JSynOutCounter(String regex) {
		System.setOut(new PrintStream(new OutputStream() {
			private final StringBuilder line = new StringBuilder();

			public synchronized void write(int b) {
				out.write(b);
				if (b != '\n') {
					line.append((char) b);
				} else {
					if (line.toString().matches(regex)) {
						count.incrementAndGet();
					}
					line.setLength(0);
				}
			}
		}, true));
	}

	public int get() {
		return count.get();
	}

	@Override
	public void close() {
		System.setOut(out);
	}
}
