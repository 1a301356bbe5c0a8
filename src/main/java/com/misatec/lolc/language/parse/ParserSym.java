/*
 * Gives each terminal token kind of the grammar a distinct int code for use as a CUP symbol id;
 * the 23 codes run from 0 to 22 with no gaps.
 */
package com.misatec.lolc.language.parse;

/** CUP generated interface containing symbol constants. */
public interface ParserSym {
	/* terminals */
	public static final int TIMES = 15;
	public static final int IDENT = 20;
	public static final int VERT = 13;
	public static final int EXCLAMATION = 16;
	public static final int PLUS = 3;
	public static final int RPAREN = 6;
	public static final int SEMI = 2;
	public static final int AT = 10;
	public static final int LPAREN = 5;
	public static final int LBRACKET = 7;
	public static final int CAT = 17;
	public static final int RBRACKET = 8;
	public static final int STRING = 21;
	public static final int TILDA = 14;
	public static final int COMMA = 12;
	public static final int FLOAT = 19;
	/**
	 * Code 0 is CUP's end-of-input terminal.
	 */
	public static final int EOF = 0;
	/**
	 * 22 is the highest code in use, so a new terminal needs an unused number to keep the codes
	 * distinct.
	 */
	public static final int COMMENT = 22;
	public static final int MINUS = 4;
	/**
	 * Code 1 is CUP's built-in error terminal, used in error recovery rather than matched from
	 * source text.
	 */
	public static final int error = 1;
	public static final int DOT = 11;
	public static final int ASSIGN = 9;
	public static final int INTEGER = 18;
}
