/*
 * Holds shared file paths, names and numeric settings as static constants. Every path is built
 * once, at class load, from the working directory. The lib and devLib files are therefore found
 * only when the program is started from the directory that contains them.
 */
package com.misatec.lolc.util;

public class Constants {

	/* Class Constants */

	public static final String SOUND_PATH = System.getProperty("user.dir") + "/lib/sound/";
	public static final String SCORE_PATH = System.getProperty("user.dir") + "/lib/score/";
	public static final String SCSYNTH_PATH = System.getProperty("user.dir") + "/lib/SuperCollider/scsynth";
	public static final String STASH_PATH = System.getProperty("user.dir") + "/lib/stash/";
	public static final String CODE_PATH = System.getProperty("user.dir") + "/lib/code/";
	public static final String DOC_PATH = System.getProperty("user.dir") + "/lib/doc/";
	public static final String TEST_FILE_PATH = System.getProperty("user.dir") + "/devLib/file/";

	/**
	 * LolcLog adds suffixes such as _2 and _3 to this name when a file with this name already
	 * exists in STASH_PATH.
	 */
	public static final String LOG_FILE_NAME = "LolcCodeLog.txt";
	public static final String LOLC_SERVER_USER_NAME = "LolcServer"; 

	public static final int HASH_SIZE = 2000;
	public static final float LOAD_FACTOR = 0.75f;
	public static final int MAX_STRING_LENGTH = 5000;
	public static final int ENGINE_TYPE_SC = 0;
	public static final int ENGINE_TYPE_JSYN = 1;
	/**
	 * Engines are chosen by plain int codes, and the default is the JSyn code, 1.
	 */
	public static final int DEFAULT_ENGINE_TYPE = ENGINE_TYPE_JSYN;
	public static final int SLEEP_TIME = 15000;

	public static final String LOLC_VERSION_STRING = "2.7.3, April 10, 2013";


	/* Sound settings */

	public static final String DOWNBEAT_CLICK_SOUND = "p8.wav";
	public static final String UPBEAT_CLICK_SOUND = "s7.wav";
	public static final Integer DEFAULT_SOUND_LOOP = 100;
	public static final Integer DEFAULT_NOTATION_LOOP = 4;
	public static final long THREAD_WAIT_TIME = 300;
	public static final int WINDOWS_LATENCY_HACK_MS = 240;
	public static final int SLACK_MEASURE_NUM_FOR_NOTATION = 2;	// Need to schedule this many measures in advance
}
