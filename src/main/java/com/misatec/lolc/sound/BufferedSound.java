package com.misatec.lolc.sound;

import com.misatec.lolc.event.Sound;
import com.misatec.lolc.sound.jsyn.BufferedSoundJS;

import de.sciss.jcollider.Buffer;

import java.util.LinkedList;

/**
 * An object that represents a sound sample stored in a buffer on server.
 * 
 * @see com.misatec.lolc.event.Sound
 */
public abstract class BufferedSound extends Sound {

	protected String soundPath;
	protected boolean soundExists;

	@Override
	public String getPathName(){
		if(soundPath.contains("/")) {
			return soundPath.substring(soundPath.lastIndexOf("/")+1 , soundPath.length());
		} else {
			return soundPath;
		}
	}

	public boolean soundExists(){
		return soundExists;
	}

	/**
	 * Returns a new buffered sound.
	 * @param soundPath Path to sound sample.
	 * @return New BufferedSound object.
	 */
	public static BufferedSound createBufferedSound(String soundPath){
		return new BufferedSoundJS(soundPath);
	}

	public static BufferedSound createBufferedSound(Buffer buffer,String soundPath){
		return new BufferedSoundJS(soundPath);
	}

	/**
	 * Returns a collection of new buffered sounds.
	 * @param paths List of paths to sound samples.
	 * @return List of new BufferedSoundJS objects.
	 */
	public static LinkedList<BufferedSound> retrieveBufferedSounds(LinkedList<String> paths) {
		LinkedList<BufferedSound> sounds = new LinkedList<BufferedSound>();
		for (int i = 0; i < paths.size(); i++) {
			sounds.add(createBufferedSound(paths.get(i)));
		}
		return sounds;
	}
	
	/**
	 * Returns duration for buffer in seconds.
	 * @return double Duration of buffer.
	 */
	public abstract double getDuration();

	/**
	 * Returns associated buffer id.

	 * @return Integer ID of buffer with sound sample.
	 */
	@Override
	public abstract int getBufNum();

	/**
	 * Returns associated buffer.
	 * @return Buffer with sound sample.
	 */
	@Override
	public Buffer getBuffer(){
		return null;
	}
}
