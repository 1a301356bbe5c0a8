/*
 * A single JSyn voice circuit that plays a mono or stereo 16-bit sample to either the main or the
 * preview output pair. The constructor reads the channel settings once and clamps them to the
 * device's output count. It wires a mono reader and a stereo reader through a 3-input, 4-output
 * mixer to four channel outputs. connectOuts picks a pair by setting mixer gains, and noteOn
 * starts the reader that matches the sample's channel count. BufferedPlayerJS reuses voices, so
 * routing and amplitude are set again on every note.
 */
package com.misatec.lolc.sound.jsyn;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jsyn.ChannelOut;
import com.softsynth.jsyn.SampleReader;
import com.softsynth.jsyn.SampleReader_16F1;
import com.softsynth.jsyn.SampleReader_16F2;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthCircuit;
import com.softsynth.jsyn.SynthMixer;
import com.softsynth.jsyn.SynthSample;

@SuppressWarnings("serial")
public class MonophonicPlayer extends SynthCircuit {
	/* Circuit objects. */
	private SampleReader monoPlayer;
	private SampleReader stereoPlayer;
	private ChannelOut outPreviewStereoL = null;
	private ChannelOut outPreviewStereoR = null;
	private ChannelOut outLStereo = null;
	private ChannelOut outRStereo = null;
	private SynthMixer mixer;

	public MonophonicPlayer() {
		super(Synth.getSharedContext());
		int numOut = SoundEngine.getSoundEngine().getMaxOuts(LocalEnvironment.getLocalEnv().getAudioDeviceID());

		int outChanPreviewL = LocalEnvironment.getLocalEnv().getPreviewChan();
		int outChanPreviewR = outChanPreviewL + 1;
		int outChanL 	  = LocalEnvironment.getLocalEnv().getOutChan();
		int outChanR 	  = outChanL + 1;

		// Channels are numbered from 0, so those at or past the device maximum fall back; a right
		// channel falling back to its left makes the pair mono.
		if(outChanPreviewL >= numOut) outChanPreviewL = 0;
		if(outChanPreviewR >= numOut) outChanPreviewR = outChanPreviewL;
		// For example, on a 2-output device with main channel 2, the left channel becomes 0 and
		// the right channel (3) also becomes 0, so the pair plays mono on channel 0.
		if(outChanL >= numOut) outChanL = 0;
		if(outChanR >= numOut) outChanR = outChanL;

		// Create niche objects = specific to this instrument
		stereoPlayer = new SampleReader_16F2();
		add(stereoPlayer);
		monoPlayer = new SampleReader_16F1();
		add(monoPlayer);
		
		// 	create available outputs
		outLStereo = new ChannelOut(Synth.getSharedContext(), outChanL);
		outRStereo = new ChannelOut(Synth.getSharedContext(), outChanR);
		outPreviewStereoL = new ChannelOut(Synth.getSharedContext(), outChanPreviewL);
		outPreviewStereoR = new ChannelOut(Synth.getSharedContext(), outChanPreviewR);
		
		// Create a mixer
		mixer = new SynthMixer( 3, 4 );
				
		// Inputs: stereo left, stereo right, mono.
		// Outputs: main left, main right, preview left, preview right.
		
		mixer.connectInput(0, stereoPlayer.output, 0);
		mixer.connectInput(1, stereoPlayer.output, 1);
		mixer.connectInput(2, monoPlayer.output, 0);
		
		mixer.connectOutput(0, outLStereo.input, 0);
		// Mixer output 1, and likewise output 3 below, is wired and started only for a distinct
		// channel pair that the local stereo setting allows. Otherwise it stays unconnected.
		if(outChanL != outChanR && LocalEnvironment.getLocalEnv().isStereoPlayback()) 
			mixer.connectOutput(1, outRStereo.input, 0);
		mixer.connectOutput(2, outPreviewStereoL.input, 0);
		if(outChanPreviewL != outChanPreviewR && LocalEnvironment.getLocalEnv().isStereoPreview()) 
			mixer.connectOutput(3, outPreviewStereoR.input, 0);
		stereoPlayer.start();
		monoPlayer.start();
		outLStereo.start();
		if(outChanL != outChanR && LocalEnvironment.getLocalEnv().isStereoPlayback()) {
			outRStereo.start();
		}
		outPreviewStereoL.start();
		if(outChanPreviewL != outChanPreviewR && LocalEnvironment.getLocalEnv().isStereoPreview()) {
			outPreviewStereoR.start();
		}
		
		mixer.start();
	}
	
	public void connectOuts(int time, double previewOut) {
		// Each gain is set per (input, output). Stereo left goes to output 0 and stereo right to
		// 1, with mono going to both; in the other branch the same layout applies on outputs 2 and
		// 3. Any previewOut other than the main channel selects the preview pair.
		if(previewOut == LocalEnvironment.getLocalEnv().getOutChan()) {
			// route all inputs to the main outputs
			mixer.setGain(time, 0, 0, 1.0);
			mixer.setGain(time, 0, 1, 0.0);
			mixer.setGain(time, 0, 2, 0.0);
			mixer.setGain(time, 0, 3, 0.0);
			mixer.setGain(time, 1, 0, 0.0);
			mixer.setGain(time, 1, 1, 1.0);
			mixer.setGain(time, 1, 2, 0.0);
			mixer.setGain(time, 1, 3, 0.0);
			mixer.setGain(time, 2, 0, 1.0);
			mixer.setGain(time, 2, 1, 1.0); 
			mixer.setGain(time, 2, 2, 0.0);
			mixer.setGain(time, 2, 3, 0.0);
		} else {
			// route all inputs to the preview outputs
			mixer.setGain(time, 0, 0, 0.0);
			mixer.setGain(time, 0, 1, 0.0);
			mixer.setGain(time, 0, 2, 1.0);
			mixer.setGain(time, 0, 3, 0.0);
			mixer.setGain(time, 1, 0, 0.0);
			mixer.setGain(time, 1, 1, 0.0);
			mixer.setGain(time, 1, 2, 0.0);
			mixer.setGain(time, 1, 3, 1.0);
			mixer.setGain(time, 2, 0, 0.0);
			mixer.setGain(time, 2, 1, 0.0); 
			mixer.setGain(time, 2, 2, 1.0);
			mixer.setGain(time, 2, 3, 1.0);
		}
	}
	
	/** Setup players and play them. */
	public void noteOn(int time, SynthSample mySamp) {

		// The channel count picks the reader. Clearing its queue drops anything left from an
		// earlier note on this reused voice, so the whole sample, frame 0 to getNumFrames, plays
		// from time.
		if (mySamp.getChannelsPerFrame() == 1) {
			monoPlayer.start( time );
			monoPlayer.samplePort.clear( time );
			monoPlayer.samplePort.queue( time, mySamp, 0, mySamp.getNumFrames(), 16 );
		} else if (mySamp.getChannelsPerFrame() == 2) {
			stereoPlayer.start( time );
			stereoPlayer.samplePort.clear( time );
			stereoPlayer.samplePort.queue( time, mySamp, 0, mySamp.getNumFrames(), 16 );
		} else {
			LolcLog.err("LOLC only supports mono and stereo 16-bit AIFF and WAV sound files.");
		}
	}
	
	public void setAmplitude(int time, double amplitude) {
		// Set the amplitude of each player using a different port for each sampleReader
		monoPlayer.amplitude.set( time, amplitude );
		stereoPlayer.amplitude.set( time, amplitude);
	}
}
