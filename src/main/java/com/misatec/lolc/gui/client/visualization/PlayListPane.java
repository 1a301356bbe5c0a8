package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.language.symbol.LolcVariable;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * The "Currently playing" list: a scheduled pattern is listed until its end time passes.
 */
public class PlayListPane extends ListPane implements Runnable {

	private static final long serialVersionUID = 3069931578410785204L;
	private static final long CHECK_TIME = 250;

	/**
	 * End time of each listed pattern, keyed by variable name; touched on the Swing thread only.
	 */
	private Hashtable<String, Long> endTimes = new Hashtable<String, Long>();

	public PlayListPane() {
		super();
		getStreamList().setCellRenderer(new StreamInfoCellRenderer());
	}

	/**
	 * A pattern scheduled again while listed keeps its row and takes the new end time.
	 */
	public void schedPattern(final String varName, String userID, long startTime, final long endTime) {
		Stream stream = LolcVariable.get(varName);
		// The colour is the first sound buffer's, as in FilterPane; a pattern with no known
		// sound gets no colour.
		final int bufnum = (stream == null || stream.getSounds() == null || stream.getSounds().isEmpty()) ? -1
				: stream.getSoundBufs()[0];
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (endTimes.put(varName, endTime) == null) {
					addToList(new StreamInfo(bufnum, varName));
				}
			}
		});
	}

	public void clearPlayList() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				endTimes.clear();
				clearList();
			}
		});
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(CHECK_TIME);
			} catch (InterruptedException e) {
				return;
			}
			final long now = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (int i = getStreamModel().size() - 1; i >= 0; i--) {
						String varName = ((StreamInfo) getStreamModel().get(i)).getVarName();
						if (endTimes.get(varName) <= now) {
							endTimes.remove(varName);
							getStreamModel().remove(i);
						}
					}
				}
			});
		}
	}

	private class StreamInfoCellRenderer implements ListCellRenderer {
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			StreamInfo streamInfo = (StreamInfo) value;
			if (isSelected) {
				streamInfo.setSelected();
			} else {
				streamInfo.setDeselected();
			}
			return streamInfo;
		}
	}
}
