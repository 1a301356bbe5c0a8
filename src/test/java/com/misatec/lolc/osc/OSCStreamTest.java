package com.misatec.lolc.osc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * osc(0.5) through PatternOp, played as variable v: OSCPlayer sends to the OSC ip and port of the
 * local environment, where a socket on the loopback address receives the datagrams. OSCPlayer keeps
 * the address it was first made with, so both tests share one socket.
 */
class OSCStreamTest {

	static DatagramSocket socket;

	@BeforeAll
	static void listen() throws IOException {
		socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		LocalEnvironment.getLocalEnv().setOSCip("127.0.0.1");
		LocalEnvironment.getLocalEnv().setOSCport(socket.getLocalPort());
	}

	@AfterAll
	static void close() {
		socket.close();
	}

	static Stream oscV() {
		LinkedList<Float> param = new LinkedList<Float>();
		param.add(0.5f);
		Stream v = PatternOp.eval(LolcMethod.Method.OSC, new LinkedList<Stream>(), param);
		v.setVarName("v");
		return v;
	}

	@Test
	void playSendsTheValueToTheVariablesAddress() throws IOException {
		socket.setSoTimeout(5000);
		oscV().sendEvent(1, 0, false, 0, false);

		DatagramPacket packet = new DatagramPacket(new byte[256], 256);
		socket.receive(packet);
		// OSC 1.0: address and type tags null-terminated and padded to 4 bytes, then a big-endian float
		ByteBuffer expected = ByteBuffer.allocate(12);
		expected.put("/v\0\0,f\0\0".getBytes(StandardCharsets.US_ASCII)).putFloat(0.5f);
		assertArrayEquals(expected.array(), Arrays.copyOf(packet.getData(), packet.getLength()));
	}

	@Test
	void killStopsALoopAfterItsFirstRound() throws IOException {
		Stream v = oscV();
		v.sendEvent(2, 0, false, 0, false);	// rounds one second apart
		v.sendKill(1);						// half a second after the first round

		DatagramPacket packet = new DatagramPacket(new byte[256], 256);
		socket.setSoTimeout(5000);
		socket.receive(packet);
		long first = System.nanoTime();
		int late = 0;
		socket.setSoTimeout(1500);
		try {
			while (true) {
				socket.receive(packet);
				if (System.nanoTime() - first > 500000000L)
					late++;
			}
		} catch (SocketTimeoutException e) {
			assertEquals(0, late);
		}
	}
}
