/* Stand-in for JMSL's BeatDivisionScheme (com.softsynth.jmsl.score.transcribe), which no registry
 * serves: one way the Transcriber may divide a beat, into a number of equal parts. */
package com.softsynth.jmsl.score.transcribe;

public class BeatDivisionScheme {
	private int numberOfDivisions;

	public BeatDivisionScheme(int numberOfDivisions) {
		this.numberOfDivisions = numberOfDivisions;
	}

	public int getNumberOfDivisions() {
		return numberOfDivisions;
	}

	public void setNumberOfDivisions(int numberOfDivisions) {
		this.numberOfDivisions = numberOfDivisions;
	}
}
