/*
 * Runs a local scsynth server as the program's sound engine. bootServer starts the server and
 * blocks until booting ends, and exits the process if the server is not running. Setup happens in
 * serverAction: on RUNNING it initialises the node tree and a group, then builds the linePlay
 * definition and stores it in the synths table, which getSynthCtrl serves to streams. On STOPPED
 * it restarts the server's alive thread after one second.
 */
package com.misatec.lolc.sound.sc;

import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.Constants;
import com.misatec.lolc.util.ErrorMessage;
import com.misatec.lolc.util.InfoMessage;
import com.misatec.lolc.util.LolcLog;

import de.sciss.jcollider.Group;
import de.sciss.jcollider.NodeWatcher;
import de.sciss.jcollider.Server;
import de.sciss.jcollider.ServerEvent;
import de.sciss.jcollider.ServerListener;
import de.sciss.jcollider.UGenInfo;
import de.sciss.net.OSCMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.Timer;

public class SuperCollider extends SoundEngine implements ServerListener {

	private Server server;
	private NodeWatcher nodeWatcher;
	private Group group;

	/**
	 * This is created in bootServer before booting, so the RUNNING handler can fill it.
	 * getSynthCtrl returns null for a name until then.
	 */
	private HashMap<String, SynthDefCtrlSC> synths;

	@Override
	public void bootServer() throws IOException {

		synths = new HashMap<String, SynthDefCtrlSC>();

		server = new Server("localhost");

		// Unit generator definitions must be loaded before allocSynths builds any SynthDef.
		UGenInfo.readBinaryDefinitions();
		Server.setProgram(Constants.SCSYNTH_PATH);

		// The listener is registered before boot so the RUNNING event that triggers setup is not
		// missed.
		server.addListener(this);

		LolcLog.info(InfoMessage.BOOT_SCSYNTH);

		server.boot();

		// Polls every 20 ms. An interruption is logged and polling continues.
		while (server.isBooting()) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				LolcLog.javaErr(e);
			}
		}

		// If booting ended without a running server, the code waits about five seconds so the
		// messages can be read, then exits with status 1.
		if (!server.isRunning()) {
			LolcLog.err(ErrorMessage.SC_BOOT_ERROR);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				LolcLog.javaErr(e);
			}
			LolcLog.info("Exiting application.");
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				LolcLog.javaErr(e);
			}
			System.exit(1);
		} else
			LolcLog.info(InfoMessage.SUPERCOLLIDER_READY);
	}

	private void allocSynths() {
		try {
			// Buffer number 0 and one channel are built into the definition. Streams override
			// bufNum on each synth.
			synths.put("linePlay", BufferedPlayerSC.linePlay(server, BufferManagerSC.DEFAULT_BUFNUM, 1));
		} catch (IOException e) {
			LolcLog.javaErr(e);
		}
	}

	@Override
	public void quitServer() {
		LolcLog.info(InfoMessage.QUIT_SUPERCOLLIDER);
		try {
			server.quit();
		} catch (IOException e) {
			LolcLog.javaErr(e);
		}
	}

	@Override
	public void killAllSound() throws IOException {
		// Both overloads send the same message, which drops only the pending scheduled bundles.
		server.sendMsg(new OSCMessage("clearSched"));
	}

	@Override
	public void killAllSound(Integer beatTime) throws IOException {
		server.sendMsg(new OSCMessage("clearSched"));
	}

	public SynthDefCtrlSC getSynthCtrl(String s) {
		return synths.get(s);
	}

	public Server getServer() {
		return server;
	}

	@Override
	public boolean isRunning() {
		return server.isRunning();
	}

	@Override
	public boolean isBooting() {
		return server.isBooting();
	}

	@Override
	public boolean isNotNull() {
		if (server != null)
			return true;
		else
			return false;
	}

	private void initServer() throws IOException {
		// A server started elsewhere needs its node tree initialised and notifications turned on.
		// A server booted here skips this step.
		if (!server.didWeBootTheServer()) {
			server.initTree();
			server.notify(true);
		}

		nodeWatcher = NodeWatcher.newFrom(server);
		group = Group.basicNew(server);
		nodeWatcher.register(server.getDefaultGroup());
		nodeWatcher.register(group);
		// The group exists on the server only after this new message is sent.
		server.sendMsg(group.newMsg());
	}

	public void serverAction(final ServerEvent e) {
		switch (e.getID()) {
		case ServerEvent.RUNNING:
			// If initServer throws an IOException, allocSynths is skipped, so getSynthCtrl keeps
			// returning null.
			try {
				initServer();
				allocSynths();
				break;
			} catch (IOException e1) {
				e1.printStackTrace();
				break;
			}
		case ServerEvent.STOPPED:
			// restart the alive thread after a short delay
			Timer t = new Timer(1000, new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					try {
						if (server != null)
							server.startAliveThread();
					} catch (IOException e) {
						LolcLog.javaErr(e);
					}
				}
			});
			// The timer fires once, on the Swing event dispatch thread.
			t.setRepeats(false);
			t.start();
			break;
		default:
			break;
		}
	}

	@Override
	public void setAudioDeviceID(int id) {
	}

	@Override
	public int getAudioDeviceID() {
		return 0;
	}

	@Override
	public String getAudioDeviceName(int id) {
		return null;
	}

	@Override
	public int getAudioInputID() {
		return 0;
	}

	@Override
	public int getMaxOuts(int id) {
		return 0;
	}

	@Override
	public int getAudioDeviceNum() {
		return 0;
	}
}
