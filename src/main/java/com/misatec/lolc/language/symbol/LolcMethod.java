package com.misatec.lolc.language.symbol;

import java.util.Hashtable;

/**
 * Maps method names in source text to Method constants.
 */
public class LolcMethod {
	public enum Method{
		ALTERNATE,	// 交錯
		CONCAT,	// 連結
		SCRAMBLE, // 撹伴
		REPLACE,	// 置換
		DIFFERENCE,	// 差分
		WARP,	// 歪み
		INVERT, //補音
		REVERSE,	// 逆転
		ROTATE, //回転
		MIRROR, // 鏡像
		SHUFFLE, //配列 swap
		TRUNC, // 切断
		DROP,	
		DIFFERENTIATE, // 差分
		INFO,	// 情報
		SPREAD,	
		TRANSPOSE,	// 転置
		AMPLIFY, // 増幅
		OSC, //オシレーター
		MERGE, //統合
		EXPR, // expr
		NONE, // no method
	}
	
	public static Hashtable<String, Method> table = new Hashtable<String, Method>();
	/**
	 * Paired with Method by position: "cat" maps to CONCAT. EXPR and NONE have no name, so they
	 * are never reached from this table; new names must keep the two lists aligned.
	 */
	private static String[] METHOD_NAME = {
		"alternate",
		"cat",
		"scramble",
		"replace",
		"difference",
		"warp",
		"invert",
		"reverse",
		"rotate",
		"mirror",
		"shuffle",
		"trunc",
		"drop",
		"differentiate",
		"info",
		"spread",
		"transpose",
		"amplify",
		"osc",
		"merge"
	};
	
    public static void put(String name,Method method) {
    	table.put(name,method);
    }
    
    public static Method get(String name) {
    	return table.get(name);
    }
    
    /**
     * Must run before get(), which otherwise returns null for every name.
     */
    public static void initMethodTable(){
    	for(int i = 0; i < METHOD_NAME.length; i++)
    		put(METHOD_NAME[i], Method.values()[i]);
    }
}
