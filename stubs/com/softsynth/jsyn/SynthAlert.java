/* Stand-in for old JSyn's SynthAlert (com.softsynth.jsyn), which no registry serves: reports an
 * error on the console. */
package com.softsynth.jsyn;

public class SynthAlert {
	public static void showError(String message) {
		System.err.println("JSyn error: " + message);
	}

	public static void showError(Throwable error) {
		System.err.println("JSyn error: " + error);
	}
}
