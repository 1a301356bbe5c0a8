package com.misatec.lolc.language.operation;

public class StringOp {

	public static boolean isValidIdentifier(String code) {
		// The second character must be an identifier character too, so one-character names fail;
		// anything may follow.
		return (code.matches("[A-Za-z_$][A-Za-z0-9_$].*"));
	}

	//match a string within a string
	public static int countMatch(String code, String compname) {
		int matchcount = 0;
		String tempcode = code;
		while (tempcode.contains(compname)) {
			matchcount++;
			int fromindex = tempcode.indexOf(compname);

			//get rid of the first instance of the code.
			tempcode = tempcode.substring(fromindex + 1, tempcode.length());
		}

		return matchcount;
	}
}
