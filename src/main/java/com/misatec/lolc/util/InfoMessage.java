/*
 * Holds the fixed text of the status messages shown during stream creation, networking and
 * sound-server start-up. Several entries end in a space or an arrow so that a stream name or peer
 * name can be appended to them.
 */
package com.misatec.lolc.util;

public class InfoMessage {

	/* Info messages */

	public static final String VARIABLE_CREATED = "New stream created --->  ";
	/**
	 * The text is built by concatenation, but the result is the same as a single literal ending in
	 * an arrow followed by a space.
	 */
	public static final String VARIABLE_UPDATED = "Old stream updated --->" + " ";

	public static final String CONNECT_SERVER = "Connecting to server...";
	public static final String CONNECT_LOCALHOST = "Connecting to localhost...";
	public static final String WELCOME_TEXT = "Ready to play in network mode.";

	public static String SERVER_BROADCAST = "Broadcasting new variable to clients";
	/**
	 * This ends in a space so that the identity of the newly connected peer can follow it.
	 */
	public static String SERVER_NEW_SOCKET = "Server is now ready to communicate with ";
	/**
	 * Like the entry above, this is a prefix, and the peer whose connection is closing is meant to
	 * follow it.
	 */
	public static String SERVER_SOCKET_CLOSE = "Closing network connection to ";

	public static final String SERVER_CONNECTED = "Connected to server";
	public static final String EXIT = "Exiting application.";
	public static String QUIT_SUPERCOLLIDER = "Quitting SuperCollider server ...";
	public static String BOOT_SCSYNTH = "Booting SuperCollider server ...";
	public static String SUPERCOLLIDER_READY = "SuperCollider server ready ...";
}
