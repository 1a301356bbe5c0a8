package com.misatec.lolc.gui.util;

import com.softsynth.jmsl.score.Clef;

import java.awt.Toolkit;

/**
 * Shared layout numbers in pixels, plus parallel lookup tables for the notation views. Each group
 * of arrays is indexed in lock step, so reordering one array means reordering its partners.
 */
public class GUIConstants {

	/*
	 * Chat Position
	 */
	public static final int CHAT_TOP = 600, CHAT_LEFT = 410;

	/*
	 * Log Position
	 */
	public static final int LOG_TOP = 200, LOG_LEFT = 800;
	
	/*
	 * NetPanel Position
	 */
	public static final int NETPANEL_TOP = 200, NETPANEL_LEFT = 600;
	
	/*
	 * TransPanel Position
	 */
	public static final int TRANSPANEL_TOP = 575, TRANSPANEL_LEFT = 800;
	
	/*
	 * Variable Table Position
	 */
	public static final int VARTABLE_TOP = 280, VARTABLE_LEFT = 0;
	
	/*
	 * TextEdit Position
	 */
	public static final int TEXTEDIT_TOP = 0, TEXTEDIT_LEFT = 410;
	
	/*
	 * CommandWindow Position
	 */
	public static final int COMMANDWINDOW_TOP = 0, COMMANDWINDOW_LEFT = 0;
	
	/*
	 * Counter Position
	 */
	public static final int COUNTER_TOP = 100, COUNTER_LEFT = 1150;
	
	/*
	 * Audio Position
	 */
	public static final int AUDIO_TOP = 200, AUDIO_LEFT = 600;
	
	public static final int AUDIO_DIALOG_TOP = 700, AUDIO_DIALOG_LEFT = 480;
	
	/*
	 * Reference Position
	 */
	public static final int REFERENCE_TOP = 200, REFERENCE_LEFT = 800;
	
	/*
	 * Notation Position
	 */
	public static final int NOTATION_TOP = 0, NOTATION_LEFT = 441;
	
	/*
	 * Machine Musician Position
	 */
	public static final int MACHINE_MUSICIAN_TOP = 200, MACHINE_MUSICIAN_LEFT = 1150;
	
	/*
	 * Chat Size
	 */
	public static final int CHAT_WIDTH = 670, CHAT_HEIGHT = 190;
	
	/*
	 * Log Size
	 */

	public static final int LOG_WIDTH = 400, LOG_HEIGHT = 250;

	/*
	 * NetPanel Size
	 */
	public static final int NETPANEL_WIDTH = 320, NETPANEL_HEIGHT = 150;
	
	/*
	 * TransPanel Size
	 */
	public static final int TRANSPANEL_WIDTH = 350, TRANSPANEL_HEIGHT = 250;

	/*
	 * Variable Table Size
	 */
	public static final int VARTABLE_WIDTH = 400, VARTABLE_HEIGHT = 250;
	
	/*
	 * EZVisual Size
	 */
	public static final int VISUAL_WIDTH = 700, VISUAL_HEIGHT = 510;
	
	/*
	 * TextEdit Size
	 */
	public static final int TEXTEDIT_WIDTH = 0, TEXTEDIT_HEIGHT = 0;
	
	/*
	 * CommandWindow Size
	 */
	public static final int COMMANDWINDOW_WIDTH = 1150, COMMANDWINDOW_HEIGHT = 786;
	
	/*
	 * Counter Size
	 */
	public static final int COUNTER_WIDTH = 200, COUNTER_HEIGHT = 60;
	public static final int COUNTERPANEL_WIDTH = 200, COUNTERPANEL_HEIGHT = 30;
	
	/*
	 * Data Size
	 */
	public static final int DATA_WIDTH = 200, DATA_HEIGHT = 510;
	
	/*
	 * Audio Size
	 */
	public static final int AUDIO_CONFIG_WIDTH = 310, AUDIO_CONFIG_HEIGHT = 80;
	
	public static final int AUDIO_DIALOG_WIDTH = 486, AUDIO_DIALOG_HEIGHT = 40;
	
	/*
	 * Reference Size
	 */
	public static final int REFERENCE_WIDTH = 400, REFERENCE_HEIGHT = 200;
	
	/*
	 * Notation Size
	 */
	public static final int NOTATION_WIDTH = 1400, NOTATION_HEIGHT = 800, PREVIEW_NOTATION_WIDTH = 1024, PREVIEW_NOTATION_HEIGHT = 240;
	
	/*
	 * Machine Musician Size
	 */
	public static final int MACHINE_MUSICIAN_WIDTH = 200, MACHINE_MUSICIAN_HEIGHT = 100;
	
