/*
 * Draws one console entry as a colored full-width bar with text, placed below the interaction
 * area. The background color comes from the user color string. Text of the form id:code is drawn
 * in two fonts side by side.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.gui.util.P5Color;

import processing.core.PApplet;
import processing.core.PFont;

/**
 * The info bar class which displays the last updated information about user on the server.
 */
public class InfoBar {
	/**
	 * Older bars are fully opaque at 255, while the newest bar is drawn partly transparent at 150.
	 */
	private static final int OLD_ALPHA = 255;
	private static final int NEW_ALPHA = 150;
	/* the p5 */
	private PApplet p5;
	private int height;

	private String info;
	/* Font for drawing event procedure code */
	private PFont codeFont;
	/* Font for drawing userId */
	private PFont idFont;
	private int[] color;

	/**
	 * Constructor for InfoBar
	 * @param info
	 * @param userColor
	 * @param height
	 * @param idFont
	 * @param codeFont
	 * @param p5
	 */
	public InfoBar(String info, String userColor, int height, PFont idFont, PFont codeFont, PApplet p5) {

		this.info = info;
		this.color = P5Color.getColor(userColor);

		this.height = height;
		this.p5 = p5;

		this.codeFont = codeFont;
		this.idFont = idFont;
	}

	/**
	 * Draws the info bar.
	 * @param left
	 * @param top
	 */
	public void draw(int left, int top) {

		// top is measured from the bottom of the interaction area; ConsoleStack passes 0 only for
		// the newest bar, which is why top 0 selects the new-entry alpha and the light gray text.
		int actualTop = GUIConstants.INTERACTION_AREA_HEIGHT + top;

		/* draw the bar's background */
		if (top != 0) { // make all old info less transparent
			p5.fill(color[0], color[1], color[2] , OLD_ALPHA);
		} else {
			p5.fill(color[0], color[1], color[2], NEW_ALPHA);
		}
		p5.noStroke();
		p5.rectMode(p5.CORNER);
		p5.rect(left, actualTop, GUIConstants.INTERACTION_AREA_WIDTH, height);

		/* draw info text */
		int[] fontColor = P5Color.LIGHT_GRAY;
		if (top != 0) {
			fontColor = P5Color.DARK_GRAY;
		}
		p5.fill(fontColor[0], fontColor[1], fontColor[2]);

		// Splits at the first colon only when it is not the first character: for u1:play x, id is
		// u1: and code is play x, while a leading colon or no colon draws the whole line in
		// codeFont.
		int loc = info.indexOf(':');
		String id = null, code = null;
		if (loc > 0) {
			id = info.substring(0, loc + 1); // Includes ':'
			code = info.substring(loc + 1);
		}
		p5.textAlign(p5.LEFT, p5.TOP);
		if (id != null && code != null) {
			p5.textFont(idFont);
			p5.text(id, left + 10, actualTop);
			// Measured while idFont is current, so the code text starts right where the id drawn
			// in that font ends.
			float offset = p5.textWidth(id);
			p5.textFont(codeFont);
			p5.text(code, left + 10 + offset, actualTop);
		} else {
			p5.textFont(codeFont);
			p5.text(info, left + 10, actualTop);
		}

	}

	public int getHeight() {
		return height;
	}

}
