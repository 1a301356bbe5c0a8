/* Stand-in for JMSL's Staff (com.softsynth.jmsl.score), which no registry serves: one staff of a
 * Measure, with its tracks (voices), key signature and clef. */
package com.softsynth.jmsl.score;

import java.util.Vector;

public class Staff {
	private final Vector<Track> tracks = new Vector<Track>();
	private KeySignature keySignature = new KeySignature();
	private Clef clef = Clef.TREBLE_CLEF;

	Staff(int numTracks) {
		for (int i = 0; i < numTracks; i++) {
			tracks.add(new Track());
		}
	}

	public Track getTrack(int i) {
		return tracks.get(i);
	}

	/** Number of tracks. */
	public int size() {
		return tracks.size();
	}

	public KeySignature getKeySignature() {
		return keySignature;
	}

	public void setKeySignature(KeySignature keySignature) {
		this.keySignature = keySignature;
	}

	Clef getClef() {
		return clef;
	}

	public void setClef(Clef clef) {
		this.clef = clef;
	}
}
