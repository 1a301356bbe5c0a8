/* Stand-in for JMSL's NoteFactory (com.softsynth.jmsl.score), which no registry serves: derives a
 * Note's notation from its performance data. updateFromDur finds the note value, dots and tuplet
 * that give the duration (in quarter notes); updateFromPitch spells the MIDI pitch (sharps, flats
 * or, when switched on, quarter tones) and sets the staff level: diatonic steps counted downwards,
 * the bottom line of the treble staff (E4) being level 120, so middle C is 122. */
package com.softsynth.jmsl.score;

public class NoteFactory {
	/** Level of the middle staff line (B4), where rests sit. */
	static final int REST_LEVEL = 116;
	/** Tuplet ratios (written value times ratio = sounding duration) tried after plain values. */
	static final double[] TUPLET_RATIOS = { 1.0, 2.0 / 3.0, 4.0 / 5.0, 4.0 / 7.0 };
	static final int SHORTEST_NOTE_DUR = 6;

	private static final int[] STEP_OF_PC = { 0, -1, 1, -1, 2, 3, -1, 4, -1, 5, -1, 6 };
	private static boolean quarterTones = false;

	public static void useQuarterToneAccidentals(boolean on) {
		quarterTones = on;
	}

	/** A note of the given duration in quarter notes (pitch 60 until the caller sets another). */
	public static Note makeNote(double dur) {
		return new Note(dur, 60, 0.5, dur);
	}

	public static void updateFromDur(Note note) {
		int[] notation = notationOf(note.getDurationData());
		if (notation != null) {
			note.setNotation(notation[0], notation[1]);
		} else if (note.getDurationData() > 0) {
			// no exact value: the longest plain value that fits
			int k = (int) Math.floor(Math.log(4.0 / note.getDurationData()) / Math.log(2));
			note.setNotation(Math.max(0, Math.min(SHORTEST_NOTE_DUR, k)), 0);
		}
	}

	public static void updateFromPitch(Note note) {
		double pitch = note.getPitchData();
		if (pitch == 0) {
			note.accidental = 0;
			note.setLevel(REST_LEVEL);
			return;
		}
		boolean quarter = quarterTones && Math.abs(pitch - Math.rint(pitch)) > 0.25;
		int base = (int) (quarter ? Math.floor(pitch) : Math.rint(pitch));
		int pc = Math.floorMod(base, 12);
		int octave = Math.floorDiv(base, 12) - 1;
		int step = STEP_OF_PC[pc];
		int accidental = 0;
		if (step < 0) {
			boolean sharp;
			if (note.getAccPref() == 0) {
				sharp = true;
			} else if (note.getAccPref() == 1) {
				sharp = false;
			} else {
				sharp = pc == 1 || pc == 6 || pc == 8;
			}
			if (sharp) {
				step = STEP_OF_PC[pc - 1];
				accidental = 2;
			} else {
				step = STEP_OF_PC[pc + 1];
				accidental = -2;
			}
		}
		if (quarter) {
			accidental += 1;
		}
		note.accidental = accidental;
		note.setLevel(150 - (octave * 7 + step));
	}

	/** Duration in quarter notes of note value k (0 = whole) with the given dots. */
	static double durationOf(int noteDur, int dots) {
		return 4.0 / Math.pow(2, noteDur) * (2 - 1 / Math.pow(2, dots));
	}

	/**
	 * {note value, dots, tuplet ratio index} whose duration equals dur, or null. Plain values come
	 * first, then triplets, quintuplets and septuplets.
	 */
	static int[] notationOf(double dur) {
		if (dur <= 0) {
			return null;
		}
		for (int r = 0; r < TUPLET_RATIOS.length; r++) {
			for (int k = 0; k <= SHORTEST_NOTE_DUR; k++) {
				for (int dots = 0; dots <= 2; dots++) {
					if (Math.abs(durationOf(k, dots) * TUPLET_RATIOS[r] - dur) < 1e-9) {
						return new int[] { k, dots, r };
					}
				}
			}
		}
		return null;
	}
}
