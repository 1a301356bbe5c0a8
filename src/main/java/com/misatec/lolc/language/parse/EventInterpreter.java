/*
 * Converts pattern duration and amplitude symbols into numbers using two static lookup tables.
 * createTables must run first, because the convert methods read these tables. Each table pairs an
 * enum constant with the constant-array entry at the same position. If an entry is missing,
 * unboxing it throws NullPointerException.
 */
package com.misatec.lolc.language.parse;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.language.symbol.LolcAmplitude;
import com.misatec.lolc.language.symbol.LolcNote;
import com.misatec.lolc.util.LolcXML;

import java.util.Hashtable;

public final class EventInterpreter {

	private static final Hashtable<LolcNote, Integer> duration = new Hashtable<>();
	private static final Hashtable<LolcAmplitude, Float> amplitude = new Hashtable<>();

	public static void createTables() {
		createDurTable();
		createAmpTable();
	}

	private static void createDurTable() {
		int dursize = PatternConstants.NOTES.length;
		for (int i=0; i< dursize; i++) {
			// The i-th LolcNote constant is paired with NOTES[i], so NOTES must not be longer than
			// the enum.
			duration.put(LolcNote.values()[i], PatternConstants.NOTES[i]);
		}
	}

	private static void createAmpTable() {
		int ampsize = PatternConstants.AMPS.length;
		for (int i=0; i<ampsize; i++) {
			amplitude.put(LolcAmplitude.values()[i], PatternConstants.AMPS[i]);
		}
	}

	private static void createOSCTable() {
		LolcXML lxml = LolcXML.getLolcXML();
		int numberOfEffects = lxml.getNumberOfEffects();

		for (int i =0; i<numberOfEffects; i++) {

		}
	}

	public static int convertDur(String durSymbol) {
		int len = durSymbol.length();
		int duration = 0;
		for (int i=0; i< len; i++) {
			if (LolcNote.contains(Character.toString(durSymbol.charAt(i)))) {
				int shortnote = GlobalEnvironment.getGlobalEnv().getShortestNote();
				//add up the length of each symbol in shortest-note units
				duration += shortnote / EventInterpreter.duration.get(LolcNote.valueOf(Character.toString(durSymbol.charAt(i))));
			} else {
				// Any character outside LolcNote makes the whole symbol invalid and returns -1. An
				// empty string returns 0.
				return -1;
			}
		}

		return duration;
	}

	public static float convertAmp(String ampSymbol) {
		if (LolcAmplitude.contains(ampSymbol)) {
			return amplitude.get(LolcAmplitude.valueOf(ampSymbol));
		} else {
			// -1f marks an amplitude symbol that is not in LolcAmplitude.
			return -1f;
		}
	}

	public static float convertPitch(String pitchSymbol) {
		return 1.0f;
	}

	public static void convertToSendOSC(String OSCid) {
		System.out.println("sending to OSC sender");
	}


}
