package com.misatec.lolc.osc;

import com.misatec.lolc.event.Sound;

/**
 * Represents an OSC message, ie. "/debug 0"
 *
 */
public class OSCMessage extends Sound {

	/**
	 * Auto-generated id
	 */
	private static final long serialVersionUID = -699358985841654707L;

	private String path;
	private float messageData;
	private int thisBufNum;
	
	/**
	 * Constructor for OSCStream
	 * @param messageDataFloat
	 * @param index
	 */
	public OSCMessage(float messageDataFloat, int index){
		this.thisBufNum = index;
		this.messageData = messageDataFloat;
	}
	
	public float getMessageData(){
		return this.messageData;
	}
	@Override
	public int getBufNum() {
		return thisBufNum;
	}

	@Override
	public String getPathName() {
		return path;
	}
	public static void main(String[] args) {

	}

}
