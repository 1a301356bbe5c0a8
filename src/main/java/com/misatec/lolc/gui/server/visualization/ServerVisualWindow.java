/*
 * Processing sketch that draws the server visualization on every frame. It owns a console stack, a
 * performer window and a config window, and the two windows share one style. Public methods pass
 * performer and info-bar changes to these parts, so the next draw shows them.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.gui.util.P5Color;
import com.misatec.lolc.gui.util.P5Style;

import processing.core.PApplet;

/**
 * the window that displays visualization of the server
 * 
 *
 */
public class ServerVisualWindow extends PApplet{

	private static final long serialVersionUID = 2493925694852914714L;
	private PerformerWindow performerWindow;
	private ConfigWindow configWindow;
	private ConsoleStack consoleStack;
	/**
	 * The same style goes to both windows, and its background color clears every frame.
	 */
	private P5Style style = new P5Style(P5Color.MIDNIGHT_GREEN, P5Color.ALICE_BLUE, P5Color.ALICE_BLUE, "American Typewriter", 20);
	
	public ServerVisualWindow(){		
		this.performerWindow = new PerformerWindow(style,this);
		this.configWindow = new ConfigWindow(style,this);
		this.consoleStack = new ConsoleStack(this);
	}
	
	public void setup(){
		// Uses the same width and height constants that draw uses to place the windows from the
		// bottom right.
		this.size(GUIConstants.SERVER_VISUAL_WIDTH,GUIConstants.SERVER_VISUAL_HEIGHT);
		this.smooth();
	}
	
	public void draw(){
		// Filling the whole background first erases the previous frame before the parts are drawn
		// again.
		background(this.style.getBgColor()[0],this.style.getBgColor()[1],this.style.getBgColor()[2]);
				
		// The console stack is drawn first, so both windows are painted over it. The performer
		// window's top moves up one PERFORMER_HEIGHT for each performer. For example, with 2
		// performers it starts 3 × PERFORMER_HEIGHT + 80 above the bottom edge.
		consoleStack.draw();

		// performer and config windows are stacked at the bottom right corner
		performerWindow.draw(GUIConstants.SERVER_VISUAL_WIDTH-PerformerWindow.WIDTH-50,
				GUIConstants.SERVER_VISUAL_HEIGHT - PerformerWindow.PERFORMER_HEIGHT*(performerWindow.getPerformerSize()+1)-80);
		// The config window uses only fixed sizes, so it stays HEIGHT + 40 above the bottom while
		// the performer list grows.
		configWindow.draw(GUIConstants.SERVER_VISUAL_WIDTH-ConfigWindow.WIDTH-50,
				GUIConstants.SERVER_VISUAL_HEIGHT-ConfigWindow.HEIGHT-40);
	}
	
	public void addPerformer(String name, String color){
		performerWindow.addPerformer(name, color);
	}
	
	public void removePerformer(String name){
		performerWindow.removePerformer(name);
	}
	
	/**
	 * The index is passed unchanged to the console stack.
	 */
	public void removeInfoBar(int index){
		consoleStack.removeInfoBar(index);
	}
	
	public P5Style getPerformerStyle(String name){
		return performerWindow.getPerformerStyle(name);
	}

}
