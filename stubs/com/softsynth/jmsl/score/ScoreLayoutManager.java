/* Stand-in for JMSL's ScoreLayoutManager (com.softsynth.jmsl.score), which no registry serves: places
 * a Score's measures from a given one onwards left to right in systems (rows) of the layout width,
 * wrapping to a new system (unless setWrap(false) puts all in one row), at a zoom factor. Each
 * placed measure's top left corner, in zoomed pixels, becomes its Measure.getDrawingAnchor().
 * ScorePainter draws what it places. */
package com.softsynth.jmsl.score;

import java.util.ArrayList;
import java.util.List;

public class ScoreLayoutManager {
	/** Space between two staff lines, in unzoomed pixels. */
	static final int LINE = 10;
	static final int LEFT_MARGIN = 10;
	/** From the top of a system to its first staff's top line (measure numbers, ledger lines). */
	static final int STAFF_TOP = 40;
	/** From one staff's top line to the next one's, and the height of a one-staff system. */
	static final int STAFF_DISTANCE = 140;
	static final int CLEF_WIDTH = 28;
	static final int ACCIDENTAL_WIDTH = 9;
	static final int TIME_SIG_WIDTH = 22;
	static final int NOTE_WIDTH = 22;

	/** Where one measure goes, in unzoomed pixels. */
	static class Slot {
		int index;
		Measure measure;
		double x, y, width, headerWidth;
		boolean newSystem, showClef, showKey, showTime;
	}

	private final Score score;
	private int width;
	private int height;
	private boolean wrap = true;
	private double zoom = 1.0;
	private double drawableWidth;
	private double drawableHeight;
	private int firstMeasure;

	ScoreLayoutManager(Score score) {
		this.score = score;
		width = score.width;
		height = score.height;
		calcDrawableDimensions();
	}

	public synchronized void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	public synchronized void setWidth(int width) {
		this.width = width;
	}

	public synchronized int getWidth() {
		return width;
	}

	public synchronized void setHeight(int height) {
		this.height = height;
	}

	/** The room the layout fills, in unzoomed pixels: the size set, divided by the zoom. */
	public synchronized void calcDrawableDimensions() {
		drawableWidth = width / zoom;
		drawableHeight = height / zoom;
	}

	public synchronized void setZoom(double zoom) {
		this.zoom = zoom;
		calcDrawableDimensions();
	}

	synchronized double getZoom() {
		return zoom;
	}

	synchronized double getDrawableWidth() {
		return drawableWidth;
	}

	synchronized double getDrawableHeight() {
		return drawableHeight;
	}

	synchronized int getFirstMeasure() {
		return firstMeasure;
	}

	/** Lays the measures out so that fromMeasure starts the first system. */
	public void layoutMeasures(int fromMeasure) {
		layout(fromMeasure);
	}

	/** Places every measure from fromMeasure to the end and returns the places in order. */
	synchronized List<Slot> layout(int fromMeasure) {
		firstMeasure = Math.max(0, Math.min(fromMeasure, score.size() - 1));
		List<Slot> slots = new ArrayList<Slot>();
		double x = LEFT_MARGIN;
		double y = 0;
		double systemHeight = STAFF_DISTANCE;
		Measure prev = null;
		for (int i = firstMeasure; i < score.size(); i++) {
			Measure m = score.getMeasure(i);
			Slot s = new Slot();
			s.index = i;
			s.measure = m;
			s.newSystem = prev == null;
			double body = bodyWidth(m);
			s.headerWidth = headerWidth(s, prev);
			if (!s.newSystem && wrap && x + s.headerWidth + body > drawableWidth - 2) {
				x = LEFT_MARGIN;
				y += systemHeight;
				s.newSystem = true;
				s.headerWidth = headerWidth(s, prev);
			}
			s.x = x;
			s.y = y;
			s.width = s.headerWidth + body;
			systemHeight = Math.max(STAFF_DISTANCE, STAFF_DISTANCE * m.getNumStaves());
			m.drawingAnchor.setLocation(x * zoom, y * zoom);
			x += s.width;
			slots.add(s);
			prev = m;
		}
		return slots;
	}

	/** Room for the notes: by the measure's length, or by its note count when that needs more. */
	private static double bodyWidth(Measure m) {
		double byTime = 40 + 50 * m.getQuarterLength();
		if (m.widthSetByHand) {
			return byTime;
		}
		int notes = 0;
		for (int s = 0; s < m.getNumStaves(); s++) {
			Staff staff = m.getStaff(s);
			for (int t = 0; t < staff.size(); t++) {
				notes = Math.max(notes, staff.getTrack(t).size());
			}
		}
		return Math.max(byTime, NOTE_WIDTH * notes + 2 * NOTE_WIDTH);
	}

	/** Clef and key at the start of a system or on a change, time signature at the start or on a change. */
	private double headerWidth(Slot s, Measure prev) {
		Staff staff = s.measure.getStaff(0);
		Staff prevStaff = prev == null ? null : prev.getStaff(0);
		s.showClef = s.newSystem || staff.getClef() != prevStaff.getClef();
		KeySignature ks = staff.getKeySignature();
		s.showKey = ks.getNumAccidentals() > 0 && (s.newSystem
				|| ks.getNumAccidentals() != prevStaff.getKeySignature().getNumAccidentals()
				|| ks.getKeySignatureType() != prevStaff.getKeySignature().getKeySignatureType());
		s.showTime = prev == null || s.measure.getTimeSig().getNumerator() != prev.getTimeSig().getNumerator()
				|| s.measure.getTimeSig().getDenominator() != prev.getTimeSig().getDenominator();
		double w = 0;
		if (s.showClef) {
			w += CLEF_WIDTH;
		}
		if (s.showKey) {
			w += ACCIDENTAL_WIDTH * ks.getNumAccidentals() + 6;
		}
		if (s.showTime) {
			w += TIME_SIG_WIDTH;
		}
		return w;
	}
}
