/*
 * Holds one Stream: addBag sets it, returnStream reads it, and a later addBag replaces the earlier
 * stream.
 */
package com.misatec.lolc.lolBOT;

import com.misatec.lolc.event.Stream;

public class botBAG {
	protected Stream stream;
	private botBAG botBAG;
	protected botBAG returnBotBag() {
		return botBAG;
	}
	
	protected void addBag(Stream stream) {
		this.stream = stream;
	}
	
	protected Stream returnStream() {
		return stream;
	}

}
