/* Stand-in for old JSyn's util.VoiceAllocator (com.softsynth.jsyn.util), which no registry serves:
 * a pool of voices made by makeVoice(), at most maxVoices of them. */
package com.softsynth.jsyn.util;

import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthException;

import java.util.LinkedList;

public abstract class VoiceAllocator {
	private final int maxVoices;
	private final LinkedList<SynthCircuit> voices = new LinkedList<SynthCircuit>();

	public VoiceAllocator(int maxVoices) {
		this.maxVoices = maxVoices;
	}

	public abstract SynthCircuit makeVoice() throws SynthException;

	/** Always gives a voice: a new one while fewer than maxVoices exist, else the one taken
	 * longest ago (cutting it off at time, where the caller restarts it). */
	public synchronized SynthCircuit steal(int time) {
		SynthCircuit voice = voices.size() < maxVoices ? makeVoice() : voices.removeFirst();
		voices.addLast(voice);
		return voice;
	}
}
