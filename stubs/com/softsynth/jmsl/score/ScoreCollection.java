/* Stand-in for JMSL's ScoreCollection (com.softsynth.jmsl.score), which no registry serves: the
 * live, ordered list of a Score's measures. */
package com.softsynth.jmsl.score;

import com.softsynth.jmsl.Composable;

import java.util.Enumeration;
import java.util.Vector;

public class ScoreCollection {
	final Vector<Measure> measures = new Vector<Measure>();

	public int size() {
		return measures.size();
	}

	/** The measures in order. */
	public Enumeration<Composable> elements() {
		return new Vector<Composable>(measures).elements();
	}

	/** Appends a measure (which may come from another score). */
	public void add(Composable measure) {
		measures.add((Measure) measure);
	}

	public void insertMeasure(Measure measure, int index) {
		measures.add(index, measure);
	}

	/** Removes that very measure (by identity). */
	public void deleteMeasure(Measure measure) {
		for (int i = 0; i < measures.size(); i++) {
			if (measures.get(i) == measure) {
				measures.remove(i);
				return;
			}
		}
	}
}
