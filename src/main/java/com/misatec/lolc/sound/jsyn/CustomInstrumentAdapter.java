/*
 * A JMSL instrument that plays one sound file through a BufferedPlayerJS. It declares five
 * dimensions: duration, previewChannel, amplitude, hold and frequency. play turns each event into
 * an on call at its start and an off call after its hold, then returns when the next event is due.
 * buildFromAttributes must run before on or off, because it creates the player they call.
 */
package com.misatec.lolc.sound.jsyn;

import com.softsynth.jmsl.DimensionNameSpaceAdapter;
import com.softsynth.jmsl.InstrumentAdapter;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.jsyn.JSynMixer;
import com.softsynth.jmsl.jsyn.JSynMusicDevice;
import com.softsynth.jmsl.util.AttributeBuildable;

public class CustomInstrumentAdapter extends InstrumentAdapter implements
		AttributeBuildable {
	BufferedPlayerJS circuit;

	private String soundPath;

	public CustomInstrumentAdapter(String inSoundPath) {
		soundPath = inSoundPath;
		
		setMixerClassName(JSynMixer.class.getName());
		setMusicDevice(JSynMusicDevice.instance());
		buildDimensionNameSpace();
	}

	private void buildDimensionNameSpace() {
		DimensionNameSpaceAdapter dns = new DimensionNameSpaceAdapter();
		dns.setDimensionName(0, "duration");
		dns.setLimits(0, 0.0, 8.0);
		dns.setDefault(0, 1.0);

		dns.setDimensionName(1, "previewChannel");
		dns.setLimits(1, 0.0, 10.0);
		dns.setDefault(1, 0.0);

		dns.setDimensionName(2, "amplitude");
		dns.setLimits(2, 0.0, 1.0);
		dns.setDefault(2, 0.4);

		dns.setDimensionName(3, "hold");
		dns.setLimits(3, 0.0, 8.0);
		dns.setDefault(3, 0.8);

		dns.setDimensionName(4, "frequency");
		dns.setLimits(4, 0.0, 1500.0);
		dns.setDefault(4, 440.0);

		setDimensionNameSpace(dns);
	}

	/**
	 * Create the sample player for the sound path
	 */
	public void buildFromAttributes() throws Exception {
		circuit = new BufferedPlayerJS(soundPath);
	}

	public Object on(double playTime, double timeStretch, double[] dar) {

		double amplitude = dar[2];
		double previewOut = dar[1];
		// JMSL time is converted to the synth's native ticks and truncated to int for the JSyn
		// calls.
		int iTime = (int) JMSL.clock.timeToNative(playTime);

		circuit.noteOn(iTime, amplitude, previewOut);
		return circuit;
	}

	public Object off(double playTime, double timeStretch, double[] dar) {
		int offtime = (int) JMSL.clock.timeToNative(playTime);
		circuit.noteOff(offtime);
		return circuit;
	}

	public double play(double playTime, double timeStretch, double[] dar) {
		double duration = dar[0];
		double hold = dar[3];
		// For example, with playTime 10, hold 1, duration 0.25 and stretch 1, the note goes on at
		// 10 and off at 11, and 10.25 is returned as the next event's time, so notes may overlap.
		double offTime = playTime + (hold * timeStretch);
		on(playTime, timeStretch, dar);
		off(offTime, timeStretch, dar);
		double doneTime = playTime + (duration * timeStretch);
		return doneTime;
	}
}
