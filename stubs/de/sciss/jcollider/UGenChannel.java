/* Stand-in for JCollider's UGenChannel (de.sciss.jcollider), which no registry serves: one output channel
 * of a UGen, usable as an input of another. */
package de.sciss.jcollider;

public class UGenChannel implements GraphElem {
	final UGen ugen;
	final int index;

	UGenChannel(UGen ugen, int index) {
		this.ugen = ugen;
		this.index = index;
	}
}
