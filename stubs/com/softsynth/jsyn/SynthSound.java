/* Stand-in for old JSyn's SynthSound (com.softsynth.jsyn), which no registry serves: a unit of the
 * engine's graph that runs once started. A sample start reaching a unit's input is passed to
 * receive(). */
package com.softsynth.jsyn;

public abstract class SynthSound {
	final SynthContext context;
	volatile boolean started;

	SynthSound(SynthContext context) {
		this.context = context;
	}

	public void start() {
		started = true;
	}

	public void start(int time) {
		context.schedule(time, () -> started = true);
	}

	/** A sample starts at tick on this unit's input with the given amplitude. */
	void receive(int tick, SynthSample sample, double amplitude) {
	}
}
