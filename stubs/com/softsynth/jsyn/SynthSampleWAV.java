/* Stand-in for old JSyn's SynthSampleWAV (com.softsynth.jsyn), which no registry serves: a sample
 * read from a 16-bit PCM WAV file. */
package com.softsynth.jsyn;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFileFormat;

public class SynthSampleWAV extends SynthSample {
	public SynthSampleWAV() {
		super(AudioFileFormat.Type.WAVE);
	}

	/** Samples are not tied to an engine here. */
	public SynthSampleWAV(SynthContext context) {
		this();
	}

	/** The 16-bit values of the file, channels interleaved. The flag's meaning is not implied by
	 * the callers; it is ignored. */
	public short[] loadShorts(InputStream stream, boolean flag) throws IOException {
		return loadData(stream);
	}
}
