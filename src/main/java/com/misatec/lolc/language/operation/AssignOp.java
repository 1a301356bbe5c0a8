/*
 * Static checks and slicers for assignment source text: the predicates sort a line by which
 * delimiters it contains, and the extractors cut out the text between those delimiters.
 */
package com.misatec.lolc.language.operation;

public class AssignOp {

	public static boolean isAbsolutePath(String code) {
		return (code.contains("/"));
	}

	public static boolean isValidPathName(String code) {
		//note that we're purposefully using the filepath format here.
		return code.matches("[\\d\\w/\\-._]+");
	}

	public static boolean codeIsOnePatternAssignOnly(String code) {
		// For example, a:p[x x] passes, but a:p[x][y] fails because it has two brackets.
		return (!code.contains("(") && !code.contains("|") && !code.contains("\"") && StringOp.countMatch(code, "[") == 1);
	}

	public static boolean codeIsSoundAssign(String code) {
		// The first quote must come after index 0, so a line that starts with a quote is rejected.
		return (!code.contains("(") && !code.contains("|") && !code.contains("[") && code.indexOf("\"") > 0);
	}

	public static boolean codeHasMethod(String code) {
		// (?s) lets the dot cross line breaks; the match needs two identifier characters somewhere
		// before a "(".
		return code.matches("(?s).*[A-Za-z_$][A-Za-z0-9_$].*\\(.*");
	}

	public static boolean codeHasGrouping(String code) {
		return (code.contains("|"));
	}

	public static String getRHSPatternDeclIdentifier(String code) {
		// For "a:p[x]" this yields "p". Without a ':', indexOf gives -1 and the slice starts at
		// index 0.
		return code.substring(code.indexOf(":") + 1, code.indexOf("["));
	}

	public static String getPattern(String code) {
		return code.substring(code.indexOf("[") + 1, code.indexOf("]"));
	}

	//use String:index instead of str:range
	public static String getPostfixExpr(String code, String token, int range) {
		return code.substring(code.indexOf(token) + 1, range);
	}

	public static String getSoundName(String code) {
		return code.substring(code.indexOf("\"") + 1, code.lastIndexOf("\""));
	}
}
