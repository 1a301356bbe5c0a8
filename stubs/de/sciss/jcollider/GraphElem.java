/* Stand-in for JCollider's GraphElem (de.sciss.jcollider), which no registry serves: an element of a UGen
 * graph (a UGen, one of its output channels, a constant, or an array of elements). */
package de.sciss.jcollider;

public interface GraphElem {
}
