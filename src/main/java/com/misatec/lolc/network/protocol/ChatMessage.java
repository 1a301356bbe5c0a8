/*
 * Chat message of type CHAT.
 */
package com.misatec.lolc.network.protocol;

public class ChatMessage extends MessageData {

	// Generated serial
	private static final long serialVersionUID = -4227339587695930016L;
	
	private String chatMessage;

	/**
	 * The text is passed up as the message code, which the client's chat handler reads; the
	 * chatMessage field stays null until setChatMessage.
	 */
	public ChatMessage(String userID, String chatMessage) {
		super(userID, chatMessage, MsgType.CHAT);
	}
	
	public void setChatMessage(String chatMessage) {
		this.chatMessage = chatMessage;
	}
	
	public String getChatMessage() {
		return this.chatMessage;
	}

}
