/* Stand-in for JMSL's CopyBuffer (com.softsynth.jmsl.score), which no registry serves: the
 * clipboard of the score editor, an ordered collection of Notes; Score.copy also keeps the copied
 * measure in it so that Score.paste can restore its staffs, key, clef and time signature. */
package com.softsynth.jmsl.score;

import java.util.Enumeration;
import java.util.Vector;

public class CopyBuffer {
	private final Vector<Note> notes = new Vector<Note>();
	Measure measure;

	public CopyBuffer() {
	}

	public void add(Note note) {
		notes.add(note);
	}

	public Enumeration<Note> elements() {
		return notes.elements();
	}

	void clear() {
		notes.clear();
		measure = null;
	}
}
