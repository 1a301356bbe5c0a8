/*
 * Draws one event as a ring that grows from the center. The ring appears at the event's start
 * time, widens at a fixed speed and fades over 5000 ms. An event is built either from a pattern
 * Event, colored by amplitude and pitch with its stroke taken from its duration, or from a
 * NoteInfo, with its stroke taken from its hold time. isNote picks which of these paths draw
 * takes.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.time.BeatClock;
import com.misatec.lolc.gui.client.visualization.util.VariableColor;
import com.misatec.lolc.notation.util.NoteInfo;

import java.awt.Color;

import processing.core.PApplet;
import processing.core.PVector;

public class ScheduledVisualEvent {

	private static final int RADIUS_OF_VIS = 250;

	/**
	 * This essentially determines the speed at which a "pulse" moves outward.
	 */
	private static final int MEASURES_TO_SHOW = 2;

	public static final int TIME_TO_SHOW = 5000;
	private static long beatLengthInMs = BeatClock
			.bps2millisec(BeatClock.bpm2bps(GlobalEnvironment.getGlobalEnv()
					.getTempo()));

	/**
	 * Growth speed in pixels per millisecond, so a ring grows by 250 pixels over two measures.
	 * With 4 beats per measure and 500 ms per beat, this is 250 / 4000 = 0.0625.
	 */
	private static final float eventVelocity = (float) RADIUS_OF_VIS
			/ (MEASURES_TO_SHOW
					* GlobalEnvironment.getGlobalEnv().getBeatPerMeasure() * beatLengthInMs);

	/**
	 * Starting diameter in pixels, so a ring doesn't begin as a point.
	 */
	private long drawingOffset = 70;

	/**
	 * The time at which this event is triggered
	 */
	private long eventTime;
	private int alphaValue = 150;
	private Color color;
	private Event evt;
	private static int currCircleCount = 0;
	private static float currentDiameter = 0;
	
	private float strokeWeight;
	private float noteStrokeWeight;
	
	private boolean isNote;

	public ScheduledVisualEvent(Event event, long streamDur, boolean typeNote) {
		eventTime = streamDur;
		color = VariableColor.getColorForServer(event.getAmp(), event.getPitch());
		evt = event;
		this.isNote = typeNote;
	}
	
	
	public ScheduledVisualEvent(NoteInfo info, long streamDur, boolean typeNote) {
		eventTime = streamDur;
		color = VariableColor.getColor(info);
		noteStrokeWeight = (float) info.getHoldTime() * 5;
		this.isNote = typeNote;
	}

	public void draw(PApplet p5, PVector center, long now) {
		// now is the time since the item started. The event shows only during the 5000 ms after
		// eventTime.
		if (now >= eventTime && now-eventTime <= TIME_TO_SHOW) {
			long stroke;
			// evt is read only when isNote is false, because the NoteInfo constructor leaves it
			// unset.
			if (isNote == true) {
				stroke = (long) (noteStrokeWeight);
			} else {
				stroke = evt.getDur()/4;
			}
			// At the speed above, after 5000 ms the diameter is 5000 * 0.0625 + 70 = 382 pixels.
			int diameter = (int) ((now - eventTime) * eventVelocity + drawingOffset);
			// Alpha falls linearly from 155 at the start to 5 at 5000 ms.
			alphaValue = (int)(155 - (150*(now-eventTime))/TIME_TO_SHOW);
			p5.noFill();
			p5.strokeWeight((int)stroke);
			p5.stroke(color.getRed(), color.getGreen(), color.getBlue(),
					alphaValue);
			if (!isNote && evt.getAmp() == 0)
				return; // Do not draw if the amplitude == 0
			p5.ellipse(center.x, center.y, diameter, diameter);
		}
	}

	public static void setCurrentDiameter(float diameter) {
		currentDiameter = diameter;
	}

	public static void incCurrentDiameter(float incAmount) {
		currentDiameter += incAmount;
	}

	public static void setCurrentCircleCount(int count) {
		currCircleCount = count;
	}

	public static int getCurrentCircleCount() {
		return currCircleCount;
	}

	public long getEventTime() {
		return eventTime;
	}

	public void setEventTime(long eventTime) {
		this.eventTime = eventTime;
	}

}
