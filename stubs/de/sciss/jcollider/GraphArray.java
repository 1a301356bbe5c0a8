/* Part of the JCollider stand-in (de.sciss.jcollider), which no registry serves: a multichannel array of
 * graph elements, as UGen.array and multichannel expansion build it. */
package de.sciss.jcollider;

class GraphArray implements GraphElem {
	final GraphElem[] elems;

	GraphArray(GraphElem[] elems) {
		this.elems = elems;
	}
}
