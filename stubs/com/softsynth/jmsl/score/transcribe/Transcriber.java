/* Stand-in for JMSL's Transcriber (com.softsynth.jmsl.score.transcribe), which no registry serves:
 * a rhythm quantizer that writes a MusicShape of [start, pitch, amp, hold, ...] rows (times in
 * quarter notes) into a Score from its current measure and staff on, in the given time signatures,
 * appending measures as needed. Each beat gets the division from BeatDivisionSchemeList that fits
 * the element boundaries in it best; boundaries snap to that grid. Elements are split at barlines
 * (tied) and written as plain, dotted or tuplet values; gaps become rests unless
 * setFillBeatWithNote(true) lengthens the notes to the next start; the last measure is filled with
 * rests. Every note keeps its source row as performance data and is reported to the listeners. */
package com.softsynth.jmsl.score.transcribe;

import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;
import com.softsynth.jmsl.util.TimeSignature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

public class Transcriber {
	private static boolean fillBeatWithNote = true;
	/** Shortest note value written: 6 = 64th. */
	private static final int SHORTEST_NOTE_DUR = 6;
	/** Sounding/written ratios of plain values, triplets, quintuplets and septuplets. */
	private static final long[][] TUPLET_RATIOS = { { 1, 1 }, { 2, 3 }, { 4, 5 }, { 4, 7 } };

	private Score score;
	private MusicShape source;
	private Vector<TimeSignature> timeSignatures = new Vector<TimeSignature>();
	private final Vector<TranscriberListener> listeners = new Vector<TranscriberListener>();

	// state of one transcription; times are in ticks, 256 * lcm(divisions) to a whole note
	private long wholeTicks;
	private long quarterTicks;
	private long binaryUnit;
	private int startMeasure;
	private int staff;
	/** {start tick, numerator, denominator} of each measure from startMeasure on. */
	private final ArrayList<long[]> geometry = new ArrayList<long[]>();
	private final HashMap<Long, Integer> beatDivision = new HashMap<Long, Integer>();
	private long[] binaryValues;

	private static class Element {
		double start;
		double end;
		double pitch;
		double amp;
		double[] row;
		long qStart;
		long qEnd;
	}

	private static class Placed {
		Note note;
		int measure;
		long start;
		long length;
	}

	public Transcriber() {
	}

	public static void setFillBeatWithNote(boolean fill) {
		fillBeatWithNote = fill;
	}

	public void setScore(Score score) {
		this.score = score;
	}

	public void setSourceMusicShape(MusicShape shape) {
		source = shape;
	}

	public void setTimeSignatures(Vector<TimeSignature> timeSignatures) {
		this.timeSignatures = timeSignatures;
	}

	public void addTranscriberListener(TranscriberListener listener) {
		listeners.add(listener);
	}

	public void transcribe() throws SearchPathListExpansionException, ElementMissedException {
		if (source == null || score == null) {
			throw new ElementMissedException("No score or no source MusicShape to transcribe");
		}
		TreeSet<Integer> divisions = new TreeSet<Integer>();
		for (BeatDivisionScheme scheme : BeatDivisionSchemeList.getBeatDivisionSchemes()) {
			if (scheme.getNumberOfDivisions() > 0) {
				divisions.add(scheme.getNumberOfDivisions());
			}
		}
		if (divisions.isEmpty()) {
			throw new SearchPathListExpansionException("No beat division schemes (call BeatDivisionSchemeList.defaultSetup())");
		}
		long lcm = 1;
		for (int d : divisions) {
			lcm = lcm / gcd(lcm, d) * d;
		}
		binaryUnit = lcm;
		wholeTicks = 256 * lcm;
		quarterTicks = wholeTicks / 4;
		binaryValues = new long[(SHORTEST_NOTE_DUR + 1) * 3];
		int v = 0;
		for (int k = 0; k <= SHORTEST_NOTE_DUR; k++) {
			long plain = wholeTicks >> k;
			binaryValues[v++] = plain;
			binaryValues[v++] = plain + plain / 2;
			binaryValues[v++] = plain + plain / 2 + plain / 4;
		}
		Arrays.sort(binaryValues);
		geometry.clear();
		beatDivision.clear();
		startMeasure = score.size() == 0 ? 0 : score.getCurrentMeasureNumber();
		staff = score.getCurrentStaffNumber();

		List<Element> elements = buildElements();
		if (elements.isEmpty()) {
			return;
		}
		quantize(elements, divisions);

		ArrayList<Placed> placed = new ArrayList<Placed>();
		long end = 0;
		double[] lastRow = null;
		for (Element e : elements) {
			if (e.qEnd <= e.qStart) {
				continue;
			}
			List<long[]> segments = new ArrayList<long[]>();
			long pos = e.qStart;
			while (pos < e.qEnd) {
				int k = measureAt(pos);
				long mStart = geometry.get(k)[0];
				long pieceEnd = Math.min(e.qEnd, measureEnd(k));
				split(k, pos - mStart, pieceEnd - mStart, segments);
				pos = pieceEnd;
				if (pos < e.qEnd && e.pitch != 0) {
					MusicShape carried = new MusicShape(source.dimension());
					double[] rest = e.row.clone();
					rest[0] = (double) pos / quarterTicks;
					if (rest.length > 3) {
						rest[3] = (double) (e.qEnd - pos) / quarterTicks;
					}
					carried.add(rest);
					for (TranscriberListener l : listeners) {
						l.notifyCarriedOverMusicShape(score, startMeasure + k + 1, carried);
					}
				}
			}
			for (int i = 0; i < segments.size(); i++) {
				boolean tied = e.pitch != 0;
				placed.add(write(segments.get(i), e.pitch, e.amp, e.row, tied && i > 0, tied && i < segments.size() - 1));
			}
			end = e.qEnd;
			lastRow = e.row;
		}
		// fill the rest of the last measure with rests
		if (lastRow != null) {
			int k = measureAt(end - 1);
			long mStart = geometry.get(k)[0];
			if (end < measureEnd(k)) {
				List<long[]> segments = new ArrayList<long[]>();
				split(k, end - mStart, measureEnd(k) - mStart, segments);
				for (long[] seg : segments) {
					placed.add(write(seg, 0, lastRow.length > 2 ? lastRow[2] : 0, lastRow, false, false));
				}
			}
		}
		beam(placed);
	}

