package com.misatec.lolc.sound;

import com.misatec.lolc.sound.jsyn.JSyn;

import java.io.IOException;

/**
 * An abstract class that represents the sound generation system.
 * Could be any type of sound generation application.
 * 
 * @see com.misatec.lolc.sound.jsyn.JSyn
 */
public abstract class SoundEngine{

	public static SoundEngine soundEngine = null;
	
	/**
	 * Boot sound generation application.
	 * @throws IOException
	 */
	public abstract void bootServer() throws IOException;

	/**
	 * Quit sound generation application
	 */
	public abstract void quitServer();

	/**
	 * Stop and clean all current sound events.
	 * @throws IOException
	 */
	public abstract void killAllSound() throws IOException;

	/**
	 * Check if sound generation application is running.
	 * @return true if running.
	 */
	
	public abstract boolean isRunning();

	/**
	 * Check if sound generation application is booting.
	 * @return true if booting.
	 */
	public abstract boolean isBooting();

	/**
	 * Check if reference to sound generation application is initialised.
	 * @return true if object has been created.
	 */
	public abstract boolean isNotNull();

	/**
	 * Initialises audio device. Sets the output device for sound generation.
	 * @param audioDeviceID id of audio device.
	 */
	public abstract void setAudioDeviceID(int audioDeviceID);

	/**
	 * Returns number of audio devices available on system.
	 * @return Integer num of audio devices.
	 */
	public abstract int getAudioDeviceNum();

	/**
	 * Returns name of audio device specified by argument.
	 * @param k Integer id of audio device.
	 * @return String name of audio device.
	 */
	public abstract String getAudioDeviceName(int k);

	/**
	 * Returns id of current audio device.
	 * @return  Integer id of current audio device.
	 */
	public abstract int getAudioDeviceID();

	/**
	 * Returns max number of outs for audio device specified by argument.
	 * @param k Integer id of audio device.
	 * @return Integer max number of outs.
	 */
	public abstract int getMaxOuts(int k);

	/**
	 * Returns id of audio-input device.
	 * @return Integer id of audio-input device.
	 */
	public abstract int getAudioInputID();
	
	/**
	 * Returns the shared sound engine, creating a JSyn engine on first use.
	 */
	public static SoundEngine getSoundEngine() {
		if( soundEngine == null ) {
			soundEngine = new JSyn();
		}
		return soundEngine;
	}
	
	public abstract void killAllSound(Integer out) throws IOException; 
}
