package com.misatec.lolc.sound.jsyn;

import com.misatec.lolc.sound.BufferedSound;
import com.misatec.lolc.util.Constants;
import com.softsynth.jmsl.InstrumentAdapter;

public class BufferedSoundJS extends BufferedSound {
	private int thisBufNum;
	private CustomInstrumentAdapter instrument;

	/**
	 * 
	 * @param inSoundPathName
	 *            path to soundfile, relative to the sound directory
	 */
	public BufferedSoundJS(String inSoundPathName) {
		super();
		this.soundPath = inSoundPathName;
		// The first assignment lets getPathName read the relative name before the sound directory
		// is prefixed onto it.
		this.soundPath = Constants.SOUND_PATH + getPathName();
		
		initInstrument();
		
		thisBufNum = 0;
		// Weighted character sum, e.g. "ab" gives 97*1 + 98*2 = 293; different names can share a
		// number, and BufferedStreamJS would then merge them into one shape.
		for (int i = 0; i < inSoundPathName.length(); i++) {
			thisBufNum += inSoundPathName.charAt(i) * (i + 1);
		}
		soundExists = true;
	}

	@Override
	public int getBufNum() {
		return thisBufNum;
	}

	/**
	 * 
	 * @return instrument corresponding to the BufferedSound
	 */
	public InstrumentAdapter getInstrument() {
		return instrument;
	}

	/**
	 * initialize the instrument
	 */
	private void initInstrument() {
		try {
			instrument = new CustomInstrumentAdapter(soundPath);
			instrument.buildFromAttributes();
		} catch (Exception e) {
			System.out.println("InsToot09.initMusicDeviceAndInstrument() error: " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Used as the hold column, so every note-off comes one second after its note-on.
	 */
	@Override
	public double getDuration() {
		// fixed duration, not read from the sound file
		return 1;
	}
}
