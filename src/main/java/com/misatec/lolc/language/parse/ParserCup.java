package com.misatec.lolc.language.parse;

import com.misatec.lolc.util.LolcLog;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.SymbolFactory;
import java_cup.runtime.lr_parser;

public class ParserCup extends lr_parser {
	
	public ParserCup() {
		super();
	}
	
	public ParserCup(Scanner s) {
		super(s);
	}

	public ParserCup(Scanner s, SymbolFactory sf) {
		super(s, sf);
	}

	/** Production table. */
	protected static final short _production_table[][] =
		unpackFromStrings(new String[] {
				""});
	
	public short[][] production_table() { return _production_table; }
	
	/** Action table. */
	protected static final short _action_table[][] =
		unpackFromStrings(new String[] {
				""});
	
	@Override
	public short[][] action_table() {
		return _action_table;
	}
	
	/** Reduce-goto table. */
	  protected static final short _reduce_table[][] =
	    unpackFromStrings(new String[] {
				""});

	@Override
	public short[][] reduce_table() {
		return _reduce_table;
	}
	
	/** Instance of action encapsulation class. */
	protected CUP$ParserCup$actions action_obj;

	/** Action encapsulation object initializer. */
	@Override
	protected void init_actions() {
		action_obj = new CUP$ParserCup$actions(this);
	}

	/** Invoke a user supplied parse action. */
	@Override
	public Symbol do_action(int act_num, lr_parser parser, Stack stack, int top) throws java.lang.Exception {
		return action_obj.CUP$ParserCup$do_action(act_num, parser, stack, top);
	}

	/** Indicates start state. */
	@Override
	public int start_state() { return 0; }
	/** Indicates start production. */
	@Override
	public int start_production() { return 0; }
	
	/** <code>EOF</code> Symbol index. */
	@Override
	public int EOF_sym() { return 0; }
	
	/** <code>error</code> Symbol index. */
	@Override
	public int error_sym() { return 1; }
	
	public Symbol scan() throws Exception {
		return lexer.next_token();
	}

	Lexer lexer;

	private boolean hasError;

	public ParserCup(Lexer lexer) {
		super(lexer);
		this.lexer = lexer;
		hasError = false;
	}
	
	public boolean hasError() {
		return hasError;
	}

	/** Report a non fatal error (or warning). */
	@Override
	public void report_error(String message, Object info) {
		StringBuffer m = new StringBuffer("Error");
		
		if (info instanceof Symbol) {
			Symbol s = (Symbol)info;
			if (s.left >= 0) {                
				m.append(" in line "+(s.left+1));   
				if (s.right >= 0) m.append(", column "+(s.right+1));
			}
		}
		m.append(""+message);
		LolcLog.err(m.toString());
	}

	/** Report a fatal error; parsing errors are recorded instead of exiting. */
	@Override
	public void report_fatal_error(String message, Object info) {
		report_error(message, info);
		hasError = true;
	}

}
