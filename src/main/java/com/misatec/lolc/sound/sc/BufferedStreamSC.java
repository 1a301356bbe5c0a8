/*
 * Schedules a pattern of buffered sounds on the SuperCollider server. For each event it derives a
 * trigger time from the shared beat clock and sends one timestamped OSC bundle. That bundle
 * creates a linePlay synth and sets its buffer, duration, amplitude, rate, end frame and output
 * bus. The linePlay control comes from the engine's table, which is filled only after the server
 * reports RUNNING. Construction fetches it when a server exists, and sending fetches it again if
 * it is still null. Sending and killing likewise fetch the server if no constructor did.
 */
package com.misatec.lolc.sound.sc;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.network.protocol.AssignMessage;
import com.misatec.lolc.sound.BufferedSound;
import com.misatec.lolc.sound.BufferedStream;
import com.misatec.lolc.sound.SoundEngine;

import de.sciss.jcollider.Server;
import de.sciss.jcollider.Synth;
import de.sciss.net.OSCBundle;
import de.sciss.net.OSCMessage;

import java.io.IOException;
import java.util.LinkedList;

public class BufferedStreamSC extends BufferedStream {

	/**
	 * Only the Stream constructor and the full pattern constructor assign this. The other
	 * constructors leave it null until the first send or kill.
	 */
	protected Server server;
	protected OSCBundle bundle;
	/**
	 * This stays null if the engine had not yet stored linePlay when it was looked up.
	 */
	public SynthDefCtrlSC synthDefCtrl;

	public BufferedStreamSC(LinkedList<BufferedSound> sound, Pattern pattern, final String name) {
		this(sound, pattern, name, null, null, null, null, 0);
	}

	public BufferedStreamSC(LinkedList<BufferedSound> sound, Pattern pattern, final String name,
			LinkedList<String> parents, LinkedList<String> children, LolcMethod.Method op,
			LinkedList<Long> streamScheduledTimes, int numTimeScheduled) {
		super(sound, pattern, name, parents, children, op, streamScheduledTimes, numTimeScheduled);
		server = ((SuperCollider) SoundEngine.getSoundEngine()).getServer();
		// Without a server no synth control can exist yet. sendBundledLinePlay repeats the lookup
		// before sending.
		if (server != null) 
			initSynthCtrl();
	}

	// Type conversion
	public BufferedStreamSC(Stream stream) {
		super(stream);
		server = ((SuperCollider) SoundEngine.getSoundEngine()).getServer();
		initSynthCtrl();
	}
	
	public BufferedStreamSC(LinkedList<BufferedSound> sound) {
		super(sound);
	}

	public BufferedStreamSC(AssignMessage data) {
		super(data);
	}

	public BufferedStreamSC(LinkedList<BufferedSound> sounds, Pattern pattern, String varName,
			LinkedList<String> streamParents, LinkedList<String> streamChildren, LolcMethod.Method streamOp,
			LinkedList<Long> streamScheduledTimes, int numTimeStreamScheduled, long streamCreationTime) {
		super(sounds, pattern, varName, streamParents, streamChildren, streamOp, streamScheduledTimes,
				numTimeStreamScheduled, streamCreationTime);
	}

	private void initSynthCtrl() {
		synthDefCtrl = ((SuperCollider) SoundEngine.getSoundEngine()).getSynthCtrl("linePlay");
	}

	/**
	 * Schedules numLoop passes over the pattern, starting at beat numBeat, writing to bus out.
	 */
	public void sendEvent(int numLoop, int numBeat, boolean isPreview, int out, boolean kill) throws IOException {
		sendBundledLinePlay(numLoop, numBeat, out);
	}

	public void sendKill(int numBeat) throws IOException {
		if (server == null) {
			server = ((SuperCollider) SoundEngine.getSoundEngine()).getServer();
		}
		// clearSched drops every bundle still waiting in the server's scheduler.
		server.sendMsg(new OSCMessage("clearSched"));
	}

	private void sendBundledLinePlay(int numLoop, int numBeat, int out) throws IOException {
		if (server == null) {
			server = ((SuperCollider) SoundEngine.getSoundEngine()).getServer();
		}
		if (synthDefCtrl == null) {
			initSynthCtrl();
		}

		Synth synth;
		long trigTime;
		long startTrigTime;
		int index = 0;

		int dur = 0;
		// All event times are measured from this start: the beat clock's trigger time for numBeat
		// minus the local offset.
		startTrigTime = GlobalEnvironment.getGlobalEnv().getBeatClock().getEventTrigTime(numBeat)
				- LocalEnvironment.getLocalEnv().getOffsetTime();
		// This sends pattern.size() * numLoop events. An empty pattern or a numLoop of 0 sends
		// nothing.
		for (int i = 0; i < pattern.size() * numLoop; i++) {
			index = i % pattern.size();
			// accumulate the duration of the preceding event, wrapping around the pattern
			if (i > 0) {
				// For durations [1,2,3] over two loops, dur runs 0,1,3,6,7,9. At i=3 the index
				// wraps to 0, so the last event's 3 is added.
				if (index > 0)
					dur += pattern.getEvent(index - 1).getDur();
				else
					dur += pattern.getEvent(pattern.size() - 1).getDur();
			}
			// The event's absolute time comes from the accumulated dur offset after startTrigTime.
			trigTime = GlobalEnvironment.getGlobalEnv().getBeatClock().getNextTrigTime(dur, startTrigTime);
			synth = Synth.basicNew(synthDefCtrl.getSynthDef().getName(), server);
			// One bundle per event makes the server create the synth and apply all its settings
			// together at trigTime. dur and amp go with the creation (/s_new at the head of the
			// default group), as the Line that they drive reads them only when the synth starts.
			bundle = new OSCBundle(trigTime);
			bundle.addPacket(synth.newMsg(server.getDefaultGroup(), new String[] { "dur", "amp" }, new float[] {
					(float) ((BufferedSoundSC) sound.get(pattern.getSoundIndices()[index])).getDuration(),
					pattern.getAmp()[index] }));
			// The pattern's sound index picks which sound plays. The entry must be a
			// BufferedSoundSC, or the cast throws.
			bundle.addPacket(synth.setMsg("bufNum",
					((BufferedSoundSC) sound.get(pattern.getSoundIndices()[index])).getBufNum()));
			bundle.addPacket(synth.setMsg("rate", pattern.getPitch()[index]));
			// end is set to the buffer's frame count, so with start at 0 the phasor spans the
			// whole buffer.
			bundle.addPacket(synth.setMsg("end",
					((BufferedSoundSC) sound.get(pattern.getSoundIndices()[index])).getNumFrames()));
			bundle.addPacket(synth.setMsg("out", out));
			server.sendBundle(bundle);
		}
	}
}
