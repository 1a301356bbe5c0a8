/* Stand-in for JCollider's Control (de.sciss.jcollider), which no registry serves: the UGen holding a
 * SynthDef's named parameters with their defaults, one output channel per name. */
package de.sciss.jcollider;

public class Control extends UGen {
	final String[] names;
	final float[] values;

	private Control(String[] names, float[] values) {
		super("Control", CONTROL, 0, new GraphElem[0], names.length);
		this.names = names;
		this.values = values;
	}

	public static Control kr(String[] names, float[] values) {
		if (names.length != values.length)
			throw new IllegalArgumentException("Control: " + names.length + " names but " + values.length + " values");
		return new Control(names.clone(), values.clone());
	}

	public UGenChannel getChannel(String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return outputs[i];
		throw new IllegalArgumentException("Control has no parameter " + name);
	}
}
