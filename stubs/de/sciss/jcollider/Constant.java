/* Part of the JCollider stand-in (de.sciss.jcollider), which no registry serves: a constant input of a
 * UGen graph, as UGen.ir builds it. */
package de.sciss.jcollider;

class Constant implements GraphElem {
	final float value;

	Constant(float value) {
		this.value = value;
	}
}
