/* Stand-in for JCollider's Group (de.sciss.jcollider), which no registry serves: a group node of the
 * SuperCollider server. basicNew only takes a node id; newMsg builds the /g_new message that creates it
 * at the head of the server's default group. */
package de.sciss.jcollider;

import de.sciss.net.OSCMessage;

public class Group extends Node {
	Group(Server server, int nodeID) {
		super(server, nodeID);
	}

	public static Group basicNew(Server server) {
		return new Group(server, server.nextNodeID());
	}

	public OSCMessage newMsg() {
		// add action 0: add to the head of the target group
		return new OSCMessage("/g_new", new Object[] { nodeID, 0, server.getDefaultGroup().getNodeID() });
	}
}
