/* Stand-in for old JSyn's Synth (com.softsynth.jsyn, the pre-2010 API), which no registry serves:
 * global control of the one shared engine. Engine time is counted in ticks, one tick per frame at the
 * frame rate given to start (44100 by default), from the moment the engine started. */
package com.softsynth.jsyn;

public class Synth {
	private static final SynthContext shared = new SynthContext();

	public static SynthContext getSharedContext() {
		return shared;
	}

	/** The shared context lives for the whole program, so units made before a restart keep working. */
	public static void initialize() {
	}

	public static void start(int flags) {
		shared.startEngine(flags);
	}

	public static void start(int flags, double frameRate, int inputDeviceID, int numInputs,
			int outputDeviceID, int numOutputs) {
		shared.startEngine(flags, frameRate);
	}

	public static void stopEngine() {
		shared.stopEngine();
	}

	/** Every version the callers ask for is provided. */
	public static void requestVersion(int version) {
	}

	/** Ticks since the shared engine started (0 while it is stopped). */
	public static int getTickCount() {
		return shared.getTickCount();
	}

	/** Ticks per second of the shared engine. */
	public static double getTickRate() {
		return shared.getTickRate();
	}
}
