/*
 * Keeps stream variables by name in one shared table, and keeps unnamed streams in a separate
 * list. Each put also hands the name to the tree from ACTTree.getTree().
 */
package com.misatec.lolc.language.symbol;

import com.misatec.lolc.event.Stream;
import com.misatec.lolc.gui.client.textEdit.ACTTree;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Set;

/**
 * STREAMシンボルに対するユーティリティ
 *
 */
public class LolcVariable {
	private static Hashtable<String, Stream> table = new Hashtable<String, Stream>(2000, 0.75F);
	private static LinkedList<Stream> listOfUnassignedStreams = new LinkedList<Stream>();
	
	
	public static void put(String name, Stream stream){
		// Hashtable rejects a null name or stream with NullPointerException. Reusing a name
		// replaces its stream and still calls add on the tree again.
		table.put(name, stream);
		ACTTree.getTree().add(name);
	}
	public static  Stream get(String name){
		return table.get(name);
	}
	public static void remove(String name){
		// Touches only the table, not the tree.
		table.remove(name);
	}
	public static Hashtable<String, Stream> getTable(){
		// Returns the live table rather than a copy, so changes through it reach every caller.
		return table;
	}
	
	public static void putUnassigned(Stream stream) {
		listOfUnassignedStreams.add(stream);
	}
	
	public static LinkedList<Stream> getUnassignedList() {
		return listOfUnassignedStreams;
	}
	
	public static Set<String> getKeys(){
		// The key set is a view backed by the table, so removals through it also remove entries.
		return table.keySet();
	}

}
