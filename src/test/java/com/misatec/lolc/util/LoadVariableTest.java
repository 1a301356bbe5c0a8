package com.misatec.lolc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.util.features.LolcSoundFeatureList;
import com.misatec.lolc.util.features.LolcSoundFeatures;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Server start-up loading from lib/ under the working directory (the repository root, as for the
 * server): sound features extracted from a generated tone, and lib/code/startup.lolc per mode.
 */
class LoadVariableTest {

	@Test
	void soundFeaturesOfAToneComeFromItsSamples() throws Exception {
		// 0.5 s of a 1000 Hz sine at amplitude 8000, 16-bit mono at 44100 Hz
		byte[] bytes = new byte[22050 * 2];
		for (int i = 0; i < 22050; i++) {
			short v = (short) Math.round(8000 * Math.sin(2 * Math.PI * 1000 * i / 44100.0));
			bytes[2 * i] = (byte) v;
			bytes[2 * i + 1] = (byte) (v >> 8);
		}
		AudioFormat format = new AudioFormat(44100f, 16, 1, true, false);
		// a name no feature cache (lib/code/soundFeatures.txt) can hold, so it is extracted
		File tone = new File("./lib/sound/zzTestTone" + System.nanoTime() + ".wav");
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes), format, 22050),
				AudioFileFormat.Type.WAVE, tone);
		LolcSoundFeatures f;
		try {
			LoadVariable.loadSoundFeatures();
		} finally {
			tone.delete();
			// kept out of the cache that a server shut down later in this JVM would write
			f = LolcSoundFeatureList.getInstance().getListOfSoundFeatures().remove(tone.getName());
		}

		// the amplitude is the samples' RMS, 8000 / sqrt(2)
		assertEquals(5657, f.getAmplitude(), 5);
		// the spectral centroid of a pure tone lies on the tone
		assertEquals(1000, f.getStrongestFreq(), 5);
	}

	@ParameterizedTest
	@CsvSource({ "1, p1 p2 p8 s7", "2, scale", "0, p1 p2 p8 s7 scale" })
	void startupCodeIsFilteredByMode(int mode, String names) throws Exception {
		LocalEnvironment.getLocalEnv().setServer(true);
		LocalEnvironment.getLocalEnv().removeAllVariables();

		LoadVariable.loadFromFile(mode);

		assertEquals(new TreeSet<String>(Arrays.asList(names.split(" "))),
				new TreeSet<String>(LolcVariable.getTable().keySet()));
	}
}
