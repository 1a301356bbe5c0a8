/* Stand-in for JCollider's ServerEvent (de.sciss.jcollider), which no registry serves: a server status
 * change (RUNNING, STOPPED) handed to ServerListeners. */
package de.sciss.jcollider;

public class ServerEvent {
	public static final int RUNNING = 0;
	public static final int STOPPED = 1;

	private final int id;

	public ServerEvent(int id) {
		this.id = id;
	}

	public int getID() {
		return id;
	}
}
