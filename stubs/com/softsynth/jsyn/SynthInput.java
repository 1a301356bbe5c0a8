/* Stand-in for old JSyn's SynthInput (com.softsynth.jsyn), which no registry serves: a unit's input
 * port, whose value changes at an engine tick. */
package com.softsynth.jsyn;

public class SynthInput {
	final SynthSound unit;
	volatile double value;

	SynthInput(SynthSound unit, double value) {
		this.unit = unit;
		this.value = value;
	}

	public void set(int time, double newValue) {
		unit.context.schedule(time, () -> value = newValue);
	}
}
