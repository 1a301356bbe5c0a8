/*
 * Keeps a list of info bars, oldest first, and draws them under the interaction area with the
 * newest at the top. New bars are appended by addInfoBar, and checkStackSize trims the oldest
 * until the total height fits the space below the interaction area. Every access to the list is
 * synchronized on it, so a thread adding bars and the drawing thread never touch it at once.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.gui.util.GUIConstants;

import java.util.LinkedList;

import processing.core.PApplet;

/**
 * A stack of info bars, drawn below the interaction area.
 */
public class ConsoleStack {
	private PApplet p5;

	private LinkedList<InfoBar> infoBars;
	private InfoBar infoBar;
	private int stackSize;	
	private FontLibrary fontLib;


	public ConsoleStack(PApplet p5) {
		this.p5 = p5;
		this.infoBars = new LinkedList<InfoBar>();
		fontLib = FontLibrary.getInstance(p5);

	}

	/**
	 * Draws console stack.
	 */
	public void draw() {
		// Bars are laid out downward from offset 0: the newest gets top 0, which InfoBar draws as
		// the highlighted new entry, and each older one sits below the sum of the heights above
		// it.
		stackSize = 0;
		synchronized (infoBars) {
			// Draws the stack starting with the newest info bar
			for (int i = infoBars.size() - 1; i >= 0; i--) {
				infoBar = infoBars.get(i);
				infoBar.draw(0, stackSize);
				stackSize += infoBar.getHeight();
			}
		}
	}

	/**
	 * Adds the info bar to the console stack.
	 * @param info
	 * @param userColor
	 * @param height
	 * @param fontType
	 */
	public void addInfoBar(String info, String userColor, int height, FontLibrary.FontType fontType) {
		// synchronized block prevents ConcurrentModificationException
		synchronized (infoBars) {
			infoBars.add(new InfoBar(info, userColor, height, fontLib.getFont(FontLibrary.FontType.INFO_USER_ID), fontLib.getFont(fontType), p5));
		}
	}

	/**
	 * Removes the info bar from the console stack
	 * @param index
	 */
	public void removeInfoBar(int index) {
		// synchronized block prevents ConcurrentModificationException
		synchronized (infoBars) {
			// Index 0 is the oldest bar; an index outside the list makes LinkedList throw
			// IndexOutOfBoundsException.
			infoBars.remove(index);
		}
	}

	/**
	 * Checks the stack size and removes the oldest info if the gui environment's height is reached .
	 */
	public void checkStackSize() {
		int stackSize = 0;
		synchronized (infoBars) {
			for (int i = 0; i < infoBars.size(); i++) {
				stackSize += infoBars.get(i).getHeight();
			}
		}

		int maxHeight = GUIConstants.SERVER_VISUAL_HEIGHT - GUIConstants.INTERACTION_AREA_HEIGHT;
		// Removes one oldest bar per call and recurses until the total fits; with a limit of 300
		// and four 100-pixel bars, the total of 400 drops to 300 after one removal and stops.
		if (stackSize > maxHeight) {
			synchronized (infoBars) {
				infoBars.removeFirst();
			}
			// Checks the stack size again.
			checkStackSize();
		}
	}
}
