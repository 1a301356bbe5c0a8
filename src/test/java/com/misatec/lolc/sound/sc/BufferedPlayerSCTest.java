/*
 * Uses a UDP socket bound to port 57110 on the loopback address to receive what the SuperCollider
 * engine sends to its sound server, and decodes the packets with JCollider's OSC codec. One test
 * checks that linePlay sends a synth definition. The other swaps a SuperCollider instance into
 * SoundEngine.soundEngine and checks that a played stream's /s_new carries the note's duration and
 * amplitude.
 */
package com.misatec.lolc.sound.sc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.misatec.lolc.sound.BufferedSound;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.Constants;

import de.sciss.jcollider.Server;
import de.sciss.jcollider.UGenInfo;
import de.sciss.net.OSCBundle;
import de.sciss.net.OSCMessage;
import de.sciss.net.OSCPacket;
import de.sciss.net.OSCPacketCodec;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The SuperCollider engine builds its sample player as a synth definition and sends it to the
 * sound server's port on this machine.
 */
class BufferedPlayerSCTest {

	@Test
	void linePlaySendsItsSynthDefinitionToTheSoundServer() throws Exception {
		// Both tests bind this same port, so try-with-resources must close the socket before the
		// next test opens it.
		try (DatagramSocket scsynth = new DatagramSocket(57110, InetAddress.getLoopbackAddress())) {
			scsynth.setSoTimeout(5000);
			// The UGen definitions are loaded before linePlay builds its synth definition.
			UGenInfo.readBinaryDefinitions();
			BufferedPlayerSC.linePlay(new Server("localhost"), 3, 1);

			DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
			scsynth.receive(packet);
			OSCMessage msg = (OSCMessage) OSCPacketCodec.getDefaultCodec()
					.decode(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
			assertEquals("/d_recv", msg.getName());
			// The first argument of /d_recv holds the definition bytes, and compiled SuperCollider
			// synth definitions start with the ASCII header "SCgf".
			byte[] def = (byte[]) msg.getArg(0);
			assertEquals("SCgf", new String(def, 0, 4, "US-ASCII"));
		}
	}

	@Test
	void aStreamMadeFromItsSoundsStartsEachNoteWithItsDurationAndAmplitude() throws Exception {
		// SoundEngine.soundEngine is a static that other code reads, so the original is saved here
		// and put back in finally.
		SoundEngine engine = SoundEngine.soundEngine;
		try (DatagramSocket scsynth = new DatagramSocket(57110, InetAddress.getLoopbackAddress())) {
			scsynth.setSoTimeout(5000);
			SuperCollider sc = new SuperCollider();
			SoundEngine.soundEngine = sc;
			sc.bootServer();
			// Polls until booting has registered the linePlay control, since the stream needs it
			// before it can play.
			while (sc.getSynthCtrl("linePlay") == null) {
				Thread.sleep(20);
			}
			LinkedList<BufferedSound> sounds = new LinkedList<BufferedSound>();
			BufferedSoundSC p8 = new BufferedSoundSC(Constants.SOUND_PATH + "p8.wav");
			sounds.add(p8);
			BufferedStreamSC stream = new BufferedStreamSC(sounds);
			stream.sendEvent(1, 0, false, 0, false);

			OSCPacket packet;
			// Plain messages, such as the definitions sent while booting, are skipped until the
			// first bundle, which carries the note.
			do {
				DatagramPacket datagram = new DatagramPacket(new byte[8192], 8192);
				scsynth.receive(datagram);
				packet = OSCPacketCodec.getDefaultCodec().decode(ByteBuffer.wrap(datagram.getData(), 0, datagram.getLength()));
			} while (!(packet instanceof OSCBundle));
			// Line reads dur and amp only when the synth starts, so they must come with /s_new
			OSCMessage sNew = (OSCMessage) ((OSCBundle) packet).getPacket(0);
			assertEquals("/s_new", sNew.getName());
			List<Object> args = new ArrayList<Object>();
			for (int i = 0; i < sNew.getArgCount(); i++) {
				args.add(sNew.getArg(i));
			}
			// The /s_new arguments come in name/value pairs, so each value sits right after its
			// name. The duration is compared as a float because OSC sends 32-bit floats.
			assertEquals((float) p8.getDuration(), args.get(args.indexOf("dur") + 1));
			assertEquals(stream.getPattern().getAmp()[0], args.get(args.indexOf("amp") + 1));
		} finally {
			SoundEngine.soundEngine = engine;
		}
	}
}
