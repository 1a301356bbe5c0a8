package com.misatec.lolc.sound;

import com.misatec.lolc.util.Constants;
import com.misatec.lolc.util.LolcLog;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Retrieves properties of sound samples on system.
 */
public class SoundManager {

	/**
	 * Monaural sound.
	 */
	public static final int MONO = 1;
	
	/**
	 * Stereo sound.
	 */
	public static final int STEREO = 2;

	/**
	 * Returns an array of the names of sound samples that are retrievable on system.
	 * @return String[] of sound sample names.
	 */
	public static String[] getSoundFileNames() {
		return new File(Constants.SOUND_PATH).list();
	}

	/**
	 * Returns the length of a sound sample specified by an argument pathname.
	 * @param fileName Pathname to sound sample.
	 * @return Long length of sound sample.
	 * @throws UnsupportedAudioFileException
	 * @throws IOException
	 */
	public static long getSoundFileSize(String fileName) throws UnsupportedAudioFileException, IOException{
		return AudioSystem.getAudioInputStream(new File(fileName)).getFrameLength();
	}
	
	public static void main(String[] args) {
		final String[] sounds = SoundManager.getSoundFileNames();
		try{	  
			for( int i=0; i<sounds.length; i++ ) {
				System.out.println("File name: " + sounds[i]);
				System.out.println("The length of file: " + SoundManager.getSoundFileSize(Constants.SOUND_PATH + sounds[i]));
			}
		}catch(Throwable t) {
			LolcLog.javaErr(t);
		}
	}
}
