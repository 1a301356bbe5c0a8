/* Stand-in for JCollider's NodeWatcher (de.sciss.jcollider), which no registry serves: keeps the nodes
 * registered with it by node id. The stand-in server sends no /n_go, /n_end notifications, so nothing
 * updates them. */
package de.sciss.jcollider;

import java.util.HashMap;
import java.util.Map;

public class NodeWatcher {
	private final Map<Integer, Node> nodes = new HashMap<Integer, Node>();

	public static NodeWatcher newFrom(Server server) {
		return new NodeWatcher();
	}

	public synchronized void register(Node node) {
		nodes.put(node.getNodeID(), node);
	}
}
