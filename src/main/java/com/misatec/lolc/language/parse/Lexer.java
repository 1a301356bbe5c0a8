/*
 * Hand-written scanner for the Lolc language, feeding ParserCup. It reads the whole input as UTF-8
 * and returns one CUP Symbol per token, numbered by sym, with left set to the 0-based line and
 * right to the 0-based column. Whitespace and // comments are skipped; a character that starts no
 * token, an unclosed string or comment and an integer too large for Integer come back as the error
 * token, so the parser reports a syntax error instead of an exception escaping.
 */
package com.misatec.lolc.language.parse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

public class Lexer implements Scanner {
	private String text;
	private int pos;
	private int line;
	private int column;

	public Lexer(InputStream in) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
		} catch (IOException e) {
			// what was read so far is scanned
		}
		text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		pos = 0;
		line = 0;
		column = 0;
	}

	public Symbol next_token() {
		skipBlanks();

		int startLine = line;
		int startColumn = column;

		if (pos >= text.length()) {
			return new Symbol(sym.EOF, startLine, startColumn);
		}

		char c = text.charAt(pos);

		if (isIdentStart(c)) {
			int start = pos;
			while (pos < text.length() && isIdentPart(text.charAt(pos))) {
				advance();
			}
			return new Symbol(sym.IDENT, startLine, startColumn, text.substring(start, pos));
		}

		if (isDigit(c)) {
			int start = pos;
			while (pos < text.length() && isDigit(text.charAt(pos))) {
				advance();
			}
			// a float needs digits on both sides of the dot
			if (pos + 1 < text.length() && text.charAt(pos) == '.' && isDigit(text.charAt(pos + 1))) {
				advance();
				while (pos < text.length() && isDigit(text.charAt(pos))) {
					advance();
				}
				return new Symbol(sym.FLOAT, startLine, startColumn, Float.valueOf(text.substring(start, pos)));
			}
			String digits = text.substring(start, pos);
			try {
				return new Symbol(sym.INTEGER, startLine, startColumn, Integer.valueOf(digits));
			} catch (NumberFormatException e) {
				return new Symbol(sym.error, startLine, startColumn, digits);
			}
		}

		if (c == '"') {
			// a string stays on one line and keeps its quotes
			int start = pos;
			advance();
			while (pos < text.length() && text.charAt(pos) != '"' && text.charAt(pos) != '\n' && text.charAt(pos) != '\r') {
				advance();
			}
			if (pos < text.length() && text.charAt(pos) == '"') {
				advance();
				return new Symbol(sym.STRING, startLine, startColumn, text.substring(start, pos));
			}
			return new Symbol(sym.error, startLine, startColumn, text.substring(start, pos));
		}

		if (c == '/' && pos + 1 < text.length() && text.charAt(pos + 1) == '*') {
			// a comment may span lines and keeps its delimiters
			int start = pos;
			int end = text.indexOf("*/", pos + 2);
			if (end < 0) {
				while (pos < text.length()) {
					advance();
				}
				return new Symbol(sym.error, startLine, startColumn, text.substring(start));
			}
			while (pos < end + 2) {
				advance();
			}
			return new Symbol(sym.COMMENT, startLine, startColumn, text.substring(start, pos));
		}

		advance();
		switch (c) {
		case ';': return new Symbol(sym.SEMI, startLine, startColumn);
		case '+': return new Symbol(sym.PLUS, startLine, startColumn);
		case '-': return new Symbol(sym.MINUS, startLine, startColumn);
		case '(': return new Symbol(sym.LPAREN, startLine, startColumn);
		case ')': return new Symbol(sym.RPAREN, startLine, startColumn);
		case '[': return new Symbol(sym.LBRACKET, startLine, startColumn);
		case ']': return new Symbol(sym.RBRACKET, startLine, startColumn);
		case ':': return new Symbol(sym.ASSIGN, startLine, startColumn);
		case '@': return new Symbol(sym.AT, startLine, startColumn);
		case '.': return new Symbol(sym.DOT, startLine, startColumn);
		case ',': return new Symbol(sym.COMMA, startLine, startColumn);
		case '|': return new Symbol(sym.VERT, startLine, startColumn);
		case '~': return new Symbol(sym.TILDA, startLine, startColumn);
		case '*': return new Symbol(sym.TIMES, startLine, startColumn);
		case '!': return new Symbol(sym.EXCLAMATION, startLine, startColumn);
		default: return new Symbol(sym.error, startLine, startColumn, String.valueOf(c));
		}
	}

	/** Skips whitespace and // comments up to the end of their line. */
	private void skipBlanks() {
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == ' ' || c == '\t' || c == '\f' || c == '\r' || c == '\n') {
				advance();
			} else if (c == '/' && pos + 1 < text.length() && text.charAt(pos + 1) == '/') {
				while (pos < text.length() && text.charAt(pos) != '\n' && text.charAt(pos) != '\r') {
					advance();
				}
			} else {
				return;
			}
		}
	}

	/** Moves one character on, counting lines (\n, \r\n or a lone \r) and columns. */
	private void advance() {
		char c = text.charAt(pos++);
		if (c == '\n' || (c == '\r' && (pos >= text.length() || text.charAt(pos) != '\n'))) {
			line++;
			column = 0;
		} else if (c != '\r') {
			column++;
		}
	}

	private static boolean isIdentStart(char c) {
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_' || c == '$';
	}

	private static boolean isIdentPart(char c) {
		return isIdentStart(c) || isDigit(c);
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}
}
