/* Stand-in for old JSyn's SampleReader_16F1 (com.softsynth.jsyn), which no registry serves: reader
 * for mono 16-bit samples (output part 0). */
package com.softsynth.jsyn;

public class SampleReader_16F1 extends SampleReader {
	public SampleReader_16F1() {
	}
}
