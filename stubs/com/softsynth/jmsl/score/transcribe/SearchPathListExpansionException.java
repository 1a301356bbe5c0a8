/* Stand-in for JMSL's SearchPathListExpansionException (com.softsynth.jmsl.score.transcribe),
 * which no registry serves: the Transcriber has no beat division to divide a beat with. */
package com.softsynth.jmsl.score.transcribe;

public class SearchPathListExpansionException extends Exception {
	private static final long serialVersionUID = 1L;

	public SearchPathListExpansionException(String message) {
		super(message);
	}
}
