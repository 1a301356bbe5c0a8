/*
 * Lists the value types of Lolc and tells which of them hold numbers.
 */
package com.misatec.lolc.language.symbol;

/**
 * Lolcの型を示す
 *
 */
public class LolcType {
	
	public enum Type{
		STREAM,	
		INTEGER,
		FLOAT,
		STRING,
		COMMENT
	}
	
	/**
	 * numericな型か？
	 * */
	public static boolean numeric(Type type){
		// True only for INTEGER and FLOAT; null and the other types give false.
		if(type == LolcType.Type.INTEGER || type == LolcType.Type.FLOAT)
			return true;
		else
			return false;
	}
}
