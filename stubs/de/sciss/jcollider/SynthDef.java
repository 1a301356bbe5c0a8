/* Stand-in for JCollider's SynthDef (de.sciss.jcollider), which no registry serves: a named UGen graph.
 * send(server) encodes it as a binary synth definition (SCgf version 1) and sends it with /d_recv. */
package de.sciss.jcollider;

import de.sciss.net.OSCMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SynthDef {
	private final String name;
	private final GraphElem graph;

	public SynthDef(String name, GraphElem graph) {
		this.name = name;
		this.graph = graph;
	}

	public String getName() {
		return name;
	}

	public void send(Server server) throws IOException {
		server.sendMsg(new OSCMessage("/d_recv", new Object[] { encode() }));
	}

	byte[] encode() throws IOException {
		// UGens in an order where every input comes before its user
		List<UGen> ugens = new ArrayList<UGen>();
		collect(graph, ugens, new IdentityHashMap<UGen, Boolean>());
		Map<UGen, Integer> ugenIndex = new IdentityHashMap<UGen, Integer>();
		List<Float> constants = new ArrayList<Float>();
		List<Control> controls = new ArrayList<Control>();
		int numParams = 0;
		for (UGen u : ugens) {
			ugenIndex.put(u, ugenIndex.size());
			if (u instanceof Control) {
				u.specialIndex = numParams;
				numParams += ((Control) u).names.length;
				controls.add((Control) u);
			}
			for (GraphElem in : u.inputs)
				if (in instanceof Constant && !constants.contains(((Constant) in).value))
					constants.add(((Constant) in).value);
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("SCgf");
		out.writeInt(1);
		out.writeShort(1);
		writeString(out, name);
		out.writeShort(constants.size());
		for (float f : constants)
			out.writeFloat(f);
		out.writeShort(numParams);
		for (Control c : controls)
			for (float f : c.values)
				out.writeFloat(f);
		out.writeShort(numParams);
		for (Control c : controls)
			for (int i = 0; i < c.names.length; i++) {
				writeString(out, c.names[i]);
				out.writeShort(c.specialIndex + i);
			}
		out.writeShort(ugens.size());
		for (UGen u : ugens) {
			writeString(out, u.className);
			out.writeByte(u.rate);
			out.writeShort(u.inputs.length);
			out.writeShort(u.outputs.length);
			out.writeShort(u.specialIndex);
			for (GraphElem in : u.inputs) {
				if (in instanceof Constant) {
					out.writeShort(-1);
					out.writeShort(constants.indexOf(((Constant) in).value));
				} else {
					UGenChannel ch = (UGenChannel) in;
					out.writeShort(ugenIndex.get(ch.ugen));
					out.writeShort(ch.index);
				}
			}
			for (int i = 0; i < u.outputs.length; i++)
				out.writeByte(u.rate);
		}
		out.writeShort(0); // no variants
		out.flush();
		return bytes.toByteArray();
	}

	private static void collect(GraphElem e, List<UGen> ugens, Map<UGen, Boolean> seen) {
		if (e instanceof GraphArray) {
			for (GraphElem g : ((GraphArray) e).elems)
				collect(g, ugens, seen);
		} else if (e instanceof UGenChannel)
			collect(((UGenChannel) e).ugen, ugens, seen);
		else if (e instanceof UGen && !seen.containsKey(e)) {
			UGen u = (UGen) e;
			seen.put(u, Boolean.TRUE);
			for (GraphElem in : u.inputs)
				collect(in, ugens, seen);
			ugens.add(u);
		}
	}

	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.US_ASCII);
		out.writeByte(b.length);
		out.write(b);
	}
}
