/*
 * Turns a source string into a statement list with the generated lexer and parser, then runs it.
 * eval records the code in the local environment, parses it, and evaluates the resulting StmtList
 * only when parsing produced one, returning whether it did.
 */
package com.misatec.lolc.language;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.language.node.Node;
import com.misatec.lolc.language.node.stmt.StmtList;
import com.misatec.lolc.language.parse.Lexer;
import com.misatec.lolc.language.parse.ParserCup;
import com.misatec.lolc.util.LolcLog;

import java.io.ByteArrayInputStream;

public class LolcInterpreter {

	public boolean eval(String code) {
		LocalEnvironment.getLocalEnv().setCode(code);
		StmtList program = parse(code);

		if (program != null) {
			StmtList.eval(program);
			return true;
		} else {
			return false;
		}
	}

	public StmtList parse(String code) {
		// add ; so that there are no exceptions for parsers
		if (!code.contains(";"))
			code += ";";

		ParserCup p = null;
		Node parsed = null;

		try {
			// The lexer reads the code as UTF-8 bytes from an in-memory stream.
			Lexer l = new Lexer(new ByteArrayInputStream(code.getBytes("UTF-8")));
			p = new ParserCup(l);
			parsed = ((Node) p.parse().value);

		} catch (Exception e) {
			e.printStackTrace();
			LolcLog.err("LolcInterpreter Exception:" + e.toString());
		}

		// If the parser reports an error, null is returned, and eval then reports failure without
		// running anything.
		if (p.hasError()) {
			return null;
		}
		return (StmtList) parsed;
	}

	public static void main(String[] args) {
		LolcInterpreter lolcInterpreter = new LolcInterpreter();

		lolcInterpreter.eval("play foo[q,q,q] @ nextBeat;");
	}
}
