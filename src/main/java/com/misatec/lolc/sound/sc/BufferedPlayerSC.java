/*
 * Builds a buffer-playing synth definition and sends it to the server. A Phasor indexes the buffer
 * at a scaled rate, the signal is panned, and an amplitude ramp sets its gain. The returned
 * SynthDefCtrlSC holds the definition together with its named controls, so callers can later
 * create synths by the definition's name and set these controls per note.
 */
package com.misatec.lolc.sound.sc;

import de.sciss.jcollider.Control;
import de.sciss.jcollider.GraphElem;
import de.sciss.jcollider.Server;
import de.sciss.jcollider.SynthDef;
import de.sciss.jcollider.UGen;

import java.io.IOException;

public class BufferedPlayerSC {
	public static SynthDefCtrlSC linePlay(Server s, int bufNum, int numChnl) throws IOException {
		SynthDefCtrlSC synthDefCtrl = new SynthDefCtrlSC();
		// These are the default control values. end defaults to 0, so each synth must be given an
		// end frame before it reads anything useful.
		synthDefCtrl.setControl(Control.kr(new String[] { "out", "bufNum", "rate", "start", "end", "amp", "pan", "dur" },
				new float[] { 0, bufNum, 1.0f, 0, 0, 1.0f, 0, 1 }));
		// Amplitude ramps linearly from amp to 0 over dur seconds. Done action 2 frees the synth
		// when the ramp ends, so every note removes itself.
		GraphElem linen = UGen.kr("Line", synthDefCtrl.getChannel("amp"), UGen.ir(0.0f), synthDefCtrl.getChannel("dur"), UGen.ir(2));
		GraphElem brs = UGen.kr("BufRateScale", synthDefCtrl.getChannel("bufNum"));
		// The read position moves by BufRateScale combined with rate each sample and runs from
		// start to end. This keeps a rate of 1 at the file's own speed whatever the server's
		// sample rate.
		GraphElem phasor = UGen.ar("Phasor", UGen.ir(0.0f),
				UGen.kr("MulAdd", brs, synthDefCtrl.getChannel("rate")),
				synthDefCtrl.getChannel("start"), synthDefCtrl.getChannel("end"));
		GraphElem bufRd = UGen.ar("BufRd", numChnl, synthDefCtrl.getChannel("bufNum"), phasor);
		GraphElem pan2 = UGen.ar("Pan2", bufRd, synthDefCtrl.getChannel("pan"), linen);
		synthDefCtrl.setSynthDef(new SynthDef("linePlay", UGen.ar("Out", synthDefCtrl.getChannel("out"), pan2)));
		synthDefCtrl.getSynthDef().send(s);
		return synthDefCtrl;
	}
}
