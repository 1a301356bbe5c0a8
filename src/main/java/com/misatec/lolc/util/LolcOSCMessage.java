/*
 * A standalone test program. main creates an instance, and setup opens an oscP5 listener on port
 * 12000 and points the target address at the same port on localhost. sendMessage then sends /test
 * with the integer 123, so the program sends to its own listener. setup must run before
 * sendMessage, or oscP5 is still null.
 */
package com.misatec.lolc.util;

import netP5.NetAddress;

import oscP5.OscMessage;
import oscP5.OscP5;

/*
 * Sends a test OSC message to localhost on port 12000.
 */ 
public class LolcOSCMessage {

	private static final long serialVersionUID = -699358985841654707L;
	
	OscP5 oscP5;
	NetAddress address;

	public static void main(String[] args) {
		
		LolcOSCMessage oscMessage = new LolcOSCMessage();
		oscMessage.setup();
		oscMessage.sendMessage();
	}
	
	public void setup() {
		
		// listen for incoming OSC messages on port 12000
		oscP5 = new OscP5(this,12000);
		// destination address: localhost, port 12000
		address = new NetAddress("localhost",12000);
	}
	
	public void sendMessage( ) { 

		// create a new OSC message with an address pattern
		OscMessage mess=new OscMessage("/test");
	
		// add an integer argument to the message
		mess.add(123);
		// send the message to the destination address
		oscP5.send(mess, address); 
	}
	
}
