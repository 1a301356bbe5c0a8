/* Stand-in for netP5's NetAddress (netP5, part of oscP5), which no registry serves: a host and port to
 * send UDP datagrams to. */
package netP5;

public class NetAddress {
	final String host;
	final int port;

	public NetAddress(String host, int port) {
		this.host = host;
		this.port = port;
	}
}
