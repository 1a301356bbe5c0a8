/*
 * Draws a panel that lists performers by name: a title row, then one row per performer, each
 * tinted with that performer's color. Performers are kept in a TreeMap keyed by name, so rows
 * appear in name order, and adding a name that already exists replaces the earlier entry. Adding,
 * removing, looking up and drawing all lock on that map.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.gui.util.P5Color;
import com.misatec.lolc.gui.util.P5Style;

import java.util.Iterator;
import java.util.TreeMap;

import processing.core.PApplet;
import processing.core.PFont;

public class PerformerWindow { 
	private PApplet p5; 
	private TreeMap<String, VisualPerformer> performers;
	
	/**
	 * Row index for the next performer while drawing. It is reset to 1 each frame so that row 0
	 * stays free for the title.
	 */
	private int counter;
	private P5Style style;
	private PFont font;
	
	public static final int WIDTH = 250;
	public static final int PERFORMER_HEIGHT = 30; 
	
	public PerformerWindow(P5Style style, PApplet p5) {
		this.p5 = p5; 
		this.style = style;
		this.performers = new TreeMap<String, VisualPerformer>();
		
		// The color table is set up here, before addPerformer turns color names into colors with
		// P5Color.getColor.
		P5Color.initColorTable();
		font = p5.createFont(style.getFontStyle(), style.getFontSize() + 4);
	}
	
	public void draw(int left, int top) { 
		p5.fill(style.getBgColor()[0], style.getBgColor()[1], style.getBgColor()[2]);
		// The panel height covers the title plus every performer: with 3 performers it is 30 * 4 =
		// 120 pixels.
		p5.rect(left, top, WIDTH, PERFORMER_HEIGHT * (performers.size() + 1));

		drawTitle(left + 5, top + 20);
		
		counter = 1; 
		synchronized (performers) {
			for (Iterator<VisualPerformer> iter = performers.values().iterator(); iter.hasNext(); ) {
				VisualPerformer vp = iter.next(); 
				vp.draw(font, left, top, WIDTH, PERFORMER_HEIGHT, counter++);
			}	
		}
		// The outline is drawn last, with no fill, so it sits on top of the rows.
		p5.noFill();
		p5.stroke(style.getLineColor()[0], style.getLineColor()[1], style.getLineColor()[2]);
		p5.rect(left, top, WIDTH, PERFORMER_HEIGHT * (performers.size() + 1));		
	}
				  
	private void drawTitle(int left, int top) { 
		p5.fill(style.getFontColor()[0], style.getFontColor()[1], style.getFontColor()[2]);
		p5.textFont(font);
		p5.textAlign(p5.LEFT, p5.BASELINE); 
		p5.text("Performers:", left, top);
	}
	
	public void addPerformer(String name, String color) {
		synchronized (performers) {
			// Each performer gets its own color as background and takes the window's line color,
			// font color and font.
			performers.put(name, 
					new VisualPerformer(name, 
							new P5Style(P5Color.getColor(color), 
									    style.getLineColor(), 
									    style.getFontColor(), 
									    style.getFontStyle(), 
									    style.getFontSize()), 
							p5));
		}
	}
	
	public void removePerformer(String name) {
		synchronized (performers) {
			performers.remove(name);
		}
	}
	
	public P5Style getPerformerStyle(String name) { 
		synchronized (performers) {
			if (performers.containsKey(name)) {
				return performers.get(name).getStyle(); 
			}
		} 
		// An unknown name gets a fixed all-white style with a 14-point font instead of null.
		return new P5Style(P5Color.WHITE, P5Color.WHITE, 
						   P5Color.WHITE, "American Typewriter", 14);
	}
	
	public int getPerformerSize() {
		return this.performers.size(); 
	}

}
