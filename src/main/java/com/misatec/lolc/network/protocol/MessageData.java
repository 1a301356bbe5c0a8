/*
 * Base of every message exchanged between server and clients. Each subclass fixes its type through
 * the protected constructor, and the protocol dispatches on that type.
 */
package com.misatec.lolc.network.protocol;

import java.io.Serializable;

/**
 * Base class of the messages exchanged between the server and its clients.
 */
public class MessageData implements Serializable{

	private static final long serialVersionUID = 8545897795379502694L;

	/**
	 * Some types are handled on one side only; INIT, for example, is handled only by the server.
	 */
	public enum MsgType {QUIT, INIT, ASSIGN, SCHED, CHAT, VAR_EXISTS, 
		REMOVE_VAR, GLOBAL, SOUND_NOT_EXIST, DELETE_ALL, SERVER_TIME,
		UPDATE_VAR, KILL, OSC};	
		
	protected MsgType msgType;
	
	protected String userID;
	protected String code;
	
	protected MessageData(String userId, String code, MsgType type) {
		userID = userId;
		this.code = code;
		msgType = type;
	}
	
	public MsgType getMsgType(){
		return msgType;
	}
	
	public String getUserID(){
		return userID;
	}

	public String getCode(){
		return code;
	}
	
}
