/* Stand-in for JMSL's DimensionNameSpaceAdapter (com.softsynth.jmsl), which no registry serves:
 * stores a name, limits and a default value for each dimension. */
package com.softsynth.jmsl;

import java.util.ArrayList;

public class DimensionNameSpaceAdapter implements DimensionNameSpace {
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<double[]> limits = new ArrayList<double[]>();
	private final ArrayList<Double> defaults = new ArrayList<Double>();

	public DimensionNameSpaceAdapter() {
	}

	public int dimension() {
		return names.size();
	}

	private void grow(int dim) {
		while (names.size() <= dim) {
			names.add("dim" + names.size());
			limits.add(new double[] { 0.0, 1.0 });
			defaults.add(0.0);
		}
	}

	public void setDimensionName(int dim, String name) {
		grow(dim);
		names.set(dim, name);
	}

	public void setLimits(int dim, double low, double high) {
		grow(dim);
		limits.set(dim, new double[] { low, high });
	}

	public void setDefault(int dim, double value) {
		grow(dim);
		defaults.set(dim, value);
	}
}
