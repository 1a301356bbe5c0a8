/* Stand-in for JCollider's UGen (de.sciss.jcollider), which no registry serves: a unit generator of a
 * SynthDef graph. The static factories look the name up in UGenInfo, fill missing inputs with their
 * defaults, and expand multichannel inputs into one UGen per channel (returned as an array). */
package de.sciss.jcollider;

import java.util.ArrayList;
import java.util.List;

public class UGen implements GraphElem {
	static final int SCALAR = 0;
	static final int CONTROL = 1;
	static final int AUDIO = 2;

	final String className;
	final int rate;
	int specialIndex;
	/** each a Constant or a UGenChannel */
	final GraphElem[] inputs;
	final UGenChannel[] outputs;

	UGen(String className, int rate, int specialIndex, GraphElem[] inputs, int numOutputs) {
		this.className = className;
		this.rate = rate;
		this.specialIndex = specialIndex;
		this.inputs = inputs;
		outputs = new UGenChannel[numOutputs];
		for (int i = 0; i < numOutputs; i++)
			outputs[i] = new UGenChannel(this, i);
	}

	public static GraphElem ar(String name, GraphElem... in) {
		return make(name, AUDIO, -1, in);
	}

	public static GraphElem ar(String name, int numChannels, GraphElem... in) {
		return make(name, AUDIO, numChannels, in);
	}

	public static GraphElem kr(String name, GraphElem... in) {
		return make(name, CONTROL, -1, in);
	}

	public static GraphElem ir(float value) {
		return new Constant(value);
	}

	public static GraphElem array(GraphElem... elems) {
		return new GraphArray(elems);
	}

	private static GraphElem make(String name, int rate, int numChannels, GraphElem[] in) {
		UGenInfo info = UGenInfo.get(name);
		int numFixed = info.defaults.length;
		if (in.length > numFixed && !info.channelArray)
			throw new IllegalArgumentException(name + " takes at most " + numFixed + " inputs, not " + in.length);
		int numOutputs = info.numOutputs >= 0 ? info.numOutputs : numChannels;
		if (numOutputs < 0)
			throw new IllegalArgumentException(name + " needs a channel count");

		List<List<GraphElem>> fixed = new ArrayList<List<GraphElem>>();
		int width = 1;
		for (int i = 0; i < numFixed; i++) {
			List<GraphElem> chans = new ArrayList<GraphElem>();
			if (i < in.length)
				flatten(in[i], chans);
			else if (!Float.isNaN(info.defaults[i]))
				chans.add(new Constant(info.defaults[i]));
			if (chans.isEmpty())
				throw new IllegalArgumentException(name + ": input " + i + " is missing");
			fixed.add(chans);
			width = Math.max(width, chans.size());
		}
		List<GraphElem> channelArray = new ArrayList<GraphElem>();
		for (int i = numFixed; i < in.length; i++)
			flatten(in[i], channelArray);

		GraphElem[] ugens = new GraphElem[width];
		for (int k = 0; k < width; k++) {
			List<GraphElem> inputs = new ArrayList<GraphElem>();
			for (List<GraphElem> chans : fixed)
				inputs.add(chans.get(k % chans.size()));
			inputs.addAll(channelArray);
			ugens[k] = new UGen(info.className, rate, info.specialIndex, inputs.toArray(new GraphElem[0]), numOutputs);
		}
		return width == 1 ? ugens[0] : new GraphArray(ugens);
	}

	/** Appends the single channels an element stands for. */
	static void flatten(GraphElem e, List<GraphElem> out) {
		if (e instanceof UGen) {
			for (UGenChannel ch : ((UGen) e).outputs)
				out.add(ch);
		} else if (e instanceof GraphArray) {
			for (GraphElem g : ((GraphArray) e).elems)
				flatten(g, out);
		} else
			out.add(e);
	}
}