	private static long gcd(long a, long b) {
		return b == 0 ? a : gcd(b, a % b);
	}

	/** The source rows as elements in ticks, with rests for the gaps. */
	private List<Element> buildElements() {
		List<Element> list = new ArrayList<Element>();
		Vector<double[]> rows = source.getData();
		int n = rows.size();
		double prevEnd = 0;
		for (int i = 0; i < n; i++) {
			double[] row = rows.get(i);
			double start = Math.max(row[0] * quarterTicks, prevEnd);
			double next = i + 1 < n ? rows.get(i + 1)[0] * quarterTicks : Double.POSITIVE_INFINITY;
			double hold;
			if (source.dimension() > 3) {
				hold = row[3] * quarterTicks;
			} else {
				hold = i + 1 < n ? next - start : quarterTicks;
			}
			if (start > prevEnd) {
				list.add(element(prevEnd, start, 0, row.length > 2 ? row[2] : 0, i == 0 ? row : rows.get(i - 1)));
			}
			double end;
			if (fillBeatWithNote) {
				end = i + 1 < n ? next : start + hold;
			} else {
				end = Math.min(start + hold, next);
			}
			if (end > start) {
				list.add(element(start, end, row.length > 1 ? row[1] : 0, row.length > 2 ? row[2] : 0, row));
				prevEnd = end;
			} else {
				prevEnd = start;
			}
		}
		return list;
	}

	private static Element element(double start, double end, double pitch, double amp, double[] row) {
		Element e = new Element();
		e.start = start;
		e.end = end;
		e.pitch = pitch;
		e.amp = amp;
		e.row = row;
		return e;
	}

	// ---- measures and beats ----

	private long[] geometryOf(int k) {
		while (geometry.size() <= k) {
			int i = geometry.size();
			TimeSignature sig;
			if (startMeasure + i < score.size()) {
				sig = score.getMeasure(startMeasure + i).getTimeSig();
			} else if (timeSignatures == null || timeSignatures.isEmpty()) {
				sig = new TimeSignature(4, 4);
			} else {
				sig = timeSignatures.get(Math.min(i, timeSignatures.size() - 1));
			}
			long start = i == 0 ? 0 : measureEnd(i - 1);
			geometry.add(new long[] { start, sig.getNumerator(), sig.getDenominator() });
		}
		return geometry.get(k);
	}

	private long measureEnd(int k) {
		long[] g = geometryOf(k);
		return g[0] + g[1] * wholeTicks / g[2];
	}

	private long beatLength(int k) {
		return wholeTicks / geometryOf(k)[2];
	}

	private int measureAt(double t) {
		int k = 0;
		while (measureEnd(k) <= t) {
			k++;
		}
		return k;
	}

	private static long beatKey(int k, long beat) {
		return ((long) k << 24) | beat;
	}

	// ---- quantization ----

	private void quantize(List<Element> elements, TreeSet<Integer> divisions) {
		HashMap<Long, TreeSet<Double>> offsets = new HashMap<Long, TreeSet<Double>>();
		for (Element e : elements) {
			for (double t : new double[] { e.start, e.end }) {
				int k = measureAt(t);
				long beat = beatLength(k);
				long index = (long) Math.floor((t - geometry.get(k)[0]) / beat);
				double offset = t - geometry.get(k)[0] - index * beat;
				if (offset > 1e-6) {
					offsets.computeIfAbsent(beatKey(k, index), x -> new TreeSet<Double>()).add(offset);
				}
			}
		}
		for (Long key : offsets.keySet()) {
			long beat = beatLength((int) (key >> 24));
			int best = divisions.first();
			double bestCost = Double.MAX_VALUE;
			for (int d : divisions) {
				double unit = (double) beat / d;
				double cost = d * 1e-4;
				long previous = 0;
				for (double o : offsets.get(key)) {
					long q = Math.round(o / unit);
					cost += Math.abs(o - q * unit) / beat;
					if (q == previous || q == d) {
						cost += 1; // an element would vanish
					}
					previous = q;
				}
				if (cost < bestCost) {
					bestCost = cost;
					best = d;
				}
			}
			beatDivision.put(key, best);
		}
		for (Element e : elements) {
			e.qStart = snap(e.start);
			e.qEnd = snap(e.end);
		}
	}

