/*
 * Holds the fixed spellings of Lolc source as string constants: punctuation, playback and
 * scheduling words, method names, note values, dynamics, scale degrees and keys. initACTTree
 * passes a chosen subset of them to the shared tree from ACTTree.getTree().
 */
package com.misatec.lolc.language.util;

import com.misatec.lolc.gui.client.textEdit.ACTTree;

/**
 * LOL-Cのトークン群
 * */
public class Token {
	// 記号的なトークン
	public static final String ASSIGN = ":";	
	/**
	 * Two characters long, unlike the other punctuation tokens, so it cannot be matched one
	 * character at a time.
	 */
	public static final String PUSH = "<-";
	public static final String SCHEDULE = "@";
	public static final String METHOD_START = "(";
	public static final String METHOD_END = ")";
	
	public static final String PATTERN_START = "[";
	public static final String PATTERN_END = "]";
	public static final String PSEQ_START = "{";
	public static final String PSEQ_END = "}";
	
	/**
	 * A single double-quote character, escaped inside the Java literal.
	 */
	public static final String QUOTE =  "\"";
	
	public static final String SLASH = "/";
	
	public static final String PLUS = "+";
	public static final String MINUS = "-";
	public static final String MUL = "*";
	
	/**
	 * Begins with the same character as SLASH, so checking for one slash alone also matches the
	 * start of a comment.
	 */
	public static final String COMMENT = "//";
	
	public static final String GROUP = "|";
	public static final String ELEMENT_SEPARATOR = ".";
	public static final String EVENT_SEPARATOR = ",";
	
	// 再生コマンド
	public static final String PLAY = "play";
	public static final String LOOP = "loop";
	public static final String PREVIEW = "preview";
	public static final String STOP = "stop";
	public static final String PAUSE = "pause";
	public static final String RESUME = "resume";
	public static final String KILL = "kill";
	public static final String KILLALL = "killall";
	public static final String NEXT_BEAT = "nextBeat";
	/**
	 * The _S constants are one-letter short forms of the scheduling words: "b" for nextBeat, "m"
	 * for nextMeasure and "h" for nextHyperMeasure.
	 */
	public static final String NEXT_BEAT_S = "b";
	public static final String NEXT_MEASURE = "nextMeasure";
	public static final String NEXT_MEASURE_S = "m";
	public static final String NEXT_HYPER_MEASURE = "nextHyperMeasure";
	/**
	 * Same string as HALF_NOTE; the two tokens compare equal.
	 */
	public static final String NEXT_HYPER_MEASURE_S = "h";
	public static final String MEASURE_NUM = "measureNum";
	public static final String EMPTY_MEASURE = "emptyMeasure";
	
	public static final String NOTE = "note";
	public static final String MEASURE = "measure";
	public static final String HYPER_MEASURE = "hyperMeasure";
	
	// メソッド
	public static final String ROTATE = "rotate";
	public static final String REVERSE = "reverse";
	public static final String MIRROR = "mirror";
	public static final String SHUFFLE = "shuffle";
	public static final String SWAP = "swap";
	public static final String TRUNC = "trunc";
	public static final String SILENT = "silent";
	public static final String INVERT = "invert";
	public static final String DROP = "drop";
	public static final String DIFFERENTIATE = "differentiate";
	public static final String WARP = "warp";
	public static final String INFO = "info";
	public static final String SPREAD = "spread";
	public static final String TRANSPOSE = "transpose";
	public static final String AMPLIFY = "amplify";
	/**
	 * Spelled "cat", the same name LolcMethod uses for CONCAT.
	 */
	public static final String CONCATENATION = "cat";
	public static final String ALTERNATE = "alternate";

	public static final String SCRAMBLE = "scramble";
	public static final String EXJUNCT = "exjunct";
	public static final String CONJUNCT = "conjunct";
	public static final String CONTRADICT = "contradict";
	public static final String REPLACE = "replace";
	public static final String MERGE = "merge";
	public static final String DIFFERENCE = "difference";
	public static final String OSC = "osc";
	
