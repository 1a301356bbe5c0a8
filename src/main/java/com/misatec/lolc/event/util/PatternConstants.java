/*
 * Shared constants for note values, their one-letter notation strings, playback modes, dynamics as
 * amplitudes, roman numeral names and operation scales. The NOTES, NOTES_STR and AMPS arrays are
 * ordered so that a position in one lines up with the matching code elsewhere, and
 * PatternConversion relies on those orders.
 */
package com.misatec.lolc.event.util;

/**
 * Pattern Constants
 * 
 * @see PatternConversion
 * 
 */
public class PatternConstants {
	/**
	 * Each value is the note's denominator as a fraction of a whole note, so NOTES[i] equals 2 to
	 * the power i.
	 */
	public final static int WHOLE_NOTE = 1;
	public final static int HALF_NOTE = 2;
	public final static int QUARTER_NOTE = 4;
	public final static int EIGHTH_NOTE = 8;
	public final static int SIXTEENTH_NOTE = 16;
	public final static int THIRTY_SECOND_NOTE = 32;
	public final static int SIXTY_FOURTH_NOTE = 64;
	public final static int HUNDRED_TWENTY_EIGHTH_NOTE = 128;

	public final static int[] NOTES = { WHOLE_NOTE, HALF_NOTE, QUARTER_NOTE,
			EIGHTH_NOTE, SIXTEENTH_NOTE, THIRTY_SECOND_NOTE, SIXTY_FOURTH_NOTE,
			HUNDRED_TWENTY_EIGHTH_NOTE };

	/**
	 * Computed through PatternConversion when this class loads; log2 of 4 gives 2, which is
	 * QUARTER_NOTE's position in NOTES.
	 */
	public final static int DEFAULT_BEATUNIT_INDEX = PatternConversion
			.convertDurationToIndex(QUARTER_NOTE);

	public final static String WHOLE_NOTE_STR = "w";
	public final static String HALF_NOTE_STR = "h";
	public final static String QUARTER_NOTE_STR = "q";
	public final static String EIGHTH_NOTE_STR = "e";
	public final static String SIXTEENTH_NOTE_STR = "s";
	public final static String THIRTY_SECOND_NOTE_STR = "t";
	/**
	 * The 128th is "u", as in PatternConversion.lookupDur.
	 */
	public final static String SIXTY_FOURTH_NOTE_STR = "x";
	public final static String HUNDRED_TWENTY_EIGHTH_NOTE_STR = "u";

	/**
	 * Same order as NOTES, so NOTES_STR[i] is the letter for NOTES[i]; the letters match
	 * lookupDur.
	 */
	public final static String[] NOTES_STR = { WHOLE_NOTE_STR, HALF_NOTE_STR,
			QUARTER_NOTE_STR, EIGHTH_NOTE_STR, SIXTEENTH_NOTE_STR,
			THIRTY_SECOND_NOTE_STR, SIXTY_FOURTH_NOTE_STR,
			HUNDRED_TWENTY_EIGHTH_NOTE_STR };

	// Modes: sound and notation, sound only, notation only (Both, Sound, Notation)
	public static final String MODE_BOTH_STR = "Both";
	public static final String MODE_SOUND_STR = "Sound";
	public static final String MODE_NOTATION_STR = "Notation";

	public static final int MODE_BOTH = 0;
	public static final int MODE_SOUND = 1;
	public static final int MODE_NOTATION = 2;

	// Dynamics as amplitude values
	public static final float SILENT = 0.0F;
	/**
	 * PatternConversion matches these with exact float comparison, so an amplitude is only
	 * recognised if it is one of these exact constants.
	 */
	public static final float PIANISSISSIMO = 0.017782794F;
	public static final float PIANISSIMO = 0.031622775F;
	public static final float PIANO = 0.056234132F;
	public static final float MEZO_PIANO = 0.1F;
	public static final float MEZO_FORTE = 0.17782794F;
	public static final float FORTE = 0.31622776F;
	public static final float FORTISSIMO = 0.56234133F;
	public static final float FORTISSISSIMO = 1F;

	/**
	 * Each position is the dynamic level from convertAmpToDynamic, from 0 for SILENT through 8 for
	 * FORTISSISSIMO.
	 */
	public static final float[] AMPS = { SILENT, PIANISSISSIMO, PIANISSIMO,
			PIANO, MEZO_PIANO, MEZO_FORTE, FORTE, FORTISSIMO, FORTISSISSIMO };

	// Roman numeral names
	public static final String I = "i";
	public static final String II = "ii";
	public static final String III = "iii";
	public static final String IV = "iv";
	public static final String V = "v";
	public static final String VI = "vi";
	public static final String VII = "vii";
	public static final String VIII = "viii";
	public static final String IX = "ix";
	/**
	 * X has the same text as SIXTY_FOURTH_NOTE_STR.
	 */
	public static final String X = "x";

	/**
	 * Codes returned by convertNotationOpScale for "note", "measure" and "hyperMeasure".
	 */
	public static final int NOTE = 0;
	public static final int MEASURE = 1;
	public static final int HYPER_MEASURE = 2;

	public static final int DEFAULT_NOTE_OP_SCALE = NOTE;
}
