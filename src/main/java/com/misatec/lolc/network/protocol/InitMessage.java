package com.misatec.lolc.network.protocol;

/**
 * The login a client sends once its clock is in sync: its user name and its performer colour.
 */
public class InitMessage extends MessageData {

	// Generated serial
	private static final long serialVersionUID = 3160457402951834871L;

	private String userColor;

	public InitMessage(String userID, String userColor) {
		super(userID, null, MsgType.INIT);
		this.userColor = userColor;
	}

	public String getUserColor() {
		return userColor;
	}

}
