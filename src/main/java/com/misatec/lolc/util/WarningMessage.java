/*
 * Shared warning message strings about engine state, the server connection and message handling.
 */
package com.misatec.lolc.util;

public class WarningMessage {

	public static final String ENGINE_NOT_RUNNING = "SuperCollider engine not booted yet.";

	public static final String CONNECT_LOCALHOST = "Connecting to localhost server.";
	
	/**
	 * The trailing space lets callers append the message type directly.
	 */
	public static final String DOES_NOT_UNDERSTAND = "Does not understand message type ";
	
	public static final String CLOSE_SERVER_EVENT_READER = "Server connection is gone. Closing server event reader.";
	
	public static final String RETURN_ORIGINAL = "Returning original pattern";
}