	public static final int DIVIDE_LOCATION = 600, BALLOON_LOCATION = 450;
	
	/*
	 * Data Table in Server Visual Position
	 */
	public static final int CLIENTTABLE_TOP = 0, CLIENTTABLE_LEFT = 410;
	
	/*
	 * Global Config Position
	 */
	public static final int GLOBAL_CONFIG_TOP = 0, GLOBAL_CONFIG_LEFT = 0;

	/*
	 * Data Table in Server Visual Size
	 */
	public static final int CLIENTTABLE_WIDTH = 200, CLIENTTABLE_HEIGHT = 250;
	
	/*
	 * Global Config Size
	 */
	public static final int GLOBAL_CONFIG_WIDTH = 520, GLOBAL_CONFIG_HEIGHT = 750;

	/*
	 * Server Visual Size (screen size)
	 */
	public static final int SERVER_VISUAL_WIDTH = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
	/**
	 * Both screen sizes are read once, when the class is loaded. On a headless JVM,
	 * Toolkit.getScreenSize throws HeadlessException, so touching any constant here fails there.
	 */
	public static final int SERVER_VISUAL_HEIGHT = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
	
	/*
	 * Interaction Area Size
	 */
	public static final int INTERACTION_AREA_WIDTH  = SERVER_VISUAL_WIDTH;
	/**
	 * The division happens before the multiplication, so the remainder is dropped first. A 1080
	 * screen gives 720, and a 1000 screen gives 333*2 = 666.
	 */
	public static final int INTERACTION_AREA_HEIGHT = SERVER_VISUAL_HEIGHT/3*2;

	/*
	 * Performer Code Area Size
	 */			
	public static final int PERFORMER_CODE_AREA_WIDTH   = 800;
	public static final int PERFORMER_CODE_AREA_HEIGHT  = 800;
	
	/**
	 * This list has 12 entries, and the same index selects from sharpOrFlat, numAcc and
	 * ksTranspositionLevel. "None" at index 0 matches a shift of 0.0 and 0 accidentals.
	 */
	public static final String[] strKeySignatureLevel = { "None",
														  "(A) Up m3",
														  "(Bb) Up M2",
														  "(Bb) Up M9",
														  "(D) Down M2",
														  "(Eb) Down m3",
														  "(Eb) Up M6",
														  "(Eb) Up M6 + Octave",
														  "(F) Up P5",
														  "(G) Up P4",
														  "Up Octave",
														  "Down Octave"};
	
	/**
	 * The names are parallel to clefOptions: index i here labels clefOptions[i].
	 */
	public static final String[] strClefOptions = 
											{ "Treble",
											  "Bass",
											  "Tenor",
											  "Alto",
											  "Percussion"
											};
	
	public static final Clef[] clefOptions = 
										{ Clef.TREBLE_CLEF,
										  Clef.BASS_CLEF,
										  Clef.TENOR_CLEF,
										  Clef.ALTO_CLEF,
										  Clef.PERCUSSION_CLEF
										};

	public static final int[] accOptions = { 2, 1, 0 };

	/*
	 * VPick
	 */
	public static final int[] sharpOrFlat = 
											{ 1, 1, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0 };
	
	public static final int[] numAcc = 
											{ 0, 3, 2, 2, 2, 3, 3, 3, 1, 1, 0, 0 };
	/*
	 * key signature transform for naiveflow
	 */
	public static final double[] ksTranspositionLevel = 
	{ 0.0, 3.0, 2.0, 14.0, -2.0, -3.0, 9.0, 21.0, 7.0, 5.0, 12.0, -12.0 };
	
	

	public static final int NUMBER_OF_TRANSPOSITION = 12;
	
	/**
	 * There are 25 labels running from +12 down to -12, so "0" sits at index 12.
	 */
	public static final String[] strTranspositionLevel = { "+12", "+11", "+10", "+9", "+8", "+7",
														"+6",  "+5",  "+4",  "+3", "+2", "+1",
													 	"0",
													 	"-1",  "-2",  "-3",  "-4",  "-5",
													 	"-6",  "-7",  "-8",  "-9",  "-10", "-11", "-12" };

	public static final int NUM_OF_KEY_SIG_INHERITED_MEASURE = 30;
	

	/* Beat Follower Offsets */
	public static float BeatFollowerFirstMeasureOffset = 40f;
	public static float BeatFollowerMeasureOffset = 20f;
	public static double KeySignatureOffset = 50.0;
	
	public static int InitialMeasures = 500;
	public static int MeasuresToAdd = 10;
	
}
