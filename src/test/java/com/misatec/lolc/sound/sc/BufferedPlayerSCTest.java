package com.misatec.lolc.sound.sc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.sciss.jcollider.Server;
import de.sciss.jcollider.UGenInfo;
import de.sciss.net.OSCMessage;
import de.sciss.net.OSCPacketCodec;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

/**
 * The SuperCollider engine builds its sample player as a synth definition and sends it to the
 * sound server's port on this machine.
 */
class BufferedPlayerSCTest {

	@Test
	void linePlaySendsItsSynthDefinitionToTheSoundServer() throws Exception {
		try (DatagramSocket scsynth = new DatagramSocket(57110, InetAddress.getLoopbackAddress())) {
			scsynth.setSoTimeout(5000);
			UGenInfo.readBinaryDefinitions();
			BufferedPlayerSC.linePlay(new Server("localhost"), 3, 1);

			DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
			scsynth.receive(packet);
			OSCMessage msg = (OSCMessage) OSCPacketCodec.getDefaultCodec()
					.decode(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
			assertEquals("/d_recv", msg.getName());
			byte[] def = (byte[]) msg.getArg(0);
			assertEquals("SCgf", new String(def, 0, 4, "US-ASCII"));
		}
	}
}
