/* Stand-in for JMSL's Clef (com.softsynth.jmsl.score), which no registry serves: the five clefs a
 * staff can carry. Each knows the MIDI pitch written on the bottom line of the staff. */
package com.softsynth.jmsl.score;

public class Clef {
	public static final Clef TREBLE_CLEF = new Clef("TREBLE", 64);
	public static final Clef BASS_CLEF = new Clef("BASS", 43);
	public static final Clef TENOR_CLEF = new Clef("TENOR", 50);
	public static final Clef ALTO_CLEF = new Clef("ALTO", 53);
	public static final Clef PERCUSSION_CLEF = new Clef("PERCUSSION", 64);

	private static final Clef[] ALL = { TREBLE_CLEF, BASS_CLEF, TENOR_CLEF, ALTO_CLEF, PERCUSSION_CLEF };

	final String name;
	/** MIDI pitch of the bottom staff line (E4 for treble). */
	final int bottomLinePitch;

	private Clef(String name, int bottomLinePitch) {
		this.name = name;
		this.bottomLinePitch = bottomLinePitch;
	}

	static Clef forName(String name) {
		for (Clef c : ALL) {
			if (c.name.equalsIgnoreCase(name)) {
				return c;
			}
		}
		return TREBLE_CLEF;
	}

	@Override
	public String toString() {
		return name;
	}
}
