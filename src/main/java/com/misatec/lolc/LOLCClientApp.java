package com.misatec.lolc;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.ClientGUI;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.LOLCClock;
import com.misatec.lolc.util.LolcClientShutdown;
import com.misatec.lolc.util.LolcLog;

import java.io.IOException;

import javax.swing.UIManager;

/**
 * The Class LOLCClientApp.
 */
public class LOLCClientApp {	
	
	/**
	 * Instantiates a new lOLC client app.
	 */
	public LOLCClientApp(){
		//for OS X specific stuff
		System.setProperty( "com.apple.mrj.application.apple.menu.about.name", "LOLCClient" );
		
		//Format the GUI
		try {
			// A failing look and feel is only logged, and startup goes on with the default.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Throwable t) {
			LolcLog.javaErr(t);
		}
		
		//set this app's startup time
		long startTime=LOLCClock.getLOLCTimeMillis();
		// The same start time is stored locally and globally, so both environments start from one
		// clock reading.
		LocalEnvironment.getLocalEnv().setLocalAppStartTime(startTime);
		GlobalEnvironment.getGlobalEnv().setServerAppStartTime(startTime);
		
		//initialize sound engine
		try {
			// If the sound server fails to boot, this is logged and the configuration GUI still
			// launches.
			SoundEngine.getSoundEngine().bootServer();
		} catch (IOException e1) {
			LolcLog.info(e1.getLocalizedMessage());
			LolcLog.javaErr(e1);
		}
		
		// launch client configuration
		ClientGUI.launchConfig();
		
		// An interrupt only cuts the one second pause short; the shutdown hook is still added
		// afterwards.
		try {
			// pause briefly
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			LolcLog.javaErr(e);
		}
		
		// add shutdown hook
		Runtime.getRuntime().addShutdownHook(new LolcClientShutdown());
		
		LolcLog.info("LOLC Client, version 2.7.3, April 10, 2013");
	}

	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		new LOLCClientApp();
	}

}
