/* Stand-in for old JSyn's SampleReader_16F2 (com.softsynth.jsyn), which no registry serves: reader
 * for stereo 16-bit samples (output parts 0 and 1). */
package com.softsynth.jsyn;

public class SampleReader_16F2 extends SampleReader {
	public SampleReader_16F2() {
	}
}
