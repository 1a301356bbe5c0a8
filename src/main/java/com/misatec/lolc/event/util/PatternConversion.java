/*
 * Converts between pattern event values and notation text: durations to note-letter strings,
 * amplitudes to dynamic marks or levels and back, beat-unit letters to note values, and scale
 * keywords to codes. Duration text depends on the global environment's shortest note, so the same
 * pattern can print differently after that value changes. Unmatched inputs give an empty string,
 * -1, 0 or MEZO_FORTE, and they are logged through LolcLog in all methods but
 * convertNotationOpScale.
 */
package com.misatec.lolc.event.util;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.util.LolcLog;

/*
 * Conversions between pattern values and their notation strings.
 */
public class PatternConversion {
	/**
	 * Writes each event as duration letters, a dot and a dynamic mark, joined by ", ". With
	 * shortest note 16, events of dur 4 at FORTE and dur 2 at PIANO give "q.f, e.p", and an empty
	 * pattern gives an empty string.
	 */
	public static String eval(Pattern pattern) {
		String pat = "";
		for (int i = 0; i < pattern.size(); i++) {
			pat += convertDur(pattern.getEvent(i).getDur());
			pat += ".";
			pat += convertAmp(pattern.getEvent(i).getAmp());
			if (i != pattern.size() - 1)
				pat += ", ";
		}

		return pat;
	}

	// dur counts shortest-note units: 1 is the shortest note, and shortestNote units make a
	// whole note.
	public static String convertDur(int dur) {
		String newDur = "";
		int selectDur = dur;
		// Greedy split: each pass takes the largest NOTES value that fits the remainder, so with
		// shortest note 16, dur 6 becomes 4 then 2, written "qe". The loop ends because NOTES[0]
		// is 1; dur 0 or less yields an empty string.
		while (selectDur > 0) {
			for (int i = PatternConstants.NOTES.length - 1; i >= 0; i--) {
				if (PatternConstants.NOTES[i] <= selectDur) {
					// Turns the unit count into a note value. If that is not one of the note
					// values, such as 16/32 = 0 when dur reaches 32, lookupDur logs and adds
					// nothing.
					int noteValue = GlobalEnvironment.getGlobalEnv()
							.getShortestNote()
							/ PatternConstants.NOTES[i];

					newDur += lookupDur(noteValue);
					selectDur -= PatternConstants.NOTES[i];
					break;
				}
			}
		}

		return newDur;
	}

	public static String convertAmp(float amp) {
		// Exact matching via Float.compare, which also treats -0.0F as different from SILENT.
		if (Float.compare(amp, PatternConstants.PIANISSISSIMO) == 0) {
			return "ppp";
		} else if (Float.compare(amp, PatternConstants.PIANISSIMO) == 0) {
			return "pp";
		} else if (Float.compare(amp, PatternConstants.PIANO) == 0) {
			return "p";
		} else if (Float.compare(amp, PatternConstants.MEZO_PIANO) == 0) {
			return "mp";
		} else if (Float.compare(amp, PatternConstants.MEZO_FORTE) == 0) {
			return "mf";
		} else if (Float.compare(amp, PatternConstants.FORTE) == 0) {
			return "f";
		} else if (Float.compare(amp, PatternConstants.FORTISSIMO) == 0) {
			return "ff";
		} else if (Float.compare(amp, PatternConstants.FORTISSISSIMO) == 0) {
			return "fff";
		} else if (Float.compare(amp, PatternConstants.SILENT) == 0) {
			return "n";
		} else {
			LolcLog.err("No such amplitude value " + amp);
			return "";
		}
	}
	
	public static int convertAmpToDynamic(float amp) {
		if (Float.compare(amp, PatternConstants.PIANISSISSIMO) == 0) {
			return 1;
		} else if (Float.compare(amp, PatternConstants.PIANISSIMO) == 0) {
			return 2;
		} else if (Float.compare(amp, PatternConstants.PIANO) == 0) {
			return 3;
		} else if (Float.compare(amp, PatternConstants.MEZO_PIANO) == 0) {
			return 4;
		} else if (Float.compare(amp, PatternConstants.MEZO_FORTE) == 0) {
			return 5;
		} else if (Float.compare(amp, PatternConstants.FORTE) == 0) {
			return 6;
		} else if (Float.compare(amp, PatternConstants.FORTISSIMO) == 0) {
			return 7;
		} else if (Float.compare(amp, PatternConstants.FORTISSISSIMO) == 0) {
			return 8;
		} else if (Float.compare(amp, PatternConstants.SILENT) == 0) {
			return 0;
		} else {
			LolcLog.err("No such amplitude value " + amp);
			return -1;
		}
	}

