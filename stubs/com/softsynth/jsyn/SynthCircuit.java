/* Stand-in for old JSyn's SynthCircuit (com.softsynth.jsyn), which no registry serves: a group of
 * units that live together (a voice). */
package com.softsynth.jsyn;

import java.util.ArrayList;
import java.util.List;

public class SynthCircuit {
	private final List<SynthSound> units = new ArrayList<SynthSound>();

	public SynthCircuit(SynthContext context) {
	}

	public void add(SynthSound unit) {
		units.add(unit);
	}
}
