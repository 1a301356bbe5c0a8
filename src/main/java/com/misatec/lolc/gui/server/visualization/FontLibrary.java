/*
 * Creates the console's Processing fonts once and hands them out by FontType. getInstance builds
 * the single instance with the first PApplet passed and returns it to every later caller, ignoring
 * their argument. All users therefore share the same font objects, and a setter changes the font
 * for all of them.
 */
package com.misatec.lolc.gui.server.visualization;

import processing.core.PApplet;
import processing.core.PFont;

public class FontLibrary {

	/* The font for drawing event procedure in the info panels */
	private PFont assignFont;
	/* The font for drawing event procedure in the info panels */
	private PFont schedFont;
	/* The font for drawing id for sth of event procedure in the info panels */
	private PFont idFont;
	/* The font for drawing chat message in the info panels */
	private PFont chatFont;
	/* The font type for drawing node label. */
	private PFont nodeLabelFont;
	/* The font for drawing small info  */
	private PFont smallChatFont;

	private static FontLibrary instance = null;

	/**
	 * Creates font instance
	 * @param p5
	 * @return font instance
	 */
	public static FontLibrary getInstance(PApplet p5) {
		if (instance == null) {
			instance = new FontLibrary(p5);
		}
		return instance;
	}
	
	private FontLibrary(PApplet p5){
		/* initializes font */
		assignFont = p5.createFont("Arial", 30.0F);
		schedFont = p5.createFont("Arial", 30.0F);
		idFont = p5.createFont("Arial", 30.0F);
		chatFont = p5.createFont("Arial", 30.0F);
		nodeLabelFont = p5.createFont("Verdana", 16.0F);
		smallChatFont = p5.createFont("Arial", 32.0F);

	}

	/**
	 * Gets font by font type.
	 * @param fontType
	 * @return
	 */
	public PFont getFont(FontType fontType){
		// A null fontType throws NullPointerException at the switch; SMALL_CHAT has no case and,
		// like any unmatched value, falls through to assignFont rather than smallChatFont.
		switch(fontType){
		case ASSIGN:
			return assignFont;
		case SCHED:
			return schedFont;
		case CHAT:
			return chatFont;
		case NODE_LABEL:
			return nodeLabelFont;
		case INFO_USER_ID:
			return idFont;
		}
		return assignFont;
	}


	public PFont getAssignFont() {
		return assignFont;
	}

	public void setAssignFont(PFont smallFont) {
		this.assignFont = smallFont;
	}

	public PFont getSchedFont() {
		return schedFont;
	}

	public PFont getIdFont() {
		return idFont;
	}

	public void setSchedFont(PFont mediumFont) {
		this.schedFont = mediumFont;
	}

	public PFont getChatFont() {
		return chatFont;
	}

	public void setChatFont(PFont largeFont) {
		this.chatFont = largeFont;
	}

	public PFont getNodeFont() {
		return nodeLabelFont;
	}

	public void setNodeFont(PFont nodeFont) {
		this.nodeLabelFont = nodeFont;
	}

	public PFont getSmallChatFont() {
		return smallChatFont;
	}

	public void setSmallChatFont(PFont nodeFont) {
		this.smallChatFont = nodeFont;
	}

	public enum FontType {
		ASSIGN, SCHED, CHAT, NODE_LABEL, SMALL_CHAT, INFO_USER_ID
	}

}
