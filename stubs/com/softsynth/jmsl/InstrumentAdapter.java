/* Stand-in for JMSL's InstrumentAdapter (com.softsynth.jmsl), which no registry serves: what a
 * MusicShape plays its rows through. play() sounds one row (on, then off after its duration in
 * dimension 0) and returns when the next row starts; subclasses override on/off/play. */
package com.softsynth.jmsl;

public class InstrumentAdapter {
	private String mixerClassName;
	private MusicDevice musicDevice;
	private DimensionNameSpace dimensionNameSpace;

	public InstrumentAdapter() {
	}

	public void setMixerClassName(String mixerClassName) {
		this.mixerClassName = mixerClassName;
	}

	public void setMusicDevice(MusicDevice musicDevice) {
		this.musicDevice = musicDevice;
	}

	public void setDimensionNameSpace(DimensionNameSpace dimensionNameSpace) {
		this.dimensionNameSpace = dimensionNameSpace;
	}

	public Object on(double playTime, double timeStretch, double[] dar) {
		return null;
	}

	public Object off(double playTime, double timeStretch, double[] dar) {
		return null;
	}

	/** Plays one row at playTime and returns the time the next row is due. */
	public double play(double playTime, double timeStretch, double[] dar) {
		double doneTime = playTime + dar[0] * timeStretch;
		on(playTime, timeStretch, dar);
		off(doneTime, timeStretch, dar);
		return doneTime;
	}
}
