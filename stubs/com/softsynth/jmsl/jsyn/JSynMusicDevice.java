/* Stand-in for JMSL's JSynMusicDevice (com.softsynth.jmsl.jsyn), which no registry serves: the
 * shared JSyn music device an instrument is set to play through. */
package com.softsynth.jmsl.jsyn;

import com.softsynth.jmsl.MusicDevice;

public class JSynMusicDevice implements MusicDevice {
	private static final JSynMusicDevice INSTANCE = new JSynMusicDevice();

	private JSynMusicDevice() {
	}

	public static JSynMusicDevice instance() {
		return INSTANCE;
	}
}
