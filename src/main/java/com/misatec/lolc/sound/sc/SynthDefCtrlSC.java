/*
 * Pairs a SynthDef with the Control that holds its named parameters. Channels can then be looked
 * up by name while the graph is built, and the definition reached later through its name.
 */
package com.misatec.lolc.sound.sc;

import de.sciss.jcollider.Control;
import de.sciss.jcollider.SynthDef;
import de.sciss.jcollider.UGenChannel;

public class SynthDefCtrlSC {
	private SynthDef synthDef;
	private Control control;

	public SynthDef getSynthDef() {
		return synthDef;
	}

	public void setSynthDef(SynthDef synthDef) {
		this.synthDef = synthDef;
	}

	public Control getControl() {
		return control;
	}

	public void setControl(Control control) {
		this.control = control;
	}

	/**
	 * setControl must be called first, since control is null before that.
	 */
	public UGenChannel getChannel(String s) {
		return control.getChannel(s);
	}
}
