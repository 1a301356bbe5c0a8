/*
 * Lists the dynamic levels from silent up to fff, and keeps a lazily filled name table that lets
 * contains check whether a string is one of them.
 */
package com.misatec.lolc.language.symbol;

import java.util.Hashtable;

/**
 * 音量を表す型
 *
 **/
public enum LolcAmplitude {
	n, //silent
	ppp, //pianissisimo
	pp, //pianissimo
	p, //piano
	mp, //mezo piano
	mf, //mezo forte
	f, //forte
	ff, //fortissimo
	fff; //fortissisimo
	
	private static Hashtable<String, LolcAmplitude> ampTable = new Hashtable<String, LolcAmplitude>();
	public static void initAmpTable(){
		for(int i = 0; i < LolcAmplitude.values().length; i++)
			ampTable.put(LolcAmplitude.values()[i].toString(), LolcAmplitude.values()[i]);
	}
	
	public static boolean contains(String name){
		// An empty table means it has not been filled yet, so the first call builds it. Matching
		// is exact, so "pp" is found and "PP" is not.
		if(LolcAmplitude.ampTable.size() <= 0)
			initAmpTable();
		
		if(ampTable.get(name) != null)
			return true;
		else
			return false;
	}
}
