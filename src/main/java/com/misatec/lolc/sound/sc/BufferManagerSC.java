/*
 * Keeps a static table of SuperCollider buffers keyed by file path and creates buffers by loading
 * sound files into them. Each buffer created here is registered under its path, so a later
 * getBuffer with the same path returns it until removeBuffer drops it.
 */
package com.misatec.lolc.sound.sc;

import com.misatec.lolc.sound.BufferManager;
import com.misatec.lolc.sound.SoundManager;
import com.misatec.lolc.util.LolcLog;

import de.sciss.jcollider.Buffer;
import de.sciss.jcollider.Server;

import java.util.Hashtable;

public class BufferManagerSC extends BufferManager {

	public static final int DEFAULT_BUFNUM = 0;

	private static Hashtable<String, Buffer> bufTable = new Hashtable<>();

	public static Buffer createBufWithSoundFile(Server s, final String fileName) {
		Buffer b = null;
		try {
			// The frame count comes from SoundManager's size for the file, and the channel count
			// is one. Any failure is only logged and null is returned, so callers must check the
			// result.
			b = new Buffer(s, (int) SoundManager.getSoundFileSize(fileName), 1);
			b.allocRead(fileName);
			putBuffer(fileName, b);
		} catch (Throwable e) {
			LolcLog.javaErr(e);
		}
		return b;
	}

	/**
	 * The argument is cast to Buffer, so any other type throws ClassCastException, and Hashtable
	 * rejects a null path or buffer.
	 */
	public static void putBuffer(String path, Object buffer) {
		bufTable.put(path, (Buffer) buffer);
	}

	public static Buffer getBuffer(String path) {
		return bufTable.get(path);
	}

	public static void removeBuffer(String path) {
		bufTable.remove(path);
	}

}
