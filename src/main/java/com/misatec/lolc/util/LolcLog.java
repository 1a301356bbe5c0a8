/*
 * Writes timestamped session lines to a numbered file in the stash directory through a single
 * instance that is created on first use. It also sends info, warning and error text to the GUI log
 * panel in different colours. info and err pass the panel call to the Swing event thread, while
 * warn calls the panel on the current thread. javaErr prints a throwable and its stack trace to
 * standard output only.
 */
package com.misatec.lolc.util;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.gui.client.textEdit.LogPanel;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.SwingUtilities;

public class LolcLog
{
	private BufferedWriter writer;
	private static LolcLog log = null;

	public LolcLog()
	{
		try {
			int i = 2;
			File f = new File(Constants.STASH_PATH + Constants.LOG_FILE_NAME);
			// Pick the first log file name that does not exist yet
			while (f.exists()) {
				// With LolcCodeLog.txt and LolcCodeLog.txt_2 already present, the loop settles on
				// LolcCodeLog.txt_3.
				f = new File(Constants.STASH_PATH + Constants.LOG_FILE_NAME + "_" + i);
				i++;
			}
			writer = new BufferedWriter(new FileWriter(f));
		}
		catch (IOException e) { javaErr(e); }
	}

	public void write(String userName, String msg) {

		// The elapsed time since the server started is split into unpadded fields, so 3723456 ms
		// is written as 1:2:3:456. The hour field wraps after 24.
		long elapsedTime = LOLCClock.getLOLCTimeMillis() - GlobalEnvironment.getGlobalEnv().getServerAppStartTime();
		long milliSec = elapsedTime % 1000;
		long sec = (elapsedTime / 1000)  % 60;
		long min = (elapsedTime / 60000) % 60;
		long hour = (elapsedTime / 3600000) % 24;

		long measureNumber = GlobalEnvironment.getGlobalEnv().getCurrentMeasure();
		try {
		// The writer is buffered, so lines may reach the file only when the buffer fills or close
		// is called.
		writer.write(hour + ":" + min + ":" + sec + ":" + milliSec + "\t\t"
				+ measureNumber + "\t\t" + "---- " + userName + " ----" + "\t\t"
				+ msg + "\n");
		}
		catch (IOException e) { javaErr(e); }
	}

	public void close() {
		try {
		writer.close();
		log = null;
		}
		catch (IOException e) { javaErr(e); }
	}

	public static LolcLog getLog() {
		// The first call creates the instance and opens a new log file. Later calls reuse that
		// same file until close, after which the next call opens the next file.
		if (log == null) { log = new LolcLog(); }
		return log;
	}
	
	public static void info(final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
		public void run() {           
			LogPanel.getLogPanel().log(Color.DARK_GRAY, msg);
		  }
		});
	}
	
	public static void warn(final String msg) {
		LogPanel.getLogPanel().log(Color.GREEN, msg);
	}
	
	public static void javaErr(Throwable t) {
		t.printStackTrace();
		System.out.println(t.getMessage());
		for (int i = 0; i < t.getStackTrace().length; i++) {
			System.out.println(t.getStackTrace()[i].toString());
		}
	}
	
	public static void err(final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				LogPanel.getLogPanel().log(Color.RED, msg);
			}
		});
	}
	
	public static void err(String errMsg, Throwable t) {
		err(errMsg + "\n" + t.toString());
	}
	

}
