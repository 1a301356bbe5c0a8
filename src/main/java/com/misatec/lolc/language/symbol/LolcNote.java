package com.misatec.lolc.language.symbol;

import java.util.Hashtable;

/**
 * 音価を表す型
 *
 **/
public enum LolcNote {
	w, //whole note
	h, //half note
	q, //quarter note
	e, //eighth note
	s, //sixteenth note
	t, //thirty-second note
	x, //sixty-fourth note
	u; //hundred twenty eighth note
	
	/**
	 * Filled lazily by contains(); the key is each constant's name, e.g. "q" maps to q.
	 */
	private static Hashtable<String, LolcNote> noteTable = new Hashtable<String, LolcNote>();
	public static void initNoteTable(){
		for(int i = 0; i < LolcNote.values().length; i++)
			noteTable.put(LolcNote.values()[i].toString(), LolcNote.values()[i]);
	}
	
	/**
	 * Builds the table on first use, when it is empty. Returns true only for an exact,
	 * case-sensitive constant name.
	 */
	public static boolean contains(String name){
		if(LolcNote.noteTable.size() <= 0)
			initNoteTable();
		
		if(noteTable.get(name) != null)
			return true;
		else
			return false;
	}
}
