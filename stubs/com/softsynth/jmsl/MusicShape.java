/* Stand-in for JMSL's MusicShape (com.softsynth.jmsl), which no registry serves: a table of rows
 * of doubles with a fixed number of columns (dimensions). Launched, each repeat plays the rows in
 * order through its InstrumentAdapter: row i is played at the time play() returned for row i-1
 * (the launch time for the first row), with time stretch 1. */
package com.softsynth.jmsl;

import java.util.Vector;

public class MusicShape extends MusicJob {
	private final int dimension;
	private final Vector<double[]> data = new Vector<double[]>();
	private InstrumentAdapter instrument = new InstrumentAdapter();

	public MusicShape(int dimension) {
		this.dimension = dimension;
	}

	public int dimension() {
		return dimension;
	}

	/** The rows, in order; the live table, not a copy. */
	public Vector<double[]> getData() {
		return data;
	}

	public int size() {
		return data.size();
	}

	public double get(int row, int dim) {
		return data.get(row)[dim];
	}

	public void set(int row, int dim, double value) {
		data.get(row)[dim] = value;
	}

	/** Appends a row of dimension() values (copied; missing ones are 0, extra ones dropped). */
	public void add(double[] row) {
		double[] copy = new double[dimension];
		System.arraycopy(row, 0, copy, 0, Math.min(row.length, dimension));
		data.add(copy);
	}

	public void add(double v0, double v1, double v2, double v3) {
		add(new double[] { v0, v1, v2, v3 });
	}

	public void add(double v0, double v1, double v2, double v3, double v4) {
		add(new double[] { v0, v1, v2, v3, v4 });
	}

	/**
	 * Turns column dim from durations into start times, in place: row i gets the sum of the
	 * values of rows 0..i-1, so the first row gets 0.
	 */
	public void integrate(int dim) {
		double sum = 0.0;
		for (double[] row : data) {
			double value = row[dim];
			row[dim] = sum;
			sum += value;
		}
	}

	public void setInstrument(InstrumentAdapter instrument) {
		this.instrument = instrument;
	}

	int stepsPerRepeat() {
		return Math.max(1, data.size());
	}

	double playStep(double playTime, int step) throws InterruptedException {
		if (step >= data.size()) {
			return playTime;
		}
		return instrument.play(playTime, 1.0, data.get(step));
	}
}
