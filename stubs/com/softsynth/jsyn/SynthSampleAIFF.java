/* Stand-in for old JSyn's SynthSampleAIFF (com.softsynth.jsyn), which no registry serves: a sample
 * read from a 16-bit PCM AIFF file. */
package com.softsynth.jsyn;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFileFormat;

public class SynthSampleAIFF extends SynthSample {
	public SynthSampleAIFF() {
		super(AudioFileFormat.Type.AIFF);
	}

	/** Samples are not tied to an engine here. */
	public SynthSampleAIFF(SynthContext context) {
		this();
	}

	/** The 16-bit values of the file, channels interleaved. The flag's meaning is not implied by
	 * the callers; it is ignored. */
	public short[] loadShorts(InputStream stream, boolean flag) throws IOException {
		return loadData(stream);
	}
}
