/*
 * Holds the visualization's scheduled items and passes the ones on screen to drawing. Each pass
 * over the playlist drops finished items and collects those still playing. Stop requests are
 * stored as absolute trigger times, either for all streams or for one variable name, so that items
 * added later are cut at the same time. Adding a notation item clears overlapping events from
 * earlier notation items.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Stream;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

import processing.core.PApplet;
import processing.core.PVector;

public class ScheduledQueue {
	/**
	 * Ordered by start time through ScheduledItem.compareTo, but the iterators used here walk it
	 * in no set order, as PriorityQueue iterators do.
	 */
	private PriorityQueue<ScheduledItem> playlist;
	/**
	 * Pending stop time for each variable name. An entry is dropped once its time has passed and
	 * an item with that name is added.
	 */
	private HashMap<String, Long> killScheduledItemBeatTime;
	private long killAllScheduledBeatTime;
	private boolean killAllScheduled;

	public ScheduledQueue() {
		killScheduledItemBeatTime = new HashMap<String, Long>();
		playlist = new PriorityQueue<ScheduledItem>(1,
				new Comparator<ScheduledItem>() {
					public int compare(ScheduledItem s1, ScheduledItem s2) {
						return s1.compareTo(s2);
					}
				});
	}

	public void draw(PApplet p5, PVector center) {
		// Any error while drawing is printed rather than thrown, so one failing item does not stop
		// the frame.
		try {
			List<ScheduledItem> currentQueue = getCurrentPatterns();

			Iterator<ScheduledItem> it = currentQueue.iterator();

			if (currentQueue.size() > 0) {
				while (it.hasNext()) {
					ScheduledItem item = it.next();
					item.draw(p5, center);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private List<ScheduledItem> getCurrentPatterns() {
		List<ScheduledItem> currentQueue = new LinkedList<ScheduledItem>();
		Iterator<ScheduledItem> it = playlist.iterator();

		while (it.hasNext()) {
			ScheduledItem item = it.next();
			if (item.hasPlayed()) {
				// Removal goes through the iterator so the queue can change while it is being
				// walked.
				it.remove();
			} else if (item.isPlaying()) {
				currentQueue.add(item);
			}
		}
		return currentQueue;
	}

	public List<ScheduledItem> getWhatsPlaying() {
		return getCurrentPatterns();
	}

	public void addToQueue(Stream s, long startingTime, int loopNum) {
		// Streams whose variable name contains "click" are never shown.
		if (s.getVarName().contains("click"))
			return;
		ScheduledItem scheduledItem = new ScheduledItem(s, startingTime,
				loopNum);
		if (scheduledItem.isNotation) {
			Iterator<ScheduledItem> it = playlist.iterator();
			while (it.hasNext()) {
				ScheduledItem item = it.next();
				if (!item.isNotation) {
					continue;
				}
				// Events of earlier notation items that fall in the new item's span [start, end)
				// are removed, so the new score replaces the old ones on screen.
				item.removeAllEventsBetween(scheduledItem.getStartTime(),
						scheduledItem.getEndTime());
			}
		}
		playlist.add(scheduledItem);

		long currTime = GlobalEnvironment.getGlobalEnv().currentTimeMillis();

		if (killAllScheduled) {
			long eventTrigTime = killAllScheduledBeatTime;
			// A stop time that has already passed is cleared instead of applied.
			if (eventTrigTime < currTime) {
				killAllScheduled = false;
			} else {
				scheduledItem.removeAllEventsAt(killAllScheduledBeatTime);
			}
		}

		// The lookup uses the exact name, while the removal methods compare names ignoring case.
		if (killScheduledItemBeatTime.containsKey(s.getVarName())) {
			long eventTrigTime = killScheduledItemBeatTime
					.get(s.getVarName()).longValue();
			if (eventTrigTime < currTime) {
				killScheduledItemBeatTime.remove(s.getVarName());
			} else {
				scheduledItem.removeAllEventsAt(eventTrigTime);
			}
		}

	}

	public void removeFromQueue(String varName) {
		Iterator<ScheduledItem> it = playlist.iterator();
		while (it.hasNext()) {
			ScheduledItem item = it.next();
			if (item.getStream().getVarName().equalsIgnoreCase(varName)) {
				it.remove();

				// Only the first item with a matching name is removed.
				break;
			}
		}
	}

	public void clear() {
		playlist.clear();
	}

	public void removeFromQueueAt(String varName, int beatTime) {
		Iterator<ScheduledItem> it = playlist.iterator();
		long eventTrigTime = GlobalEnvironment.getGlobalEnv().getBeatClock()
				.getEventTrigTime(beatTime);
		// The time is stored so that items with this name added later are cut at the same time
		// too.
		killScheduledItemBeatTime.put(varName, new Long(eventTrigTime));

		while (it.hasNext()) {
			ScheduledItem item = it.next();
			if (item.getStream().getVarName().equalsIgnoreCase(varName)) {
				item.removeAllEventsAt(eventTrigTime);

			}
		}
	}

	public void removeAt(int beatTime) {
		// Every item added from now on is cut at this time, until an add finds the time has
		// passed.
		killAllScheduled = true;
		Iterator<ScheduledItem> it = playlist.iterator();
		long eventTrigTime = GlobalEnvironment.getGlobalEnv().getBeatClock()
				.getEventTrigTime(beatTime);
		killAllScheduledBeatTime = eventTrigTime;
		while (it.hasNext()) {
			ScheduledItem item = it.next();
			item.removeAllEventsAt(eventTrigTime);
		}
	}
}
