/* Stand-in for JMSL's BeatDivisionSchemeList (com.softsynth.jmsl.score.transcribe), which no
 * registry serves: the process-wide list of beat divisions the Transcriber chooses from. */
package com.softsynth.jmsl.score.transcribe;

import java.util.Vector;

public class BeatDivisionSchemeList {
	private static final Vector<BeatDivisionScheme> schemes = new Vector<BeatDivisionScheme>();

	/** Installs the default divisions: whole beat, halves, triplets, quarters and sextuplets. */
	public static void defaultSetup() {
		schemes.clear();
		int[] divisions = { 1, 2, 3, 4, 6 };
		for (int d : divisions) {
			schemes.add(new BeatDivisionScheme(d));
		}
	}

	/** The live list; changes to it (or to its schemes) apply to the next transcription. */
	public static Vector<BeatDivisionScheme> getBeatDivisionSchemes() {
		return schemes;
	}
}
