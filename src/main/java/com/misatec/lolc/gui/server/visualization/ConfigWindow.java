/*
 * Draws a fixed 250 by 30 pixel box showing the current measure and beat, read from
 * GlobalEnvironment on each call. Colors and fonts come from the P5Style given at construction.
 * The numbers use a title font four points larger than the labels.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.gui.util.P5Style;

import processing.core.PApplet;
import processing.core.PFont;

/**
 * The window to display the basic information about current server status, e.g. Beat, measure.
 */
public class ConfigWindow {
	private PApplet p5;
	private PFont title, font;
	private P5Style style;

	/**
	 * Box size in pixels; draw also uses HEIGHT to place the text baseline.
	 */
	public static final int WIDTH = 250, HEIGHT = 30;

	public ConfigWindow(P5Style style, PApplet p5){	
		this.style = style;
		this.p5 = p5;
		title = p5.createFont(style.getFontStyle(), style.getFontSize()+4);
		font = p5.createFont(style.getFontStyle(),style.getFontSize());
	}


	/**
	 * Draws the information
	 * 
	 * @param left
	 * @param top
	 */
	public void draw(int left, int top) {
		// Draws the rectangular frame.
		p5.fill(style.getBgColor()[0], style.getBgColor()[1], style.getBgColor()[2]);
		p5.stroke(style.getLineColor()[0], style.getLineColor()[1], style.getLineColor()[2]);
		p5.rectMode(p5.CORNER);
		p5.strokeWeight(2);
		p5.rect(left, top, WIDTH, HEIGHT);
		
		p5.fill(style.getFontColor()[0], style.getFontColor()[1], style.getFontColor()[2]);
		p5.textFont(title);
		p5.textAlign(p5.LEFT, p5.BASELINE);
		// The baseline sits 7 pixels above the box bottom, and drawCounter adds another 5 to x.
		// For draw(0, 0) the measure number starts at x 10 on baseline 23, its label at 85, the
		// beat number at 185 and its label at 205.
		drawCounter(left + 5, top + HEIGHT - 7);	
	}

	/**
	 * Draws the counter
	 * @param left
	 * @param top
	 */
	private void drawCounter(int left, int top) {
		// Fonts alternate so each number uses the larger title font and each label the smaller
		// one; title is set again before the beat number because the label switched to font.
		p5.text(GlobalEnvironment.getGlobalEnv().getCurrentMeasure(), left + 5, top);
		p5.textFont(font);
		p5.text("measure", left + 80, top);
		p5.textFont(title);
		p5.text(GlobalEnvironment.getGlobalEnv().getCurrentBeat(), left + 180, top);
		p5.textFont(font);
		p5.text("beat", left + 200, top);
	}	
}
