package com.misatec.lolc.osc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.misatec.lolc.environment.LocalEnvironment;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * OSCPlayer sends to the OSC ip and port of the local environment; a socket on the loopback
 * address stands there and receives the datagram.
 */
class OSCPlayerTest {

	@Test
	void sendMessagePutsOneOscMessageOnTheEnvironmentsPort() throws IOException {
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			socket.setSoTimeout(5000);
			LocalEnvironment.getLocalEnv().setOSCip("127.0.0.1");
			LocalEnvironment.getLocalEnv().setOSCport(socket.getLocalPort());

			new OSCPlayer().sendMessage(0.5f, "tempo");

			DatagramPacket packet = new DatagramPacket(new byte[256], 256);
			socket.receive(packet);
			// OSC 1.0: address and type tags null-terminated and padded to 4 bytes, then a big-endian float
			ByteBuffer expected = ByteBuffer.allocate(16);
			expected.put("/tempo\0\0,f\0\0".getBytes(StandardCharsets.US_ASCII)).putFloat(0.5f);
			assertArrayEquals(expected.array(), Arrays.copyOf(packet.getData(), packet.getLength()));
		}
	}
}
