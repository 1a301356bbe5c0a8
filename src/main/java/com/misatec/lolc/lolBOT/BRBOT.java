package com.misatec.lolc.lolBOT;

import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.LolcLog;

import java.io.IOException;
import java.util.Arrays;

public class BRBOT {
	private LolcInterpreter bInterpreter;
	
	public BRBOT() {
		bInterpreter = new LolcInterpreter();
	}
	
	/**
	 * Primary method for interaction between user input and the Interpreter. Messages
	 * should follow the LOLC syntax.
	 */
	public void sendMessage(String msg) {
		bInterpreter.eval(msg);
	}
	
	/**
	 * The run method controls the set of operations produced.
	 */
	public void run() {
		sendMessage("p1 : \"p1.wav\"");
		sendMessage("pat1 : p1[e.ff, e, q.p, e.pp, e, s, s.n, s, s]");
		// Starts looping pat1 before p2 and pat2 exist, so everything after this line is defined
		// while pat1 is already playing.
		sendMessage("loop pat1");
		sendMessage("p2 : \"p2.wav\"");
		sendMessage("pat2 : p2[q, e, q.p, e.pp, q.n]");
		// Concatenates the two patterns defined above, so pat1 and pat2 must already be set before
		// this message is sent.
		sendMessage("pat3: cat(pat1, pat2)");
	}
	
	/**
	 * Prints the current variables map in the interpreter
	 */
	public void getVariables() {
		// Reads the global variable table, so it only shows pat1 and pat3 after run() has defined
		// them; before that the lookups find nothing to print.
		System.out.println(LolcVariable.getTable());
		System.out.printf("Pattern Length: %d\n", LolcVariable.get("pat1").getPatternLength());
		System.out.println("Note Durations");
		for (int i = 0; i < LolcVariable.get("pat1").getPattern().size(); i++) {
			System.out.printf("%d, ", LolcVariable.get("pat1").getPattern().getEvent(i).getDur());
		}
		System.out.println("");
		System.out.println("Note Amp");
		System.out.println(Arrays.toString(LolcVariable.get("pat1").getPattern().getAmp()));
		System.out.println("Combined Pattern Durations and Amps pat3");
		System.out.printf("Duration: %s\n", Arrays.toString(LolcVariable.get("pat3").getPattern().getDur()));
		System.out.printf("Amps: %s\n", Arrays.toString(LolcVariable.get("pat3").getPattern().getAmp()));
	}
	
	/**
	 * Main method for running lolBOT in the command line.
	 */
	public static void main(String[] args) {
		//initialize sound engine
		try {
			SoundEngine.getSoundEngine().bootServer();
		} catch (IOException e) {
			LolcLog.info(e.getLocalizedMessage());
			LolcLog.javaErr(e);
		}
		// Unlike run(), this sets every note to a plain duration with no dynamics and never
		// defines pat2 or pat3.
		BRBOT bot = new BRBOT();
		
		bot.sendMessage("p1 : \"p1.wav\"");
		bot.sendMessage("pat1 : p1[e, e, q, e, e, s, s, s, s]");
		// runs the BOT
		bot.sendMessage("loop pat1");
	}

}
