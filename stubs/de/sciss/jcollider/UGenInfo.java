/* Stand-in for JCollider's UGenInfo (de.sciss.jcollider), which no registry serves: the UGen specs the
 * graph builder and SynthDef encoder need (server class name, special index, outputs, inputs with their
 * defaults). readBinaryDefinitions loads them, here from a table of the UGens the program names. */
package de.sciss.jcollider;

import java.util.HashMap;
import java.util.Map;

public class UGenInfo {
	private static final float REQ = Float.NaN;
	private static final Map<String, UGenInfo> infos = new HashMap<String, UGenInfo>();

	final String className;
	final int specialIndex;
	/** number of outputs; -1 when the caller gives the channel count */
	final int numOutputs;
	/** input defaults in order; NaN for an input without default */
	final float[] defaults;
	/** the inputs after the listed ones are a channel array, flattened and never expanded */
	final boolean channelArray;

	private UGenInfo(String className, int specialIndex, int numOutputs, float[] defaults, boolean channelArray) {
		this.className = className;
		this.specialIndex = specialIndex;
		this.numOutputs = numOutputs;
		this.defaults = defaults;
		this.channelArray = channelArray;
	}

	public static void readBinaryDefinitions() {
		synchronized (infos) {
			put("Line", "Line", 0, 1, new float[] { 0, 1, 1, 0 }, false);
			put("BufRateScale", "BufRateScale", 0, 1, new float[] { REQ }, false);
			put("Phasor", "Phasor", 0, 1, new float[] { 0, 1, 0, 1, 0 }, false);
			put("BufRd", "BufRd", 0, -1, new float[] { 0, 0, 1, 2 }, false);
			put("Pan2", "Pan2", 0, 2, new float[] { REQ, 0, 1 }, false);
			put("Out", "Out", 0, 0, new float[] { REQ }, true);
			put("MulAdd", "MulAdd", 0, 1, new float[] { REQ, 1, 0 }, false);
			put("LFSaw", "LFSaw", 0, 1, new float[] { 440, 0 }, false);
			put("SinOsc", "SinOsc", 0, 1, new float[] { 440, 0 }, false);
			put("CombN", "CombN", 0, 1, new float[] { 0, 0.2f, 0.2f, 1 }, false);
			put("midicps", "UnaryOpUGen", 17, 1, new float[] { REQ }, false);
			put("*", "BinaryOpUGen", 2, 1, new float[] { REQ, REQ }, false);
		}
	}

	private static void put(String name, String className, int special, int outs, float[] defaults, boolean chans) {
		infos.put(name, new UGenInfo(className, special, outs, defaults, chans));
	}

	static UGenInfo get(String name) {
		synchronized (infos) {
			UGenInfo info = infos.get(name);
			if (info == null)
				throw new IllegalArgumentException("UGen " + name + " is unknown (not in the loaded UGen definitions)");
			return info;
		}
	}
}
