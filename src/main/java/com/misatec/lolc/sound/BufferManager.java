package com.misatec.lolc.sound;

/**
 * Manages a collection of buffers in the server.
 * 
 * @see com.misatec.lolc.sound.jsyn.BufferedSoundJS
 * @see com.misatec.lolc.sound.jsyn.BufferedStreamJS
 */
public abstract class BufferManager {

	/**
	 * Stores a buffer; currently does nothing.
	 * @param s Path to sound sample
	 * @param b Buffer
	 */
	public static void putBuffer(String s, Object b) {
		
	}
}
