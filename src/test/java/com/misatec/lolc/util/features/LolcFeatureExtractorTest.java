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
 * the same samples as the WAV branch.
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
}
