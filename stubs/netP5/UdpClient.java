/* Stand-in for netP5's UdpClient (netP5, part of oscP5), which no registry serves: sends byte arrays as
 * UDP datagrams from a socket of its own. */
package netP5;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClient {
	private final DatagramSocket socket;

	/** The address is where send is expected to go; each send names its own. */
	public UdpClient(NetAddress address) {
		try {
			socket = new DatagramSocket();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void send(byte[] data, NetAddress address) {
		try {
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address.host), address.port));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