	// その他
	public static final String CLEAR = "clear";
	public static final String EXIT = "exit";
	
	// BEAT
	public static final String WHOLE_NOTE = "w";
	public static final String HALF_NOTE = "h";
	public static final String QUARTER_NOTE = "q";
	public static final String EIGHTH_NOTE = "e";
	public static final String SIXTEENTH_NOTE = "s";
	public static final String THIRTY_SECOND_NOTE = "t";
	public static final String SIXTY_FOURTH_NOTE = "x";
	public static final String HUNDRED_TWENTY_EIGHTTH_NOTE = "u";

	// AMP
	public static final String SILENT_AMP = "n";
	public static final String PIANISSISSIMO = "ppp";
	public static final String PIANISSIMO = "pp";
	public static final String PIANO = "p";
	public static final String MEZO_PIANO = "mp";
	public static final String MEZO_FORTE = "mf";
	public static final String FORTE = "f";
	public static final String FORTISSIMO = "ff";
	public static final String FORTISSISSIMO = "fff";
	
	// SCALE 
	public static final String I = "i";
	public static final String II = "ii";
	public static final String III = "iii";
	public static final String IV = "iv";
	public static final String V = "v";
	public static final String VI = "vi";
	public static final String VII = "vii";
	public static final String VIII = "viii";
	public static final String IX = "ix";
	public static final String X = "x";
	public static final String MAJOR = "major";
	public static final String MINOR = "minor";
	
	// KEY
	public static final String A = "A";
	public static final String B = "B";
	public static final String C = "C";
	public static final String D = "D";
	public static final String E = "E";
	
	public static void initACTTree(){
		// Each call adds every entry again in this fixed order. PAUSE, RESUME, KILLALL, the
		// hyper-measure words, note values, dynamics, scale degrees and keys are not added.
		ACTTree.getTree().add(Token.PLAY);
		ACTTree.getTree().add(Token.LOOP);
		ACTTree.getTree().add(Token.PREVIEW);
		ACTTree.getTree().add(Token.STOP);
		ACTTree.getTree().add(Token.KILL);
		// Scheduling targets go in with the "@" prefix, for example "@nextBeat", while the bare
		// words and their short forms are left out.
		ACTTree.getTree().add(Token.SCHEDULE + Token.NEXT_BEAT);
		ACTTree.getTree().add(Token.SCHEDULE + Token.NEXT_MEASURE);
		ACTTree.getTree().add(Token.SCHEDULE + Token.EMPTY_MEASURE);
		ACTTree.getTree().add(Token.ROTATE);
		ACTTree.getTree().add(Token.REVERSE);
		ACTTree.getTree().add(Token.MIRROR);
		ACTTree.getTree().add(Token.SHUFFLE);
		ACTTree.getTree().add(Token.SWAP);
		ACTTree.getTree().add(Token.TRUNC);
		ACTTree.getTree().add(Token.SILENT);
		ACTTree.getTree().add(Token.INVERT);
		ACTTree.getTree().add(Token.DROP);
		ACTTree.getTree().add(Token.DIFFERENTIATE);
		ACTTree.getTree().add(Token.WARP);
		ACTTree.getTree().add(Token.INFO);
		ACTTree.getTree().add(Token.SPREAD);
		ACTTree.getTree().add(Token.TRANSPOSE);
		ACTTree.getTree().add(Token.AMPLIFY);
		ACTTree.getTree().add(Token.CONCATENATION);
		ACTTree.getTree().add(Token.ALTERNATE);
		ACTTree.getTree().add(Token.SCRAMBLE);
		ACTTree.getTree().add(Token.REPLACE);
		ACTTree.getTree().add(Token.MERGE);
		ACTTree.getTree().add(Token.OSC);
		// The only entry that is not a Token constant; it starts with a backquote.
		ACTTree.getTree().add("`auto-complete is so fun.");
		
		
	}
}
