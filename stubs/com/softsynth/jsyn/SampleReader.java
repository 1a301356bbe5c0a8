/* Stand-in for old JSyn's SampleReader (com.softsynth.jsyn), which no registry serves: plays the
 * sample data queued on samplePort, scaled by amplitude, on output (one part per channel). */
package com.softsynth.jsyn;

public abstract class SampleReader extends SynthSound {
	public final SynthOutput output = new SynthOutput();
	public final SynthInput amplitude = new SynthInput(this, 1.0);
	public final SynthSampleQueue samplePort = new SynthSampleQueue(this);

	SampleReader() {
		super(Synth.getSharedContext());
	}

	void play(int tick, SynthSample sample) {
		if (started)
			output.send(tick, sample, amplitude.value);
	}
}
