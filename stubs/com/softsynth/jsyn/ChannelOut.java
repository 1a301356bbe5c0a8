/* Stand-in for old JSyn's ChannelOut (com.softsynth.jsyn), which no registry serves: writes its
 * input to one channel of the audio device. As the device stand-in it prints one line per sample
 * start on its channel: engine time, sample file, output channel, amplitude. */
package com.softsynth.jsyn;

import java.util.Locale;

public class ChannelOut extends SynthSound {
	public final SynthInput input = new SynthInput(this, 0.0);
	private final int channel;

	public ChannelOut(SynthContext context, int channel) {
		super(context);
		this.channel = channel;
	}

	@Override
	void receive(int tick, SynthSample sample, double amplitude) {
		if (started)
			System.out.println(String.format(Locale.ROOT,
					"JSyn out: time %d (%.3f s) sample %s channel %d amplitude %.3f", tick,
					tick / context.getTickRate(), sample.name, channel, amplitude));
	}
}
