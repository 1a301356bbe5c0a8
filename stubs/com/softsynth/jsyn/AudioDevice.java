/* Stand-in for old JSyn's AudioDevice (com.softsynth.jsyn), which no registry serves: the device
 * list. No sound card is opened; these two stand-in devices are what the Audio Configuration dialog
 * offers (it preselects the second). */
package com.softsynth.jsyn;

public class AudioDevice {
	private static final String[] NAMES = { "Stand-in stereo device (console)",
			"Stand-in 8-channel device (console)" };
	private static final int[] OUTPUT_CHANNELS = { 2, 8 };

	public static int getNumDevices() {
		return NAMES.length;
	}

	public static String getName(int id) {
		return NAMES[id];
	}

	public static int getMaxOutputChannels(int id) {
		return OUTPUT_CHANNELS[id];
	}

	/** The stereo device is also the input. */
	public static int getDefaultInputDeviceID() {
		return 0;
	}
}
