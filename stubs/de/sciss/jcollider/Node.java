/* Stand-in for JCollider's Node (de.sciss.jcollider), which no registry serves: a node (group or synth)
 * of the SuperCollider server's tree, known by its node id. */
package de.sciss.jcollider;

public abstract class Node {
	protected final Server server;
	protected final int nodeID;

	protected Node(Server server, int nodeID) {
		this.server = server;
		this.nodeID = nodeID;
	}

	public int getNodeID() {
		return nodeID;
	}
}
