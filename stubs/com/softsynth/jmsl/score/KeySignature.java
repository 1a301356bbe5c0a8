/* Stand-in for JMSL's KeySignature (com.softsynth.jmsl.score), which no registry serves: the key
 * signature of a staff, as a type (0 = sharps, 1 = flats) and a number of accidentals (0..7). */
package com.softsynth.jmsl.score;

public class KeySignature {
	private int keySignatureType;
	private int numAccidentals;

	public KeySignature() {
	}

	public int getKeySignatureType() {
		return keySignatureType;
	}

	public void setKeySignatureType(int keySignatureType) {
		this.keySignatureType = keySignatureType;
	}

	public int getNumAccidentals() {
		return numAccidentals;
	}

	public void setNumAccidentals(int numAccidentals) {
		this.numAccidentals = numAccidentals;
	}
}
