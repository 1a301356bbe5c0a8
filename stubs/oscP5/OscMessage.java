/* Stand-in for oscP5's OscMessage (oscP5), which no registry serves: an OSC message with an address
 * pattern and typed arguments. getBytes() returns the OSC 1.0 packet, encoded by netutil's OSC codec
 * (de.sciss.net). */
package oscP5;

import de.sciss.net.OSCMessage;
import de.sciss.net.OSCPacketCodec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class OscMessage {
	private final String addrPattern;
	private final List<Object> args = new ArrayList<Object>();

	public OscMessage(String addrPattern) {
		this.addrPattern = addrPattern;
	}

	public OscMessage add(float value) {
		args.add(value);
		return this;
	}

	public byte[] getBytes() {
		OSCMessage msg = new OSCMessage(addrPattern, args.toArray());
		OSCPacketCodec codec = OSCPacketCodec.getDefaultCodec();
		try {
			ByteBuffer b = ByteBuffer.allocate(codec.getSize(msg));
			codec.encode(msg, b);
			return b.array();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
