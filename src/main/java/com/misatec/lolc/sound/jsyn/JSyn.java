/*
 * A SoundEngine backed by JSyn and JMSL that starts the synth, reports audio devices and channel
 * counts, and stops streams. bootServer takes one of two start paths, depending on whether the
 * client GUI app is launched. Only the second path installs a SynthClock as JMSL.clock and creates
 * the ClientGUI. getJSynStartTimeInSysMs is the reference that BufferedStreamJS subtracts when it
 * turns beat times into JMSL time.
 */
package com.misatec.lolc.sound.jsyn;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.gui.client.ClientGUI;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.notation.NotationStream;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.ErrorMessage;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.JMSLMixerContainer;
import com.softsynth.jmsl.jsyn.SynthClock;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jsyn.AudioDevice;
import com.softsynth.jsyn.Synth;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

public class JSyn extends SoundEngine {
	JMSLMixerContainer mixer;
	double jsynStartTimeInSysMs;
	private int audioDeviceID;

	@Override
	public void bootServer() throws IOException {
		int audioDeviceID = LocalEnvironment.getLocalEnv().getAudioDeviceID(); // output
																				// ID
		int audioInput = getAudioInputID();
		int numOutputs = getMaxOuts(audioDeviceID);

		if (!ClientGUI.isAppLaunched()) {
			// Start synth engine
			Synth.initialize();
			Synth.start(0);
		} else {
			quitServer(); // shutdown any previously running server
			Synth.initialize();
			// Restarts at 44100 Hz with the default input device and one input channel, plus every
			// output channel the chosen output device reports.
			Synth.start(0, 44100.0, audioInput, 1, audioDeviceID, numOutputs);
			JMSL.clock = new SynthClock();
			// Setup realtime clock.
			JMSL.clock.setAdvance(1.0);
			jsynStartTimeInSysMs = 0.0;

			new ClientGUI();
		}

		Score.useSharedCanvas(false);
	}

	public double getJSynStartTimeInSysMs() {
		return jsynStartTimeInSysMs;
	}

	@Override
	public boolean isBooting() {
		return false;
	}

	@Override
	public boolean isNotNull() {

		return true;
	}

	@Override
	public boolean isRunning() {
		// These are fixed answers: the engine never reports booting and always reports running, so
		// a caller that checks either before calling quitServer always quits.
		return true;
	}

	@Override
	public void killAllSound() throws IOException {
		// Every stream gets sendKill at beat 0, both the named streams in the variable table and
		// the unassigned ones.
		Hashtable<String, Stream> streams = LolcVariable.getTable();
		Enumeration<Stream> streamsElem = streams.elements();
		while (streamsElem.hasMoreElements()) {
			Stream stream = streamsElem.nextElement();
			stream.sendKill(0);
		}
		LinkedList<Stream> unassignedStreams = LolcVariable
				.getUnassignedList();
		for (Stream s : unassignedStreams) {
			s.sendKill(0);
		}

	}

	@Override
	public void killAllSound(Integer endBeat) throws IOException {
		Hashtable<String, Stream> streams = LolcVariable.getTable();
		Enumeration<Stream> streamsElem = streams.elements();
		while (streamsElem.hasMoreElements()) {
			Stream stream = streamsElem.nextElement();
			// Unlike killAllSound(), this overload leaves notation streams alone and stops the
			// rest at endBeat.
			if (!(stream instanceof NotationStream))
				stream.sendKill(endBeat);
		}
		LinkedList<Stream> unassignedStreams = LolcVariable
				.getUnassignedList();
		for (Stream s : unassignedStreams) {
			if (!(s instanceof NotationStream))
				s.sendKill(endBeat);
		}

	}

	@Override
	public void quitServer() {
		try {
			// Any failure while stopping is swallowed, which is what lets bootServer call this
			// before a first start.
			Synth.stopEngine();
		} catch (Exception e) {
			// ignored
		}
	}
	
	public JMSLMixerContainer getMixer() {
		return mixer;
	}

	@Override
	public void setAudioDeviceID(int audioDeviceID) {
		this.audioDeviceID = audioDeviceID;

		// reset soundEngine
		soundEngine = null;
		try {
			getSoundEngine(); // re-init sound engine with new
			// deviceID
			if (getSoundEngine().isBooting()
					|| getSoundEngine().isRunning())
				getSoundEngine().quitServer();
			getSoundEngine().bootServer();
		} catch (IOException e) {
			e.printStackTrace();
			LolcLog.err(ErrorMessage.JSYN_BOOT_ERROR);
		}
	}

	@Override
	public int getAudioDeviceNum() {
		return AudioDevice.getNumDevices();
	}

	@Override
	public String getAudioDeviceName(int audioDeviceNum) {
		return AudioDevice.getName(audioDeviceNum);
	}

	@Override
	public int getAudioDeviceID() {
		return audioDeviceID;
	}

	@Override
	public int getMaxOuts(int audioOutID) {
		return AudioDevice.getMaxOutputChannels(audioOutID);
	}

	@Override
	public int getAudioInputID() {
		return AudioDevice.getDefaultInputDeviceID();
	}
}
