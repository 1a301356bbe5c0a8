/* Stand-in for JCollider's Synth (de.sciss.jcollider), which no registry serves: a synth node of the
 * SuperCollider server. basicNew only takes a node id; newMsg builds /s_new (at the head of the default
 * group) and setMsg builds /n_set for one control. */
package de.sciss.jcollider;

import de.sciss.net.OSCMessage;

public class Synth extends Node {
	private final String defName;

	Synth(String defName, Server server, int nodeID) {
		super(server, nodeID);
		this.defName = defName;
	}

	public static Synth basicNew(String defName, Server server) {
		return new Synth(defName, server, server.nextNodeID());
	}

	public OSCMessage newMsg() {
		return new OSCMessage("/s_new", new Object[] { defName, nodeID, 0, server.getDefaultGroup().getNodeID() });
	}

	public OSCMessage setMsg(String ctrlName, float value) {
		return new OSCMessage("/n_set", new Object[] { nodeID, ctrlName, value });
	}
}
