package com.misatec.lolc;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.LogWindow;
import com.misatec.lolc.gui.server.ServerDialog;
import com.misatec.lolc.gui.server.visualization.NewServerVisualFrame;
import com.misatec.lolc.network.protocol.GlobalEnvMessage;
import com.misatec.lolc.network.server.ServerNetwork;
import com.misatec.lolc.util.LOLCClock;
import com.misatec.lolc.util.LoadVariable;
import com.misatec.lolc.util.LolcLog;
import com.misatec.lolc.util.LolcServerShutdown;

import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The Class LOLCServerApp.
 */
public class LOLCServerApp {

	/** The dialog. */
	private static ServerDialog dialog = null;

	/** The server network. */
	private static ServerNetwork server;
	
	/** The initial beat duration. */
	public static String initialBeatDuration;
	
	/** The initial tempo, the one the Server dialog offers. */
	public static int initialTempo = 120;
	
	/** The initial beats per measure, the one the Server dialog offers. */
	public static int initialBeatsPerMeasure = 4;
	
	/** The initial mode. */
	private static int initialMode;

	/**
	 * Launch config.
	 */
	public static void launchConfig() {
		// The dialog is built on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog = new ServerDialog();
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Launch server.
	 */
	public static void launchServer() {
		// The loading frame is built and shown on the calling thread, and it is hidden only once
		// all setup steps below have run.
		JProgressBar loading=new JProgressBar();
		loading.setIndeterminate(true);
		JFrame loadingFrame=new JFrame("Loading, please be patient...");
		loadingFrame.setContentPane(loading);
		loadingFrame.setSize(300,100);
		loadingFrame.setVisible(true);
		//for OS X specific stuff
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", "LolcServer");
		
		// format GUI
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Throwable t) {
			LolcLog.javaErr(t);
		}
		
		//set global values
		GlobalEnvironment.getGlobalEnv().setServerAppStartTime(LOLCClock.getLOLCTimeMillis());
		// These setters read the static fields, so those fields must be set before launchServer is
		// called, or the defaults of 120, 4 and null are used.
		GlobalEnvironment.getGlobalEnv().setTempo(LOLCServerApp.getInitialTempo());
		GlobalEnvironment.getGlobalEnv().setBeatPerMeasure(LOLCServerApp.getInitialBeatsPerMeasure());
		GlobalEnvironment.getGlobalEnv().setBeatUnit(LOLCServerApp.getInitialBeatDuration());
		
		// Initialize component
		LocalEnvironment.getLocalEnv().setServer(true);
		LocalEnvironment.getLocalEnv().setUserName("LolcServer");
		// The server starts and gets its shutdown hook before the global environment is broadcast.
		server = new ServerNetwork(ServerNetwork.getDefaultPortNum());
		server.start();
		LolcServerShutdown shutdownThread = new LolcServerShutdown(server);
		Runtime.getRuntime().addShutdownHook(shutdownThread);
		
		//Broadcast the global information to clients
		server.broadCastEvent(new GlobalEnvMessage(GlobalEnvironment.getGlobalEnv()));
			
		// loading static files
		try {
			// These loads share one try block, so an IOException in an earlier load skips the
			// loads after it.
			LoadVariable.loadSoundFeatures();
			// The initial mode chooses which file is loaded.
			LoadVariable.loadFromFile(getInitialMode());
			LoadVariable.loadStageLayout();
		} catch (IOException e) {
			LolcLog.javaErr(e);	
		}
		
		// The log windows are queued on the event thread, so they may appear after the loading
		// frame has already been hidden.
		LolcLog.info("LOLC Server, version 2.7.3, April 10, 2013");
		
		//show log window
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The menu bar is given the server field, which has already been set higher up in
				// this method.
				LogWindow.getLogWindow().addServerMenuBar(LOLCServerApp.server);
				LogWindow.getLogWindow().setVisible(true);
			}
		});
		
		//show server visual frame
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NewServerVisualFrame.getVisualFrame().setVisible(true);
			}
		});
		
		loadingFrame.setVisible(false);
	}
	
	/**
	 * Gets the initial beats per measure.
	 *
	 * @return the initial beats per measure
	 */
	protected static int getInitialBeatsPerMeasure() {
		return LOLCServerApp.initialBeatsPerMeasure;
	}

	/**
	 * Gets the initial tempo.
	 *
	 * @return the initial tempo
	 */
	protected static int getInitialTempo() {
		return LOLCServerApp.initialTempo;
	}

	/**
	 * Gets the initial beat duration.
	 *
	 * @return the initial beat duration
	 */
	protected static String getInitialBeatDuration() {
		return LOLCServerApp.initialBeatDuration;
	}
	
	/**
	 * Sets the initial beats per measure.
	 *
	 * @param beats the new initial beats per measure
	 */
	public static void setInitialBeatsPerMeasure(int beats) {
		LOLCServerApp.initialBeatsPerMeasure = beats;
	}

	/**
	 * Sets the initial tempo.
	 *
	 * @param tempo the new initial tempo
	 */
	public static void setInitialTempo(int tempo) {
		LOLCServerApp.initialTempo = tempo;
	}

	/**
	 * Sets the initial beat duration.
	 *
	 * @param beatDur the new initial beat duration
	 */
	public static void setInitialBeatDuration(String beatDur) {
		LOLCServerApp.initialBeatDuration = beatDur;
	}

	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		// The instance is not used; all state lives in static fields, and the server is launched
		// later, not from here.
		new LOLCServerApp();
		LOLCServerApp.launchConfig();
	}

	/**
	 * Gets the initial mode.
	 *
	 * @return the initial mode
	 */
	public static int getInitialMode() {
		return LOLCServerApp.initialMode;
	}

	/**
	 * Sets the initial mode.
	 *
	 * @param initialMode the new initial mode
	 */
	public static void setInitialMode(int initialMode) {
		LOLCServerApp.initialMode = initialMode;
	}

}
