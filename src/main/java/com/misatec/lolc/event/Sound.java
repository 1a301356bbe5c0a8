/*
 * Abstract sound that names its file path and buffer number; getBuffer returns null unless a
 * subclass overrides it.
 */
package com.misatec.lolc.event;

import de.sciss.jcollider.Buffer;

public abstract class Sound {
	public abstract String getPathName();

	public abstract int getBufNum();

	public Buffer getBuffer() {
		return null;
	}
}
