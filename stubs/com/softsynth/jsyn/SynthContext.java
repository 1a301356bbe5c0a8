/* Stand-in for old JSyn's SynthContext (com.softsynth.jsyn), which no registry serves: one engine.
 * Its clock counts ticks (frames at the frame rate) since startEngine; an engine thread runs each
 * scheduled unit event when the clock reaches the event's tick, in tick order, then in the order
 * the events were scheduled. Events whose tick has passed run at once. */
package com.softsynth.jsyn;

import java.util.PriorityQueue;

public class SynthContext {
	private static final double DEFAULT_FRAME_RATE = 44100.0;

	private final PriorityQueue<Event> events = new PriorityQueue<Event>();
	private long sequence;
	private volatile boolean running;
	private volatile long startNanos;
	private volatile double frameRate = DEFAULT_FRAME_RATE;
	private Thread thread;

	private static class Event implements Comparable<Event> {
		final int tick;
		final long seq;
		final Runnable action;

		Event(int tick, long seq, Runnable action) {
			this.tick = tick;
			this.seq = seq;
			this.action = action;
		}

		public int compareTo(Event o) {
			if (tick != o.tick)
				return tick < o.tick ? -1 : 1;
			return Long.compare(seq, o.seq);
		}
	}

	public void startEngine(int flags) {
		startEngine(flags, DEFAULT_FRAME_RATE);
	}

	synchronized void startEngine(int flags, double rate) {
		stopEngine();
		frameRate = rate;
		startNanos = System.nanoTime();
		running = true;
		thread = new Thread(this::runEvents, "JSyn engine");
		thread.setDaemon(true);
		thread.start();
	}

	/** Stops the clock and drops the events still waiting. */
	public synchronized void stopEngine() {
		running = false;
		events.clear();
		notifyAll();
		thread = null;
	}

	public void delete() {
		stopEngine();
	}

	int getTickCount() {
		if (!running)
			return 0;
		return (int) ((System.nanoTime() - startNanos) * frameRate / 1e9);
	}

	double getTickRate() {
		return frameRate;
	}

	/** Runs action on the engine thread when the clock reaches tick. */
	synchronized void schedule(int tick, Runnable action) {
		events.add(new Event(tick, sequence++, action));
		notifyAll();
	}

	private void runEvents() {
		Thread me = Thread.currentThread();
		while (true) {
			Event next;
			synchronized (this) {
				if (thread != me)
					return;
				next = events.peek();
				if (next == null) {
					waitNanos(0);
					continue;
				}
				long due = startNanos + (long) (next.tick * 1e9 / frameRate);
				long wait = due - System.nanoTime();
				if (wait > 0) {
					waitNanos(wait);
					continue;
				}
				events.poll();
			}
			try {
				next.action.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	private void waitNanos(long nanos) {
		try {
			if (nanos == 0)
				wait();
			else
				wait(nanos / 1000000, (int) (nanos % 1000000));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
