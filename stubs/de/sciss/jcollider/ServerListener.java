/* Stand-in for JCollider's ServerListener (de.sciss.jcollider), which no registry serves: the callback
 * through which a Server reports its ServerEvents. */
package de.sciss.jcollider;

public interface ServerListener {
	void serverAction(ServerEvent e);
}
