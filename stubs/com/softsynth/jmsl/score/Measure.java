/* Stand-in for JMSL's Measure (com.softsynth.jmsl.score), which no registry serves: one measure of
 * a Score, with a Staff per score staff, a time signature, a tempo and the position the layout
 * gives it (getDrawingAnchor). */
package com.softsynth.jmsl.score;

import com.softsynth.jmsl.Composable;
import com.softsynth.jmsl.util.TimeSignature;

import java.awt.geom.Point2D;
import java.util.Vector;

public class Measure implements Composable {
	private final Vector<Staff> staves = new Vector<Staff>();
	private TimeSignature timeSig;
	private int tempo = 60;
	boolean widthSetByHand;
	/** Top left corner of the measure in the laid-out score; set by the layout. */
	final Point2D.Double drawingAnchor = new Point2D.Double();

	Measure(int numStaves, int numerator, int denominator) {
		for (int i = 0; i < numStaves; i++) {
			staves.add(new Staff(1));
		}
		timeSig = new TimeSignature(numerator, denominator);
	}

	public Staff getStaff(int i) {
		return staves.get(i);
	}

	int getNumStaves() {
		return staves.size();
	}

	void addStaff(Staff staff) {
		staves.add(staff);
	}

	public TimeSignature getTimeSig() {
		return timeSig;
	}

	void setTimeSig(int numerator, int denominator) {
		timeSig = new TimeSignature(numerator, denominator);
	}

	/** Length of the measure in quarter notes. */
	double getQuarterLength() {
		return timeSig.getNumerator() * 4.0 / timeSig.getDenominator();
	}

	int getTempo() {
		return tempo;
	}

	public void setTempo(int bpm, boolean on) {
		tempo = bpm;
	}

	public void setTempo(Tempo t) {
		tempo = t.bpm;
	}

	public void setWidthSetByHand(boolean b) {
		widthSetByHand = b;
	}

	public Point2D getDrawingAnchor() {
		return drawingAnchor;
	}

	/** Takes over the time signature, tempo, and each staff's key signature and clef of prev. */
	public void inheritFrom(Measure prev) {
		timeSig = new TimeSignature(prev.timeSig.getNumerator(), prev.timeSig.getDenominator());
		tempo = prev.tempo;
		for (int i = 0; i < staves.size() && i < prev.staves.size(); i++) {
			staves.get(i).setKeySignature(prev.staves.get(i).getKeySignature());
			staves.get(i).setClef(prev.staves.get(i).getClef());
		}
	}
}
