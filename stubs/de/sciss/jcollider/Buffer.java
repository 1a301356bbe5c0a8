/* Stand-in for JCollider's Buffer (de.sciss.jcollider), which no registry serves: a sample buffer of the
 * SuperCollider server with its number, frame count and sample rate. allocRead sends /b_allocRead (the
 * server reads the file) and takes the sample rate from the file's header (javax.sound.sampled). */
package de.sciss.jcollider;

import de.sciss.net.OSCMessage;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class Buffer {
	private final Server server;
	private final int bufNum;
	private final int numFrames;
	private double sampleRate;

	/** The channel count is the sound file's own once allocRead has run. */
	public Buffer(Server server, int numFrames, int numChannels) {
		this.server = server;
		this.numFrames = numFrames;
		this.bufNum = server.nextBufNum();
	}

	public void allocRead(String path) throws IOException {
		try {
			sampleRate = AudioSystem.getAudioFileFormat(new File(path)).getFormat().getSampleRate();
		} catch (UnsupportedAudioFileException e) {
			throw new IOException(path + ": " + e.getMessage(), e);
		}
		server.sendMsg(new OSCMessage("/b_allocRead", new Object[] { bufNum, path, 0, numFrames }));
	}

	public int getBufNum() {
		return bufNum;
	}

	public int getNumFrames() {
		return numFrames;
	}

	public double getSampleRate() {
		return sampleRate;
	}
}
