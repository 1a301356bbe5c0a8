/* Stand-in for JMSL's ElementMissedException (com.softsynth.jmsl.score.transcribe), which no
 * registry serves: the Transcriber has no source elements to transcribe. */
package com.softsynth.jmsl.score.transcribe;

public class ElementMissedException extends Exception {
	private static final long serialVersionUID = 1L;

	public ElementMissedException(String message) {
		super(message);
	}
}
