/*
 * Builds lists from the global variable table in LolcVariable: distinct user names, and
 * single-stream variables, meaning those whose pattern length is exactly one. It also keeps two
 * process-wide maps under one shared monitor. One map links a variable name to its sound features.
 * The other links a variable name to an integer file key, which can be looked up in either
 * direction.
 */
package com.misatec.lolc.util;

import com.misatec.lolc.event.Stream;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.util.features.LolcSoundFeatures;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static registry shared by all callers. Writes and reads hold lock.
 */
public class LolcVariableInfo {

	private static HashMap<String, LolcSoundFeatures> varToSoundFeatureMapping = new HashMap<String, LolcSoundFeatures>();
	
	private static HashMap<String, Integer> fileToVarMapping = new HashMap<String, Integer>();
	
	private static Object lock = new Object();
	
	/**
	 * Each user name is kept once, checked with a linear contains, and the result is sorted
	 * alphabetically.
	 */
	public static LinkedList<String> getSortedAuthorList() {
		
		LinkedList<String> author = new LinkedList<String>();
		
		Enumeration<Stream> e = LolcVariable.getTable().elements();
		
		while (e.hasMoreElements()) {
			String s = e.nextElement().getUserName();
		
			if (!author.contains(s)) {
				author.add(s);
			}
		}
		
		Collections.sort(author);
		
		return author;
	}
	
	public static List<String> getSortedSingleStreamVarNameList() {
		
		List<String> varList = Collections.list(LolcVariable.getTable().keys());
		
		Collections.sort(varList);
		
		// remove multistream ones
		LinkedList<String> removeList = new LinkedList<String>();
		// Names are gathered first and removed afterwards, since removing from varList inside this
		// for-each loop would throw ConcurrentModificationException.
		for (String s : varList) {
			if (LolcVariable.get(s).getPatternLength() != 1) {
				removeList.add(s);
			}
		}
		
		for (String s : removeList) {
			varList.remove(s);
		}
		
		return varList;
	}
	
	/**
	 * Same filter as above, but it removes through the iterator in one pass, so the result keeps
	 * the table's enumeration order and is not sorted.
	 */
	public static List<String> getSingleStreamVarNameList() {
		List<String> varList = Collections.list(LolcVariable.getTable().keys());
		
		// remove multistream ones
		for (Iterator<String> it = varList.iterator(); it.hasNext();) {
			String s = it.next();
			if (LolcVariable.get(s).getPatternLength() != 1) {
				it.remove();
			}
		}
		
		return varList;
	}
	
	public static LinkedList<Stream> getSortedSingleStreamList() {
		List<String> varList = Collections.list(LolcVariable.getTable().keys());
		
		Collections.sort(varList);
		
		// remove multistream ones
		LinkedList<String> removeList = new LinkedList<String>();
		for (String s : varList) {
			if (LolcVariable.get(s).getPatternLength() != 1) {
				removeList.add(s);
			}
		}
		
		for (String s : removeList) {
			varList.remove(s);
		}
		
		LinkedList<Stream> stream = new LinkedList<Stream>();
		
		for (String v : varList) {
			stream.add(LolcVariable.get(v));
		}
		
		return stream;
	}
	
	public static LolcSoundFeatures getSoundFeatures(String varName) {
		synchronized(lock) {
			if (varToSoundFeatureMapping.containsKey(varName)) {
				return varToSoundFeatureMapping.get(varName);
			}
		}
		
		return null;
	}
	
	public static void addVariableSoundFeatures(String patternName, LolcSoundFeatures lolcSoundFeatures) {
		synchronized(lock) {
			// The first features stored for a name win, and later calls for that name are ignored.
			if (!varToSoundFeatureMapping.containsKey(patternName)) {
				varToSoundFeatureMapping.put(patternName, lolcSoundFeatures);
			}
		}
	}
	
	public static HashMap<String, LolcSoundFeatures> getSoundFeatureTable() {
		return varToSoundFeatureMapping;
	}
	
	/**
	 * Argument order is variable name first, the reverse of the overload below, and any earlier
	 * key for the variable is replaced.
	 */
	public static void addFileToVarMapping(String varName, Integer filePathValue) {
		synchronized(lock) {
			fileToVarMapping.put(varName, filePathValue.intValue());
		}
	}
	
	/**
	 * The key is a position-weighted character sum: "ab" gives 97*1 + 98*2 = 293. Different names
	 * can yield equal keys.
	 */
	public static void addFileToVarMapping(String fileName, String varName) {
		
		// convert fileName into int value
		synchronized(lock) {
			int value = 0;
			for (int i = 0; i < fileName.length(); i++) {
				value += (int)fileName.charAt(i) * (i+1);
			}
			fileToVarMapping.put(varName, value);
		}
	}
	
	public static Integer getFilenameMappedToVar(String varName) {
		// synchronizedMap returns a view over the same map, not a copy, so exclusion against
		// writers comes from the lock.
		Map<String, Integer> copyOfMap = Collections.synchronizedMap(fileToVarMapping);
		synchronized(lock) {
		
			if (copyOfMap.containsKey(varName)) {
				return copyOfMap.get(varName);
			}
		}
		return null;
	}
	
	/**
	 * A reverse scan returns the first variable whose key equals bufNum. When keys are shared, the
	 * name returned depends on HashMap iteration order.
	 */
	public static String getVarNameMappedToFilePath(int bufNum) {
		
		Map<String, Integer> copyOfMap = Collections.synchronizedMap(fileToVarMapping);
		synchronized(lock) {
			
			if (copyOfMap.containsValue(bufNum)) {
				for (Map.Entry<String, Integer> e: copyOfMap.entrySet()) {	
					// bufNum is an int, so getValue is unboxed and compared numerically.
					if (e.getValue() == bufNum) {
						return e.getKey();
					}
				}
			}
		}
		
		// not found
		return null;
	}
	
}
