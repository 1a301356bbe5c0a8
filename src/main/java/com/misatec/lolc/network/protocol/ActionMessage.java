/*
 * Generic message holding just a sender, code and type; the two-argument constructor leaves the
 * code null.
 */
package com.misatec.lolc.network.protocol;

public class ActionMessage extends MessageData {

	// Generated serial
	private static final long serialVersionUID = -4694084036026508346L;

	public ActionMessage(String userID, String code, MsgType msgType) {
		super(userID, code, msgType);
	}
	
	public ActionMessage(String userID, MsgType msgType) {
		this(userID, null, msgType);
	}

}
