/*
 * Keeps botBAG holders in insertion order and collects the Stream each one holds into a new list,
 * one entry per holder, index for index.
 */
package com.misatec.lolc.lolBOT;

import com.misatec.lolc.event.Stream;

import java.io.Serializable;
import java.util.ArrayList;

public class bigBAG implements Serializable{
	private static final long serialVersionUID = -846617307623058663L;
	private ArrayList<botBAG> bigBag = new ArrayList<botBAG>();
	
	protected void addBAG(botBAG bag) {
		bigBag.add(bag);
	}
	
	protected boolean ifContains(botBAG bag) {
		if (bigBag.contains(bag)) return true;
		return false;
		
	}
	
	protected int lengthOfBigBag() {
		return bigBag.size();
	}
	
	/**
	 * Returns the live list, so changes made through it change this bag.
	 */
	protected ArrayList<botBAG> returnBigBag() {
		return bigBag;
	}
	
protected botBAG returnBotBag(int index) {
	return bigBag.get(index);
	}

	public ArrayList<Stream> getAllStreams() {
		ArrayList<Stream> s = new ArrayList<Stream>();

		for (int i = 0; i < lengthOfBigBag(); i++) {
			s.add(bigBag.get(i).returnStream());
		}
		return s;
	}
	
}
