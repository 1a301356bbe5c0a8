/*
 * Wraps one SuperCollider buffer as a BufferedSound. The buffer is either loaded from a path
 * through BufferManagerSC or handed in ready-made, and soundExists records whether a buffer is
 * present.
 */
package com.misatec.lolc.sound.sc;

import com.misatec.lolc.sound.BufferedSound;
import com.misatec.lolc.sound.SoundEngine;

import de.sciss.jcollider.Buffer;

public class BufferedSoundSC extends BufferedSound {
	private Buffer buffer;

	public BufferedSoundSC(final String soundPath) {
		this.soundPath = soundPath;
		// The current sound engine must be a SuperCollider, otherwise this cast throws. A failed
		// load leaves buffer null.
		this.buffer = BufferManagerSC.createBufWithSoundFile(((SuperCollider) SoundEngine.getSoundEngine()).getServer(), soundPath);
		if (this.buffer != null)
			soundExists = true;
		else
			soundExists = false;
	}

	public BufferedSoundSC(Buffer buf, final String soundPath) {
		this.buffer = buf;
		this.soundPath = soundPath;
		if (this.buffer != null)
			soundExists = true;
		else
			soundExists = false;
	}

	@Override
	public int getBufNum() {
		System.out.print(buffer.getBufNum());
		return buffer.getBufNum();
	}

	@Override
	public double getDuration() {
		// Duration in seconds is frames over sample rate. For example, 88200 frames at 44100 Hz
		// gives 2.0, which streams send as the synth's dur.
		return ((double) buffer.getNumFrames()) / ((double) buffer.getSampleRate());
	}
	
	public int getNumFrames(){
		return buffer.getNumFrames();
	}

	@Override
	public Buffer getBuffer() {
		return buffer;
	}

	public void setBuffer(Buffer b) {
		buffer = b;
	}

}
