/*
 * Processing sketch that each frame clears to a black background, then draws the interaction
 * graph, the console stack and the config window. It forwards performer, chat, interaction and
 * info bar calls from the frame to the matching part.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.gui.util.P5Color;
import com.misatec.lolc.gui.util.P5Style;

import processing.core.PApplet;
import processing.core.PVector;

public class NewServerVisualWindow extends PApplet {

	private static final long serialVersionUID = 2493925694852914714L; 

	private InteractionWindow interactionWindow;
	private ConfigWindow configWindow;
	private ConsoleStack consoleStack;
	/**
	 * Supplies the clearing color and the config window style; getPerformerStyle returns it for
	 * any name.
	 */
	private P5Style style = new P5Style(P5Color.BLACK, P5Color.WHITE, P5Color.PALE_YELLOW, "Verdana", 20);

	public NewServerVisualWindow() {
		this.interactionWindow = new InteractionWindow(this);
		this.configWindow = new ConfigWindow(style, this);
		this.consoleStack = new ConsoleStack(this);
	}

	public void setup() {
		size(GUIConstants.SERVER_VISUAL_WIDTH, GUIConstants.SERVER_VISUAL_HEIGHT);
		smooth();
		frameRate(32);
	} 

	/**
	 * Any exception from a part is printed, so it is not thrown out of draw.
	 */
	public void draw() {
			try {
		    background(style.getBgColor()[0], style.getBgColor()[1], style.getBgColor()[2]);
			interactionWindow.draw();
			consoleStack.draw();
			// Puts the config window's right edge 50 px from the sketch's right side, 40 px down.
			configWindow.draw(GUIConstants.SERVER_VISUAL_WIDTH - ConfigWindow.WIDTH - 50, 40);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void addPerformer(String name, String color) {
		interactionWindow.addPerformer(name, color);
	}

	public void addPerformer(String name, String color, PVector pVector) {
		interactionWindow.addPerformer(name, color, pVector);
	}
	public void removePerformer(String name) {
		interactionWindow.removePerformer(name);
	}

	public void addInfoBar(String info, String name, int height, FontLibrary.FontType fontType, String userColor) {
		// name is not passed on; userColor goes as the second argument.
		consoleStack.addInfoBar(info, userColor, height, fontType);
	}

	public void removeInfoBar(int index) {
		consoleStack.removeInfoBar(index);
	}

	public P5Style getPerformerStyle(String name) {
		return style;
	}

	public void addInteraction(int points) {
		interactionWindow.addInteraction(points);
	}

	public void addChat(String userID, String code) {
		interactionWindow.addChat(userID, code);		
	}
}
