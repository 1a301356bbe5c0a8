package com.misatec.lolc.notation;

import com.misatec.lolc.event.Sound;
import com.misatec.lolc.util.Constants;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.Score;

import java.io.IOException;
import java.util.LinkedList;

/**
 * NotationFile is a subclass of Sound. It encapsulates 
 * notation-specific data and methods of using it.
 *
 */
public class NotationFile extends Sound {
	
	//note: can we refactor soundPath?
	protected String soundPath;
	protected boolean soundExists;
	private int thisBufNum; 
	private Score score;
	
	/** 
	 * Constructor
	 * 
	 * @param filename
	 */
	public NotationFile(String filename) {
		soundPath = filename;
		// The path is rebuilt from the bare file name, so any directory in the argument is dropped
		// and the score is always loaded from under SCORE_PATH.
		soundPath = Constants.SCORE_PATH + getPathName();
		// set the thisBufNum
		thisBufNum = 0;
		// The buffer number is the sum of the name's character codes, so names with the same
		// characters in any order share a number; "ab" and "ba" both give 97 + 98 = 195.
		for(int i=0;i<filename.length();i++) {
			thisBufNum += (int)filename.charAt(i);
		}
		// Set before loading and cleared when the load throws.
		soundExists = true;
		try {
			this.score = Score.load(soundPath, false);
			if (score.getNumStaves() != 1) {
				LolcLog.warn("Score file " + soundPath + " has more " +
							 "than 1 staff. LOLC only supports scores with " +
							 "1 staff. Weird things may happen if you use " +
							 "this score."); 
			}
		} catch (IOException e) {
			// On a failed load the score field stays null and getScore returns null.
			soundExists = false;
			LolcLog.err("Could not load the score " + soundPath, e);
		}
	}

	/** 
	 * Provide the file name of the notation sound file
	 * 
	 *  @return the file name, e.g. "mysong.xml"
	 */
	@Override
	public String getPathName() {
		if (soundPath.contains("/")) {
			return soundPath.substring(soundPath.lastIndexOf("/")+1, 
					soundPath.length());
		}
		return soundPath;	
	}

	/** Return whether the sound file exists 
	 * @return true if the sound file exists, false otherwise
	 */
	public boolean soundExists() {
		return soundExists;
	}

	/** 
	 * Loads the scores from the given paths
	 * 
	 * @param paths the paths to the score files
	 * @return a list of NotationFiles with the loaded scores.
	 */
	public static LinkedList<NotationFile> retrieveNotationSounds(LinkedList<String> paths) {
		LinkedList<NotationFile> sounds = new LinkedList<NotationFile>();
		for(int i=0;i<paths.size();i++) {
			sounds.add(new NotationFile(paths.get(i)));
		}
		return sounds;
	}
	
	@Override
	public int getBufNum() {
		return thisBufNum;
	}

	public Score getScore() {
		return score;
	}

}
