/*
 * Turns a scheduled stream into a timeline of visual events and per-event durations in
 * milliseconds. It then uses the global environment's clock to decide which events to draw and
 * whether the item is still on screen. For plain streams every pattern event becomes a visual
 * event. For notation streams the score's notes are used, and rests add time but no visual event.
 * Event times are kept relative to startTime, and the queue trims and orders items through
 * removeAllEventsAt, removeAllEventsBetween and compareTo.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.time.BeatClock;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.NotationStream;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.notation.util.NoteInfo;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.core.PVector;

public class ScheduledItem implements Comparable<ScheduledItem> {

	/**
	 * Milliseconds per beat, worked out once from the global tempo when the class loads, so later
	 * tempo changes don't reach it.
	 */
	private static long beatLengthInMs = BeatClock.bps2millisec(
			BeatClock.bpm2bps(GlobalEnvironment.getGlobalEnv().getTempo()));

	/**
	 * Scales notation durations to the beat unit: a beat unit of 4 gives 1.0 and a beat unit of 8
	 * gives 2.0.
	 */
	private static double beatDurRatio = GlobalEnvironment.getGlobalEnv().getBeatUnitInt() / 4.0;
	/**
	 * stores the duration of each event in ms; stays empty for a score with no notes.
	 */
	private long[] eventDurations = new long[0];
	private int numOfEventsPerPattern;
	private List<ScheduledVisualEvent> visualEventList;

	public boolean isNotation = false;
	private boolean typeNote = true;

	private long startTime;
	private Stream stream;

	private long streamDur;
	private long lastDrawTimeStamp = -1;

	/**
	 * constructor for ScheduledItem from {@code Stream}
	 * 
	 * @param stream
	 * @param startTime
	 * @param loopCount
	 */
	public ScheduledItem(Stream stream, long startTime, int loopCount) {
		this.startTime = startTime;
		this.stream = stream;
		this.visualEventList = new ArrayList<ScheduledVisualEvent>();
		streamDur = 0;
		if (!(stream instanceof NotationStream)) {
			// There is one duration slot per event per loop, so a 4-event pattern looped 3 times
			// gives 12 slots.
			eventDurations = new long[stream.getPatternLength() * loopCount];
			numOfEventsPerPattern = stream.getPatternLength();
			int index = 0;
			for (int i = 0; i < loopCount; i++) {
				for (Event e : stream.getPattern().getEvents()) {
					typeNote = false;
					ScheduledVisualEvent evt = new ScheduledVisualEvent(e,
							streamDur, typeNote);
					visualEventList.add(evt);

					// The duration is dur * beatUnit / shortestNote * beatLengthInMs. With dur 4,
					// beat unit 4, shortest note 16 and 500 ms per beat, this is 4 * 4 / 16 * 500
					// = 500 ms.
					eventDurations[index] = 
							(long) (((double) e.getDur() 
									* GlobalEnvironment.getGlobalEnv()
											.getBeatUnitInt())
									/ GlobalEnvironment.getGlobalEnv()
											.getShortestNote() * beatLengthInMs);
					streamDur += eventDurations[index];
					index++;
				}
			}
		} else {
			isNotation = true;
			NotationStream ns = (NotationStream) stream;

			ArrayList<NoteInfo> musicContent = NotationUtils
					.getScoreAsMusicShape(((NotationScore) ns.getPattern())
							.getScore());
			// A score with no notes gives null here, and then no events.
			if (musicContent != null && musicContent.size() > 0) {
				eventDurations = new long[musicContent.size() * loopCount];
				numOfEventsPerPattern = musicContent.size();
				int index = 0;
				for (int i = 0; i < loopCount; i++) {
					for (NoteInfo info : musicContent) {
						typeNote = true;
						// Rests (pitch 0 or below) get no visual event, but their duration still
						// advances the timeline, so visualEventList can hold fewer entries than
						// eventDurations.
						if (info.getPitch() > 0) {
							ScheduledVisualEvent evt = new ScheduledVisualEvent(
									info, streamDur, typeNote);
							visualEventList.add(evt);
						}
						// With duration 1.0, a ratio of 1.0 and 500 ms per beat, a note lasts 500
						// ms.
						eventDurations[index] = (long) (info.getDuration()
								* beatDurRatio * beatLengthInMs);
						streamDur += eventDurations[index];
						index++;
					}
				}
			}
		}
	}

	public void removeAllEventsAt(long eventTrigTime) {
		for (int i = 0; i < visualEventList.size(); i++) {
			// Events are stored in non-decreasing time order. Once one event starts at or after
			// eventTrigTime, that event and every later one are cut, and the outer loop ends
			// because i is now past the shortened list.
			if (eventTrigTime <= visualEventList.get(i).getEventTime()
					+ startTime) {
				while (visualEventList.size() > i) {
					visualEventList.remove(i);
				}
			}
		}
	}

	public void draw(PApplet p5, PVector center) {
		int currIndex = getCurrentPlayingIndex();
		long currTime = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
		// The playing index can reach eventDurations.length once all time has elapsed, so it is
		// clamped to the last visual event. An empty list gives -1, and then nothing is drawn.
		if (currIndex >= visualEventList.size()) {
			currIndex = visualEventList.size() - 1;
		}
		// Draws the current event and all earlier ones. Each event decides from the elapsed time
		// whether it is still visible.
		for (int i = currIndex; i >= 0; i--) {
			visualEventList.get(i).draw(p5, center, currTime - startTime);
		}
	}

	private int getCurrentPlayingIndex() {
		long currTime = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
		long elapsedTime = currTime - startTime;
		int currPlayingIndex = 0;
		long sumOfDurations = 0;
		// Returns the first index whose running end time passes the elapsed time. With durations
		// 500 and 500 and 700 ms elapsed, the sums are 500 and then 1000, so the result is 1. Past
		// the end, the result is the array length.
		for (; currPlayingIndex < eventDurations.length; currPlayingIndex++) {
			sumOfDurations += eventDurations[currPlayingIndex];
			if (elapsedTime < sumOfDurations)
				break;
		}
		return currPlayingIndex;
	}

	public String toString() {
		return stream.getVarName() + " scheduled @ " + startTime;
	}

	/**
	 * Orders items by start time, earliest first.
	 */
	public int compareTo(ScheduledItem o) {
		if (getStartTime() < o.getStartTime()) {
			return -1;
		} else if (getStartTime() > o.getStartTime()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * An item still counts as playing for 5000ms after its end time.
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		long now = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
		return startTime <= now && (getEndTime() + ScheduledVisualEvent.TIME_TO_SHOW) >= now;
	}

	public boolean hasPlayed() {
		long now = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
		// An item counts as played only after the 5000 ms fade plus a further beatUnit beats. In
		// between, it is neither playing nor played.
		return (getEndTime() + ScheduledVisualEvent.TIME_TO_SHOW) < (now - GlobalEnvironment.getGlobalEnv()
				.getBeatUnitInt() * beatLengthInMs);
	}

	public long getLastDrawTimeStamp() {
		return lastDrawTimeStamp;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return startTime + streamDur;
	}

	public Stream getStream() {
		return this.stream;
	}

	public long getStreamDur() {
		return streamDur;
	}

	public void removeAllEventsBetween(long rangeStart, long rangeEnd) {
		// The loop iterates backwards so removals do not skip entries. The range is half-open
		// [rangeStart, rangeEnd) in absolute time.
		for (int i = visualEventList.size() - 1; i >= 0; i--) {
			if (visualEventList.get(i).getEventTime() + startTime < rangeEnd
					&& visualEventList.get(i).getEventTime() + startTime >= rangeStart) {
				visualEventList.remove(i);
			}
		}
	}
}
