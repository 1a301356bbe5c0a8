package com.misatec.lolc.util.features;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Server feature extraction from lib/sound/ (run from the repository root): the AIFF branch reads
 * the same samples as the WAV branch, and the features come from the samples themselves.
 */
class LolcFeatureExtractorTest {

	@Test
	void aiffCopyOfASampleGivesTheSameFeaturesAsTheWav(@TempDir File dir) throws Exception {
		File aiff = new File(dir, "kick.aif");
		AudioSystem.write(AudioSystem.getAudioInputStream(new File("./lib/sound/kick.wav")),
				AudioFileFormat.Type.AIFF, aiff);

		LolcFeatureExtractor extractor = new LolcFeatureExtractor();
		extractor.start();
		double[] fromWav = extractor.loadFilesAndGetFeatures("./lib/sound/kick.wav");
		double[] fromAiff = extractor.loadFilesAndGetFeatures(aiff.getPath());
		extractor.stop();

		// kick.wav is 0.3 s of 16-bit mono at 44100 Hz
		assertEquals(0.3, fromWav[4], 1e-9);
		assertArrayEquals(fromWav, fromAiff);
	}

	@Test
	void strongestFrequencyOfTheClicksIsTheirTone() throws Exception {
		LolcFeatureExtractor extractor = new LolcFeatureExtractor();
		extractor.start();
		// p8.wav and s7.wav are 2 kHz and 1 kHz clicks of the same length
		double[] p8 = extractor.loadFilesAndGetFeatures("./lib/sound/p8.wav");
		double[] s7 = extractor.loadFilesAndGetFeatures("./lib/sound/s7.wav");
		extractor.stop();

		assertEquals(2000, p8[2], 20);
		assertEquals(1000, s7[2], 20);
	}
}
