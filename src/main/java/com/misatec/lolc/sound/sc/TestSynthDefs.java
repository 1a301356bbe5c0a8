/*
 * Stand-alone program that boots scsynth from lib/SuperCollider under the working directory and
 * waits for the server's events. On RUNNING it initialises the node tree and a group, then
 * startSynth waits one second and quits the server. A STOPPED event restarts the alive thread
 * after one second. bubble only builds and returns a SynthDef and does not send it.
 */
package com.misatec.lolc.sound.sc;

import com.misatec.lolc.util.LolcLog;

import de.sciss.jcollider.GraphElem;
import de.sciss.jcollider.Group;
import de.sciss.jcollider.NodeWatcher;
import de.sciss.jcollider.Server;
import de.sciss.jcollider.ServerEvent;
import de.sciss.jcollider.ServerListener;
import de.sciss.jcollider.SynthDef;
import de.sciss.jcollider.UGen;
import de.sciss.jcollider.UGenInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Timer;

/**
 * Boots a local scsynth server, prepares it for communication and quits it
 * again after a short delay.
 */
public class TestSynthDefs implements ServerListener {
	// ------------- instance variables -------------

	private Server					server	= new Server("localhost");
	private NodeWatcher  nw;				/* new node-manager */
	private Group grpAll;
  
	// ------------- application core -------------

	/**
	 *	Run the example.
	 */
	public static void main(String[] args) {
		try {
			new TestSynthDefs();
		} catch (IOException e1) {
			LolcLog.javaErr(e1);
		}
	}

	/**
	 *	Create a new instance.
	 */
	public TestSynthDefs()
	throws IOException
	{
		
		UGenInfo.readBinaryDefinitions();
		// The path is relative to user.dir, so the program must be started from the directory that
		// contains lib.
		Server.setProgram(System.getProperty("user.dir") + "/lib/SuperCollider/scsynth");
		server.addListener(this);
		server.boot();
		// The constructor blocks, polling every 20 ms, until booting ends.
		while (server.isBooting()) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
  
  /**
   *  Creates and returns a synthdef
   */
  public SynthDef bubble() {
    GraphElem freq,graph;
    // A 0.4 Hz saw scaled by 24 is added to saws at 8 and 7.23 Hz scaled by 3 and offset by 80,
    // then read as MIDI notes. Since each saw spans -1 to 1, the note spans 80 ± 27, that is 53 to
    // 107.
    freq = (UGen.kr("midicps",UGen.kr("MulAdd",UGen.kr("LFSaw",UGen.ir((float)0.4),UGen.ir(0)),UGen.ir(24),UGen.kr("MulAdd",UGen.kr("LFSaw",UGen.array(UGen.ir (8),UGen.ir(7.23F)),UGen.ir(0)),UGen.ir(3),UGen.ir(80)))));
    // Sine oscillators at those frequencies are scaled to 0.04 and fed to a comb delay with 0.2 s
    // maximum delay, 0.2 s delay and 4 s decay.
    graph = (UGen.ar("CombN",UGen.ar("*",UGen.ar("SinOsc",UGen.array(freq,freq),UGen.ir(0)),UGen.ir((float)0.04)),UGen.ir((float)0.2),UGen.ir((float)0.2),UGen.ir(4)));
    SynthDef synthDef = new SynthDef("Bubble",UGen.ar("Out",UGen.ir(0),graph));
    return synthDef;
  }
  /** 
   * Waits a second, then quits the server.
   */
  public void startSynth() {
    try {
      // This runs inside serverAction, so the event handler itself waits the second before
      // quitting.
      Thread.sleep(1000);
    } catch (InterruptedException e) {
      LolcLog.javaErr(e);
    }
    try {
      server.quit();
    } catch (IOException e) {
      LolcLog.javaErr(e);
    }
    LolcLog.info("Already quit");
  }


	/**
	 *  Handles server events.
	 */
	public void serverAction(final ServerEvent e)
	{
		switch (e.getID()) {
		// startSynth runs only after initServer succeeds. An IOException breaks out without
		// quitting the server.
		case ServerEvent.RUNNING:
			try {
				initServer();
				startSynth();
				break;
			}
			catch (IOException e1) { e1.printStackTrace(); break; } // initTree, notify
		    // start alive thread
		case ServerEvent.STOPPED:
			final Timer t = new Timer( 1000, new ActionListener() {
				public void actionPerformed(ActionEvent ae)
				{
					try {
						if (server != null) server.startAliveThread();
					} catch (IOException e1) { e1.printStackTrace(); }
				}
		  		});

		 	// The timer fires once, one second after the STOPPED event.
		 	t.setRepeats(false);
		 	t.start();
		 	break;
		}
	}

	/**
	 *	Prepare the server for communication.
	 *
	 *	@throws IOException if a network communication error occurs.
	 */
	private void initServer()
	throws IOException
	{
		if (!server.didWeBootTheServer()) {
			server.initTree(); // server may have booted externally (e.g. launched by sclang); clear default group and
			// put watchdog to work
			server.notify(true); // don't care if server sends a reply
		}

		// ---- NodeManager interface demo ----
		nw		= NodeWatcher.newFrom(server);
		// basicNew creates only the client-side object. The server learns of the group when its
		// new message is sent below.
		grpAll	= Group.basicNew(server);

    nw.register(server.getDefaultGroup());
		nw.register(grpAll);

    server.sendMsg( grpAll.newMsg() );     
	}
}
