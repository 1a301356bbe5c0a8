/*
 * Defines the operator set of the abstract syntax and gives each operator its source text; op2str
 * turns an Operator back into its symbol.
 */
package com.misatec.lolc.language.symbol;

/**
 * 抽象構文定義
 * */
public class Absyn {	
	/**
	 * 演算子
	 * PLUS,       @"+"@,
	 * MINUS,      @"-"@,
	 * TIMES,      @"*"@,
	 * DIVIDE,     @"/"@,
	 * PERCENT,    @"%"@,
	 * PLUSPLUS,	@"++"@,
	 * MINUSMINUS,  "--",
	 * TIMESTIMES,  "**",
	 * TILDA,		@"~"@,
	 * EXCLAMATION,	@"!"@,
	 * */
	public enum Operator {
		PLUS,
		MINUS,
		TIMES,
		DIVIDE,
		PERCENT,
		PLUSPLUS,
		MINUSMINUS,
		TIMESTIMES,
		TILDA,
		EXCLAMATION
	}
	
	/**
	 * All ten constants have a case, so the default branch, which logs and returns null, runs only
	 * for a constant added without one; a null op throws NullPointerException at the switch.
	 */
	public static String op2str(Operator op) {
		switch (op) {
			case PLUS:
				return "+";
			case MINUS:
				return "-";
			case TIMES:
				return "*";
			case DIVIDE:
				return "/";
			case PERCENT:
				return "%";
			case PLUSPLUS:
				return "++";
			case MINUSMINUS:
				return "--";
			case TIMESTIMES:
				return "**";
			case TILDA:
				return "~";
			case EXCLAMATION:
				return "!";
			default:
				System.out.println("No such operator " + op);
				return null;
		}
	}
}