	private long snap(double t) {
		int k = measureAt(t);
		long beat = beatLength(k);
		long mStart = geometry.get(k)[0];
		long index = (long) Math.floor((t - mStart) / beat);
		double offset = t - mStart - index * beat;
		Integer d = beatDivision.get(beatKey(k, index));
		if (d == null) {
			return mStart + index * beat;
		}
		long unit = beat / d;
		return mStart + index * beat + Math.round(offset / unit) * unit;
	}

	// ---- notation values ----

	/** Splits [p, q) (ticks from the start of measure k) into notated values. */
	private void split(int k, long p, long q, List<long[]> out) {
		long beat = beatLength(k);
		long a = p;
		if (a % binaryUnit != 0) {
			long e1 = Math.min(q, (a / beat + 1) * beat);
			tuplet(k, a, e1, out);
			a = e1;
		}
		if (a >= q) {
			return;
		}
		long b = q;
		if (q % binaryUnit != 0) {
			b = Math.max(a, (q / beat) * beat);
		}
		if (a < b) {
			long nextBeat = (a / beat + 1) * beat;
			if (a % beat != 0 && b > nextBeat) {
				binary(k, a, nextBeat, out);
				a = nextBeat;
			}
			binary(k, a, b, out);
		}
		if (b < q) {
			tuplet(k, b, q, out);
		}
	}

	private void binary(int k, long a, long b, List<long[]> out) {
		long pos = a;
		while (pos < b) {
			long rem = b - pos;
			long v = rem;
			for (int i = binaryValues.length - 1; i >= 0; i--) {
				if (binaryValues[i] <= rem) {
					v = binaryValues[i];
					break;
				}
			}
			out.add(new long[] { k, pos, v });
			pos += v;
		}
	}

	private void tuplet(int k, long a, long b, List<long[]> out) {
		long beat = beatLength(k);
		Integer d = beatDivision.get(beatKey(k, a / beat));
		long pos = a;
		while (pos < b) {
			long rem = b - pos;
			long v = rem;
			if (d != null) {
				long unit = beat / d;
				for (long m = rem / unit; m >= 1; m--) {
					if (named(m * unit)) {
						v = m * unit;
						break;
					}
				}
			}
			out.add(new long[] { k, pos, v });
			pos += v;
		}
	}

	/** Whether a duration in ticks is a plain, dotted or tuplet note value. */
	private boolean named(long ticks) {
		for (long[] ratio : TUPLET_RATIOS) {
			for (int k = 0; k <= SHORTEST_NOTE_DUR; k++) {
				long plain = wholeTicks >> k;
				long[] values = { plain, plain + plain / 2, plain + plain / 2 + plain / 4 };
				for (long value : values) {
					if (ticks * ratio[1] == value * ratio[0]) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Adds a note (or rest, pitch 0) for segment {measure, offset, length} and reports it. */
	private Placed write(long[] segment, double pitch, double amp, double[] row, boolean tiedIn, boolean tiedOut) {
		int k = (int) segment[0];
		while (score.size() <= startMeasure + k) {
			long[] g = geometryOf(score.size() - startMeasure);
			score.addMeasure((int) g[1], (int) g[2]);
		}
		double dur = (double) segment[2] / quarterTicks;
		Note note = new Note(dur, pitch, amp, dur);
		note.setPerformanceData(row.clone());
		note.setTiedIn(tiedIn);
		note.setTiedOut(tiedOut);
		Track track = score.getMeasure(startMeasure + k).getStaff(staff).getTrack(0);
		track.insertNote(note);
		for (TranscriberListener l : listeners) {
			l.noteAdded(score, note);
		}
		Placed p = new Placed();
		p.note = note;
		p.measure = k;
		p.start = segment[1];
		p.length = segment[2];
		return p;
	}

	/** Beams consecutive notes shorter than a beat that lie in the same beat. */
	private void beam(List<Placed> placed) {
		for (int i = 0; i + 1 < placed.size(); i++) {
			Placed a = placed.get(i);
			Placed b = placed.get(i + 1);
			long beat = beatLength(a.measure);
			boolean beamed = a.measure == b.measure && !a.note.isRest() && !b.note.isRest()
					&& a.length < beat && b.length < beat && a.start / beat == b.start / beat;
			a.note.setBeamedOut(beamed);
		}
	}
}
