/*
 * Draws one performer row: a translucent white band, the performer's background color at about
 * half alpha laid over it, and the name in the font color. The position counts in row heights down
 * from top, so position 1 sits directly below the title row.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.gui.util.P5Style;

import processing.core.PApplet;
import processing.core.PFont;

public class VisualPerformer {
	private PApplet p5; 
	private String performer;
	private P5Style style;
	
	public VisualPerformer(String performer, P5Style style, PApplet p5) { 
		this.performer = performer; 
		this.style = style;
		
		this.p5 = p5;
	}
	
	public void draw(PFont font, int left, int top, int width, int height, int position) { 
		
		p5.fill(255, 255, 255, 125);
		p5.noStroke();
		
		p5.rectMode(p5.CORNER);
		
		p5.rect(left, top + (height * position), width, height);
		
		p5.fill(style.getBgColor()[0], style.getBgColor()[1], style.getBgColor()[2], 125);
		p5.noStroke();
		
		p5.rectMode(p5.CORNER);
		
		p5.rect(left, top + (height * position), width, height);
		
		p5.fill(style.getFontColor()[0], style.getFontColor()[1], style.getFontColor()[2]);
		p5.textFont(font);
		p5.textAlign(p5.LEFT, p5.TOP);
		
		// The name is top-aligned with a 5-pixel left inset inside its row.
		p5.text(performer, left + 5, top + (height * position));
		
	}

	public P5Style getStyle() {
		return style;
	}
}
