/* Stand-in for JCollider's Synth (de.sciss.jcollider), which no registry serves: a synth node of the
 * SuperCollider server. basicNew only takes a node id; newMsg builds /s_new (at the head of the default
 * group, or of the given group with initial control values) and setMsg builds /n_set for one control. */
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

	public OSCMessage newMsg(Group target, String[] ctrlNames, float[] values) {
		Object[] args = new Object[4 + 2 * ctrlNames.length];
		args[0] = defName;
		args[1] = nodeID;
		args[2] = 0;
		args[3] = target.getNodeID();
		for (int i = 0; i < ctrlNames.length; i++) {
			args[4 + 2 * i] = ctrlNames[i];
			args[5 + 2 * i] = values[i];
		}
		return new OSCMessage("/s_new", args);
	}

	public OSCMessage setMsg(String ctrlName, float value) {
		return new OSCMessage("/n_set", new Object[] { nodeID, ctrlName, value });
	}
}
