/*
 * Draws a Processing sketch, 200 by 30 pixels at 20 frames per second, that repaints a white strip
 * each frame with the current measure and beat read from the GlobalEnvironment.
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.environment.GlobalEnvironment;

import processing.core.PApplet;
import processing.core.PFont;

public class Counter extends PApplet 
{
	private static final long serialVersionUID = -538808142635537482L;
	
	private static final int TOP = 20;
	private static final int LEFT = 150;
	
	private PFont number = createFont("American Typewriter", 24);
	private PFont font = createFont("American Typewriter", 14);
	
	public void setup() {
		size(200, 30);
		frameRate(20);
		textAlign(PApplet.RIGHT);
	}
        
	public void draw() {
		background(255,255,255);
                fill(0, 0, 0);
                textFont(number);
                // With right alignment the text ends at x = LEFT + 140 = 290, on the baseline y =
                // 20.
                text(GlobalEnvironment.getGlobalEnv().getCurrentMeasure() + 
                        " measure " + 
                        GlobalEnvironment.getGlobalEnv().getCurrentBeat() + 
                        " beat",
                        LEFT + 140, TOP);
	}
}