	private static String lookupDur(int noteValue) {
		switch (noteValue) {
		case PatternConstants.WHOLE_NOTE:
			return "w";
		case PatternConstants.HALF_NOTE:
			return "h";
		case PatternConstants.QUARTER_NOTE:
			return "q";
		case PatternConstants.EIGHTH_NOTE:
			return "e";
		case PatternConstants.SIXTEENTH_NOTE:
			return "s";
		case PatternConstants.THIRTY_SECOND_NOTE:
			return "t";
		case PatternConstants.SIXTY_FOURTH_NOTE:
			return "x";
		case PatternConstants.HUNDRED_TWENTY_EIGHTH_NOTE:
			return "u";
		default:
			LolcLog.err("No such note value exists " + noteValue);
			return "";
		}
	}

	/**
	 * Inverse of convertAmpToDynamic for levels 1 to 8. Level 0 gives MEZO_FORTE rather than
	 * SILENT, as do unknown levels.
	 */
	public static float lookupJMSLAmp(int dynamic) {
		switch (dynamic) {
		case 0:
			return PatternConstants.MEZO_FORTE;
		case 1:
			return PatternConstants.PIANISSISSIMO;
		case 2:
			return PatternConstants.PIANISSIMO;
		case 3:
			return PatternConstants.PIANO;
		case 4:
			return PatternConstants.MEZO_PIANO;
		case 5:
			return PatternConstants.MEZO_FORTE;
		case 6:
			return PatternConstants.FORTE;
		case 7:
			return PatternConstants.FORTISSIMO;
		case 8:
			return PatternConstants.FORTISSISSIMO;
		default:
			LolcLog.err("No such note value exists " + dynamic);
			return PatternConstants.MEZO_FORTE;
		}
	}

	/**
	 * Truncated log base 2: 8 gives 3 and 6 gives 2, while 0 gives Integer.MIN_VALUE from the cast
	 * of negative infinity.
	 */
	public static int convertDurationToIndex(int duration) {
		return (int) (Math.log(duration) / Math.log(2));
	}

	public static int convertBeatUnitStrToInt(String beatUnit) {
		// Stays 0 when the letter is unknown; a null argument throws NullPointerException from
		// equals.
		int beatUnitInt = 0;
		if (beatUnit.equals(PatternConstants.WHOLE_NOTE_STR)) {
			beatUnitInt = PatternConstants.WHOLE_NOTE;
		} else if (beatUnit.equals(PatternConstants.HALF_NOTE_STR)) {
			beatUnitInt = PatternConstants.HALF_NOTE;
		} else if (beatUnit.equals(PatternConstants.QUARTER_NOTE_STR)) {
			beatUnitInt = PatternConstants.QUARTER_NOTE;
		} else if (beatUnit.equals(PatternConstants.EIGHTH_NOTE_STR)) {
			beatUnitInt = PatternConstants.EIGHTH_NOTE;
		} else if (beatUnit.equals(PatternConstants.SIXTEENTH_NOTE_STR)) {
			beatUnitInt = PatternConstants.SIXTEENTH_NOTE;
		} else if (beatUnit.equals(PatternConstants.THIRTY_SECOND_NOTE_STR)) {
			beatUnitInt = PatternConstants.THIRTY_SECOND_NOTE;
		} else if (beatUnit.equals(PatternConstants.SIXTY_FOURTH_NOTE_STR)) {
			beatUnitInt = PatternConstants.SIXTY_FOURTH_NOTE;
		} else if (beatUnit.equals(PatternConstants.HUNDRED_TWENTY_EIGHTH_NOTE_STR)) {
			beatUnitInt = PatternConstants.HUNDRED_TWENTY_EIGHTH_NOTE;
		} else {
			LolcLog.err("Invalid Duration String Type");
		}
		return beatUnitInt;
	}
	
	public static int convertNotationOpScale(String currentKey) {

		// Case-sensitive; null gives -1 because the literal is the receiver of equals.
		if("note".equals(currentKey)){
			return PatternConstants.NOTE;
		}else if("measure".equals(currentKey)){
			return PatternConstants.MEASURE;
		}else if("hyperMeasure".equals(currentKey)){
			return PatternConstants.HYPER_MEASURE;
		}
	
		return -1;
		
	}

}
