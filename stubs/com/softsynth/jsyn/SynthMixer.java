/* Stand-in for old JSyn's SynthMixer (com.softsynth.jsyn), which no registry serves: a matrix of
 * gains from inputs (reader output parts) to outputs (unit inputs); gains change at an engine tick. */
package com.softsynth.jsyn;

public class SynthMixer extends SynthSound {
	private final double[][] gains;
	private final SynthInput[] outputs;

	public SynthMixer(int numInputs, int numOutputs) {
		super(Synth.getSharedContext());
		gains = new double[numInputs][numOutputs];
		outputs = new SynthInput[numOutputs];
	}

	public void connectInput(int index, SynthOutput output, int part) {
		output.connect(part, this, index);
	}

	/** The units fed here have one part, so part is not used. */
	public void connectOutput(int index, SynthInput input, int part) {
		outputs[index] = input;
	}

	public void setGain(int time, int inputIndex, int outputIndex, double gain) {
		context.schedule(time, () -> gains[inputIndex][outputIndex] = gain);
	}

	void mix(int inputIndex, int tick, SynthSample sample, double amplitude) {
		if (!started)
			return;
		for (int o = 0; o < outputs.length; o++) {
			if (outputs[o] != null && gains[inputIndex][o] != 0.0)
				outputs[o].unit.receive(tick, sample, amplitude * gains[inputIndex][o]);
		}
	}
}
