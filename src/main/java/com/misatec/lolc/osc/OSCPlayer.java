package com.misatec.lolc.osc;

import com.misatec.lolc.environment.LocalEnvironment;

import netP5.NetAddress;
import netP5.UdpClient;

import oscP5.OscMessage;

/**
 * When called to play an OSC message, sends the message to the IP
 * and port given by the local environment settings.
 * 
 * Singleton, as only one UDPClient is needed.
 */
public class OSCPlayer {

	private static final long serialVersionUID = -699358985841654707L;
	static UdpClient oscSender;
	static NetAddress address;
	private static OSCPlayer instance;

	/**
	 * Creates a UDPClient to remote ip and port given data
	 */
	public OSCPlayer() {
		address = new NetAddress( LocalEnvironment.getLocalEnv().getOSCip(), LocalEnvironment.getLocalEnv().getOSCport() );
		oscSender = new UdpClient( address );
	}

	public void sendMessage(float messArg, String urlPath){
		OscMessage mess = new OscMessage("/" + urlPath);
		mess.add(messArg);	
		oscSender.send(mess.getBytes(), address);
	};
	
	public static void main(String[] args) {

	}
	
	public static OSCPlayer getOSCPlayer(){
		if(instance != null){
			return instance;
		}else{
			instance = new OSCPlayer();
		}
		
		return instance;
	}
	
;
}
