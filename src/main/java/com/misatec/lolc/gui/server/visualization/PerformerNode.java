/*
 * Draws one performer: a circle in the coder's color with a name label, and a chat box that stays
 * for ten seconds. The center is either pinned to a given vector at construction or copied in by
 * setCenter each frame. The three-argument draw skips coders that ServerNetwork no longer finds by
 * socket and nudges the circle back inside the interaction area. The one-argument draw also paints
 * the coder's current patterns. Equality and hash use the coder's ID.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.gui.util.P5Color;
import com.misatec.lolc.gui.util.P5Style;
import com.misatec.lolc.network.server.LiveCoder;
import com.misatec.lolc.network.server.ServerNetwork;
import com.misatec.lolc.util.LOLCClock;

import java.util.ArrayList;
import java.util.Objects;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PVector;

public class PerformerNode {

	// PRIVATE CONSTANTS
	private static final int MIN_DIAMETER = 60;
	private static final int ID_LABEL_PADDING = 5;
	private static final int LABEL_HEIGHT = 20;
	private static final float CHAT_BOX_WIDTH = 240f;
	private static final long MSG_DISPLAY_DURATION_IN_MILLIS = 10 * 1000;
	private static final int MSG_BOX_PADDING = 5;

	/**
	 * When true, setCenter leaves the center alone.
	 */
	private boolean positionPredefined = false;

	// PRIVATE INSTANCE VARIABLES
	private PApplet p5;
	private P5Style style;
	/**
	 * Starts at MIN_DIAMETER; nothing in this class changes it.
	 */
	private float diameter;
	private LiveCoder liveCoder;
	/**
	 * When pinned, this is the caller's own vector, so the nudges in draw write into it.
	 */
	private PVector center;
	private String currMsg;
	/**
	 * -1 means no message yet; a message shows only while this is positive and under ten seconds
	 * old.
	 */
	private long msgDisplayTime; 

	public PerformerNode(P5Style style, PApplet p5, LiveCoder coder, PVector pVector) {
		this.style = style;
		this.p5 = p5;
		this.diameter = MIN_DIAMETER;
		liveCoder = coder;
		if (pVector != null) {
			positionPredefined = true;
			center = pVector;
		} else {
			center = new PVector(0, 0);
		}
		msgDisplayTime = -1;
	}

	// PUBLIC METHODS
	public void draw(PFont font) {
		// draw ellipse
		p5.noStroke();
		p5.fill(style.getBgColor()[0], style.getBgColor()[1],
				style.getBgColor()[2]);
		p5.ellipseMode(PApplet.CENTER);
		p5.ellipse(center.x, center.y, diameter, diameter);
		drawPatterns();
		// draw id label
		drawCoderIdLabel(font);
	}

	private void drawPatterns() {
		liveCoder.drawCurrentPatterns(this.p5, this.center);
	}

	/**
	 * Each axis is nudged by one radius, once per call. Example: area width 1000, diameter 60, x
	 * 990 gives 990+30 > 1000, so x becomes 960.
	 */
	public void draw(PFont font, int min, int max) {
		if (ServerNetwork.getCoder(this.liveCoder.getSocket()) == null) {
			return;
		}
		// draw ellipse
		p5.noStroke();
		p5.fill(style.getBgColor()[0], style.getBgColor()[1],
				style.getBgColor()[2]);
		p5.ellipseMode(PApplet.CENTER);

		if (center.x + diameter / 2.0f > GUIConstants.INTERACTION_AREA_WIDTH) {
			center.x -= diameter / 2.0f;
		} else if (center.x - diameter / 2.0f < 0) {
			center.x += diameter / 2.0f;
		} if (center.y + diameter / 2.0f > GUIConstants.INTERACTION_AREA_HEIGHT) {
			center.y -= diameter / 2.0f;
		} else if (center.y - diameter / 2.0f < 0) {
			center.y += diameter / 2.0f;
		}

		p5.ellipse(center.x, center.y, diameter, diameter);
		// draw id label
		drawCoderIdLabel(font);
	}

	// PRIVATE METHODS
	private void drawCoderIdLabel(PFont font) {
		// draw the name over it, in a little tooltip box
		String performerName = this.liveCoder.getID();
		p5.textFont(font);
		float labelWidth = p5.textWidth(performerName);
		float rectX = this.center.x
				- (labelWidth / 2) - ID_LABEL_PADDING,
				rectY = this.center.y
				- (font.getSize() / 2);
		// adjust rectX to avoid overflow on right side
		if ((rectX + labelWidth) >= p5.width - ID_LABEL_PADDING) {
			rectX -= ((rectX + labelWidth) - p5.width + ID_LABEL_PADDING);
		}
		float tbLength = p5.textWidth(performerName) + 2 * ID_LABEL_PADDING;
		if ((rectX + tbLength) >= p5.width) {
			rectX -= (rectX + tbLength) - p5.width;
		}
		if (rectY + LABEL_HEIGHT > p5.height) {
			rectY -= (rectY + LABEL_HEIGHT) - p5.height;
		}
		// Semi-transparent black backing for the label.
		p5.fill(0, 125.0f);
		p5.noStroke();
		p5.rect(rectX, rectY, labelWidth + ID_LABEL_PADDING * 2, LABEL_HEIGHT);
		// draw it white for easy readability
		p5.noStroke();
		p5.fill(P5Color.WHITE[0], P5Color.WHITE[1], P5Color.WHITE[2]);
		p5.textAlign(PApplet.LEFT, PApplet.TOP);
		p5.strokeWeight(2);
		p5.text(performerName, rectX + ID_LABEL_PADDING, rectY);
	}

	public P5Style getStyle() {
		return style;
	}

	public double getDiameter() {
		return diameter;
	}

	public PVector getCenter() {
		return center;
	}

	public void setCenter(PVector center) {
		if (!positionPredefined) {
			this.center.x = center.x;
			this.center.y = center.y;
		}
	}

	// STANDARD JAVA METHODS
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final PerformerNode other = (PerformerNode) obj;
		if (!Objects.equals(other.liveCoder.getID(), this.liveCoder.getID()))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int value = PRIME * (1 + this.liveCoder.getID().hashCode());
		return value;
	}

	public LiveCoder getCoder() {
		return liveCoder;
	}

	/**
	 * The box goes on the side away from the sketch's middle: at x 100 with diameter 60 it starts
	 * at 100+30+5+5 = 140. It sits below the node in the upper half of the area and above it
	 * otherwise. Lines step down 32 px whatever the font size.
	 */
	public void showChatMsg(PFont font) {
		if (msgDisplayTime > 0 && LOLCClock.getLOLCTimeMillis() - msgDisplayTime < MSG_DISPLAY_DURATION_IN_MILLIS) {
			if (currMsg != null) {

				float rectX = -1;
				float rectY = -1;
				if (center.x < p5.width / 2) {
					rectX = center.x + diameter/2 + MSG_BOX_PADDING + 5;
				} else {
					rectX = center.x - diameter/2 - MSG_BOX_PADDING - 5 - CHAT_BOX_WIDTH;
				}
				// Setting the font first makes the character widths in wrapText match the drawn
				// text.
				this.p5.textFont(font);

				ArrayList<String> shorterStrings = wrapText(currMsg, CHAT_BOX_WIDTH - 10f);
				if (center.y < GUIConstants.INTERACTION_AREA_HEIGHT/2) {
					rectY = center.y + (font.getSize() + 10);
				} else {
					rectY = center.y - shorterStrings.size() * font.getSize() - 10;
				}

				p5.fill(0, 125f);
				p5.rectMode(PApplet.CORNER);
				p5.rect(rectX, rectY - 5, CHAT_BOX_WIDTH,  shorterStrings.size() * font.getSize() + 5);
				p5.fill(style.getBgColor()[0], style.getBgColor()[1], style.getBgColor()[2]);

				int count = 0;
				for (String s : shorterStrings) {
					p5.text(s, rectX + 5, rectY - font.getSize() + 5f + count++ * 32 + 5f);
				}
			}
		}
	}

	/**
	 * Replaces any earlier message and restarts the ten-second window.
	 */
	public void showChatMsg(String msg, PFont font) {
		msgDisplayTime = LOLCClock.getLOLCTimeMillis();
		currMsg = msg;
		this.showChatMsg(font);
	}

	/**
	 * Adds up character widths and, on overflow, splits at the last space seen, or at the current
	 * character if none. The space leads the remainder and is stripped. Example with 1-unit
	 * characters and max 8: "hello world again" becomes "hello", "world", "again".
	 */
	private ArrayList<String> wrapText(String origText, float maxWidth) {
		ArrayList<String> shorterStrings = new ArrayList<String>();
		// while there is still something to shorten
		float w = 0;
		int i = 0;
		int rememberSpace = 0;
		while (i < origText.length()) {
			char c = origText.charAt(i);
			w += p5.textWidth(c);
			if (c == ' ') {
				rememberSpace = i;
			}
			if (w > maxWidth) {
				if (rememberSpace == 0) {
					rememberSpace = i;
				}
				String sub = origText.substring(0, rememberSpace);
				if (sub.length() > 0 && sub.charAt(0) == ' ') {
					sub = sub.substring(1, sub.length());
				}
				shorterStrings.add(sub);
				origText = origText.substring(rememberSpace, origText.length());
				i = 0;
				w = 0;
				rememberSpace = 0;
			} else {
				i++;
			}
		} 
		if (origText.length() > 0 && origText.charAt(0) == ' ') {
				origText = origText.substring(1, origText.length());
		}
		shorterStrings.add(origText);

		return shorterStrings;
	}
}
