package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.event.Event;
import com.misatec.lolc.gui.client.visualization.util.VariableColor;
import com.misatec.lolc.language.symbol.LolcAmplitude;
import com.misatec.lolc.notation.util.NoteInfo;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

public class VisualEvent {

	private static final int MIN_NOTE_HEIGHT = 2;
	private static final int MAX_NOTE_HEIGHT = 18;
	
	private Color color;
	private float width;
	private float height;
	private Rectangle2D rect;
	private static final int ADJUST_POS_Y = 5;

	/**
	 * Constructs an instance of VisualNote that abstracts the graphic display of
	 * each Event
	 * 
	 * @param event Event to encapsulate
	 * @param width x coordinate
	 * @param minFrequency minimum frequency
	 * @param maxFrequency maximum frequency
	 * @param curY y coordinate
	 */
	public VisualEvent(Event event, float width, double minFrequency, 
			double maxFrequency, float curY) {
		
		// Turns one event into a bar: the width comes from duration and the height from pitch
		// relative to the pattern's range.
		this.color = VariableColor.getColor(event.getAmp(),
				event.getPitch());
		
		// 0.5 is a magic number. Looks good where the measure length is 4.
		this.width = Math.max((float) event.getDur()*0.5f - 1, 1);
		
		// Height is MIN_NOTE_HEIGHT to MIN+MAX (2 to 20); e.g. pitch halfway in range gives
		// 18*0.5+2 = 11. If the range is zero or inverted, MAX_NOTE_HEIGHT is used, avoiding a
		// division by zero.
		if (maxFrequency > minFrequency) {
			this.height = MAX_NOTE_HEIGHT * (float) ((event.getPitch() - minFrequency) / 
					(maxFrequency - minFrequency)) + MIN_NOTE_HEIGHT;
		} else {
			this.height = MAX_NOTE_HEIGHT;
		}
		
		// The bar's bottom sits ADJUST_POS_Y above curY.
		this.rect = new Rectangle2D.Float(width, curY - this.height - ADJUST_POS_Y, this.width, this.height);
	}
	
	
	/**
	 * Constructs an instance of VisualNote that abstracts the graphic display of
	 * each NoteInfo
	 * 
	 * @param event NoteInfo to encapsulate
	 * @param maxFrequency maximum frequency
	 * @param minFrequency minimum frequency
	 * @param width x coordinate
	 * @param curY y coordinate
	 */
	public VisualEvent(NoteInfo event, double maxFrequency, double minFrequency, float width, float curY) {
		
		if (maxFrequency > minFrequency) {
			this.height = MAX_NOTE_HEIGHT * (float) ((event.getPitch() - minFrequency) / 
					(maxFrequency - minFrequency)) + MIN_NOTE_HEIGHT;
		} else {
			this.height = MAX_NOTE_HEIGHT;
		}
		
		// The duration is scaled by 32 before the same 0.5 factor; e.g. 0.25 gives 0.25*32*0.5-1 =
		// 3.
		this.width = Math.max( (float) event.getDuration() * 32.0f * 0.5f - 1, 1);
		this.color = VariableColor.getColor(event);
		
		this.rect = new Rectangle2D.Float(width, curY - this.height - ADJUST_POS_Y, this.width, this.height);
	}

	private float amp2Height(String ampName) {
		
		float value = 0.0f;
		
		// valueOf throws IllegalArgumentException for a string that is not a LolcAmplitude
		// constant.
		switch(LolcAmplitude.valueOf(ampName)) {
		case n:
			value = 0.0f;
			break;
		
		case ppp:
			value = 0.1f;
			break;
		case pp:
			value = 0.2f;
			break;
		case p:
			value = 0.3f;
			break;
			
		case mp:
			value = 0.5f;
			break;
			
		case mf:
			value = 0.6f;
			break;
		case f:
			value = 0.7f;
			break;
		case ff:
			value = 0.8f;
			break;
		
		case fff:
			value = 1.0f;
			break;
		}
		
		return value;
	}

	public Rectangle2D getRect() {
		return this.rect;
	}
	
	public void setLocation(float x, float y) {
		// Only y is shifted by ADJUST_POS_Y; the stored width and height are reused, so call
		// setWidth first.
		this.rect.setFrame(x, y - ADJUST_POS_Y, this.width, this.height);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}
}
