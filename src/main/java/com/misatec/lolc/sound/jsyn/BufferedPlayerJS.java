/*
 * Loads one AIFF or WAV sound file into an in-memory JSyn sample and plays it on request. For each
 * note, noteOn takes a MonophonicPlayer circuit from a static pool of 64 that every player shares.
 * It then routes that circuit to the main or preview outputs, sets its level and starts the sample
 * at the given synth time.
 */
package com.misatec.lolc.sound.jsyn;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthSampleAIFF;
import com.softsynth.jsyn.SynthSampleWAV;
import com.softsynth.jsyn.util.VoiceAllocator;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BufferedPlayerJS {
	SynthSample mySamp = null;
	InputStream stream;
	
	/**
	 * Static, so all BufferedPlayerJS instances draw from one pool of 64 circuits; makeVoice
	 * supplies each circuit as a new MonophonicPlayer.
	 */
	private static VoiceAllocator allocator = new VoiceAllocator(64) {
		public SynthCircuit makeVoice() throws SynthException {
			return new MonophonicPlayer();
		}
	};
	
	public BufferedPlayerJS(String soundPath) throws SynthException {
		this(Synth.getSharedContext(), soundPath);
	}
	
	public BufferedPlayerJS(SynthContext synthContext, String soundPath) throws SynthException {
		try {
			stream = new BufferedInputStream(new FileInputStream(soundPath));
			switch (SynthSample.getFileType(soundPath)) {
			case 1: // AIFF
				mySamp = new SynthSampleAIFF();
				break;
			case 2: // WAV
				mySamp = new SynthSampleWAV();
				break;
			default:
				System.out.println("Unrecognized sample file suffix.");
			}
			if (mySamp != null) {
				mySamp.load(stream);
			} else {
				System.out.println("mySamp was null!");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} finally {
			// the sample is in memory once loaded, so the file is closed on every path
			try {
				if (stream != null) stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void noteOn(int time, double amplitude, double previewOut) throws SynthException {
		// Zero-amplitude events return before a voice is taken. This means the silent filler
		// events that BufferedStreamJS.sendEvent adds for other sounds never steal a circuit.
		if(amplitude == 0) return;
		MonophonicPlayer player = (MonophonicPlayer)allocator.steal(time);
		// A stolen voice may last have played to the other output pair, so routing is set again on
		// every note, before the level and the start.
		player.connectOuts(time, previewOut);
		player.setAmplitude(time, amplitude);
		
		player.noteOn(time, mySamp);
	}
	
	public void noteOff(int time) throws SynthException {
	}
}
