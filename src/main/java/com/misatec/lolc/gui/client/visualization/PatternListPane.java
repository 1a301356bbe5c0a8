package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.gui.client.visualization.util.VariableColor;
import com.misatec.lolc.gui.util.GUIConstants;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The pattern list: one VisualStream row per stream shown, cyan while the stream plays. The
 * organize panes filter and sort what it shows; run() keeps the playing marks in step with the
 * clock.
 */
public class PatternListPane extends JScrollPane implements Runnable {

	private static final long serialVersionUID = -1520364872519503914L;
	private static final long CHECK_TIME = 250;

	/**
	 * Guards the stream list and the play list; SortPane sorts the list in place under it.
	 */
	private final Object lock = new Object();
	private LinkedList<Stream> shownStreams = new LinkedList<Stream>();
	/**
	 * Start and end times of the scheduled patterns, keyed by variable name.
	 */
	private Hashtable<String, long[]> playList = new Hashtable<String, long[]>();
	private LinkedList<String> playing = new LinkedList<String>();
	private Box rows;

	/**
	 * The callers pass true for the command window and false for the Pattern Library; the flag
	 * does not change the pane.
	 */
	public PatternListPane(boolean flag) {
		rows = Box.createVerticalBox();
		JPanel view = new JPanel();
		view.add(rows);
		setViewportView(view);
		setPreferredSize(new Dimension(GUIConstants.VISUAL_WIDTH, GUIConstants.VISUAL_HEIGHT));
	}

	public Object getLock() {
		return lock;
	}

	public List<Stream> getShownStreams() {
		return shownStreams;
	}

	public void refresh(List<Stream> streams) {
		synchronized (lock) {
			shownStreams = new LinkedList<Stream>(streams);
			for (Stream s : shownStreams) {
				putColor(s);
			}
		}
		showRows();
	}

	/**
	 * A new variable goes on top, as the newest.
	 */
	public void addToList(Stream s) {
		synchronized (lock) {
			shownStreams.addFirst(s);
			putColor(s);
		}
		showRows();
	}

	public void schedPattern(String varName, long startTime, long endTime) {
		synchronized (lock) {
			playList.put(varName, new long[] { startTime, endTime });
		}
		updatePlaying();
	}

	public void killPattern(String varName) {
		synchronized (lock) {
			playList.remove(varName);
		}
		updatePlaying();
	}

	public void clearPlayList() {
		synchronized (lock) {
			playList.clear();
		}
		updatePlaying();
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(CHECK_TIME);
			} catch (InterruptedException e) {
				return;
			}
			updatePlaying();
		}
	}

	/**
	 * Drops the patterns that have ended and redraws the rows when the set of playing patterns
	 * changes.
	 */
	private void updatePlaying() {
		long now = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
		LinkedList<String> nowPlaying = new LinkedList<String>();
		synchronized (lock) {
			for (String varName : new LinkedList<String>(playList.keySet())) {
				long[] time = playList.get(varName);
				if (time[1] <= now) {
					playList.remove(varName);
				} else if (time[0] <= now) {
					nowPlaying.add(varName);
				}
			}
			if (nowPlaying.containsAll(playing) && playing.containsAll(nowPlaying)) return;
			playing = nowPlaying;
		}
		showRows();
	}

	/**
	 * Gives each sound buffer of the stream a colour, which the StreamInfo labels show.
	 */
	private void putColor(Stream s) {
		if (s.getSounds() == null) return;
		for (int bufnum : s.getSoundBufs()) {
			if (!VariableColor.contains(bufnum)) VariableColor.put(bufnum);
		}
	}

	private void showRows() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				rows.removeAll();
				synchronized (lock) {
					for (Stream s : shownStreams) {
						// a group stream has no pattern of its own to draw
						if (s.getPattern() != null) rows.add(new VisualStream(s, playing.contains(s.getVarName())));
					}
				}
				rows.revalidate();
				repaint();
			}
		});
	}
}
