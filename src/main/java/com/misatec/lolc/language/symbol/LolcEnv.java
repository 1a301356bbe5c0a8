package com.misatec.lolc.language.symbol;

import java.util.Hashtable;

/**
 * LolcVMでつかってるすべての変数に対するユーティリティ
 * makeSym
 * putSymbol
 * getSymName
 * getSymbol
 * getType
 *
 */
public class LolcEnv {
	/**
	 * Shared, static symbol table for all variables; a put with an existing name replaces the
	 * earlier symbol.
	 */
	private static Hashtable<String, LolcToken> table = new Hashtable<String, LolcToken>(2000, 0.75F);
	
	/**
	 * シンボルをつくる.
	 * 
	 * @return 生成されたシンボル
	 */
	public static LolcToken makeSym(String name, LolcType.Type type) {
		return new LolcToken(name, type);
	}
	/**
	 * シンボルを置く.
	 * 
	 * @param name
	 *            シンボル名
	 * @param type
	 *            シンボル型
	 * @return 生成されたシンボル（ただしnullのとき失敗）
	 */
	public static LolcToken putSymbol(String name, LolcType.Type type) {
		if (name == null) {
			return null;
		}
		LolcToken sym = LolcEnv.makeSym(name, type);
		table.put(name, sym);
		
		return sym;
	}

	/**
	 * シンボルの名前を取得する.
	 * 
	 * @param sym
	 *            シンボル
	 * @return シンボル名
	 */
	public static String getSymName(LolcToken sym) {
		return sym.getName();
	}

	/**
	 * シンボル表からシンボルを引く.
	 * 
	 * @param name
	 *            シンボル名
	 * @return 引いたシンボル（引けなければnull）
	 */
	public static LolcToken getSymbol(String name) {
		return table.get(name);
	}

	/**
	 * シンボル型を取得する.
	 * 
	 * @param sym
	 *            LolcToken型のシンボル
	 * @return シンボルの持つシンボル型
	 */
	public static LolcType.Type getType(LolcToken sym) {
		return sym.getType();
	}
	
	public static Hashtable<String, LolcToken> getTable(){
		return table;
	}
	
	/**
	 * Replaces the whole table; later lookups see only the given table.
	 */
	public static void setTable(Hashtable<String, LolcToken> t){
		table = t;
	}
}
