/*
 * An entry of the LolcEnv symbol table: a name and its Lolc type. Created by LolcEnv.makeSym and
 * read back through getName and getType.
 */
package com.misatec.lolc.language.symbol;

public class LolcToken {
	private String name;
	private LolcType.Type type;

	public LolcToken(String name, LolcType.Type type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public LolcType.Type getType() {
		return type;
	}
}
