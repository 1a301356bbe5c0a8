/* Stand-in for JMSL's Track (com.softsynth.jmsl.score), which no registry serves: the ordered
 * notes of one voice of a Staff in a Measure. */
package com.softsynth.jmsl.score;

import java.util.Vector;

public class Track {
	private final Vector<Note> notes = new Vector<Note>();

	public int size() {
		return notes.size();
	}

	public boolean isEmpty() {
		return notes.isEmpty();
	}

	public Note getNote(int i) {
		return notes.get(i);
	}

	/** Removes that very note (by identity). */
	public void deleteNote(Note note) {
		for (int i = 0; i < notes.size(); i++) {
			if (notes.get(i) == note) {
				notes.remove(i);
				return;
			}
		}
	}

	/** Appends the note. */
	public void insertNote(Note note) {
		notes.add(note);
	}

	/** Inserts the note at index (0 = front, size() = end). */
	public void insertNote(Note note, int index) {
		notes.add(index, note);
	}

	/** Sum of the notes' durations in quarter notes. */
	double getDuration() {
		double sum = 0;
		for (Note n : notes) {
			sum += n.getDurationData();
		}
		return sum;
	}
}
