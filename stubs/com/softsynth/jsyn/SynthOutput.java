/* Stand-in for old JSyn's SynthOutput (com.softsynth.jsyn), which no registry serves: a unit's
 * output port; each part (channel) may feed mixer inputs. */
package com.softsynth.jsyn;

import java.util.ArrayList;
import java.util.List;

public class SynthOutput {
	private final List<int[]> links = new ArrayList<int[]>();
	private final List<SynthMixer> mixers = new ArrayList<SynthMixer>();

	void connect(int part, SynthMixer mixer, int mixerInput) {
		links.add(new int[] { part, mixerInput });
		mixers.add(mixer);
	}

	/** A sample starts at tick on this output; part p carries the sample's channel p. */
	void send(int tick, SynthSample sample, double amplitude) {
		for (int i = 0; i < links.size(); i++) {
			if (links.get(i)[0] < sample.getChannelsPerFrame())
				mixers.get(i).mix(links.get(i)[1], tick, sample, amplitude);
		}
	}
}
