/*
 * Undecorated Swing frame that hosts the NewServerVisualWindow sketch and forwards performer,
 * chat, interaction and info bar calls to it. getVisualFrame hands out one shared instance, and
 * its constructor stores the sketch in a static field. Releasing the space key, in either the
 * frame or the sketch, toggles between full screen and an 800x800 window. When os.name contains
 * "Windows 7", full screen only resizes the frame to the screen instead of using exclusive full
 * screen. setCoderPositions has to run before addPerformer, which reads the stored layout.
 */
package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.gui.util.GUIConstants;

import java.awt.Cursor;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.MemoryImageSource;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import processing.core.PVector;

public class NewServerVisualFrame extends JFrame{


	/**
	 * Layout of pinned node positions by performer name; addPerformer reads it directly, so it
	 * must be set before the first performer arrives.
	 */
	private static HashMap<String, PVector> coderPositions; 

	private static final long serialVersionUID = 6594267048045146715L;

	private static NewServerVisualFrame visualFrame;
	
	/**
	 * Static, and set again by each constructor call.
	 */
	private static NewServerVisualWindow serverVisualWindow;

	/**
	 * True means the next space press enters full screen; setCursorTransparent also reads it.
	 */
	private boolean toggleFullScreen = true;
	private boolean fakeFullScreenMode;
	/**
	 * Tried in this order, so 32-bit depth is preferred over 16 and 8 at the sketch size.
	 */
	@SuppressWarnings("serial")
	private static DisplayMode[] MODES = {
		new DisplayMode(GUIConstants.SERVER_VISUAL_WIDTH, GUIConstants.SERVER_VISUAL_HEIGHT, 32, DisplayMode.REFRESH_RATE_UNKNOWN),
		new DisplayMode(GUIConstants.SERVER_VISUAL_WIDTH, GUIConstants.SERVER_VISUAL_HEIGHT, 16, DisplayMode.REFRESH_RATE_UNKNOWN),
		new DisplayMode(GUIConstants.SERVER_VISUAL_WIDTH, GUIConstants.SERVER_VISUAL_HEIGHT, 8, DisplayMode.REFRESH_RATE_UNKNOWN)};

	public NewServerVisualFrame() {
		super("Coder Interactions");
		 if (System.getProperty("os.name").contains("Windows 7")) {
			 fakeFullScreenMode = true;
		 }
		 serverVisualWindow = new NewServerVisualWindow();
		 serverVisualWindow.init();
		add(serverVisualWindow);
		setLocation(0, 0);
		setSize(800, 800);
		this.setUndecorated(true);
		this.setIgnoreRepaint(true);
		// Both the frame and the sketch get a listener so space works whichever has focus; the two
		// share this frame's toggle flag.
		this.addKeyListener(newKeyListener());
		serverVisualWindow.addKeyListener(newKeyListener());
		this.setFocusable(true);
		this.setCursor(null);
	}

	private KeyListener newKeyListener() {
		return new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
			}

			// The flag flips only after fullScreen or noFullScreen returns, so those methods still
			// see the old value.
			public void keyReleased(KeyEvent e) {
				if (e.getKeyChar() == ' ') {
					if (toggleFullScreen) {
						fullScreen();
						toggleFullScreen = false;
					} else {
						noFullScreen();
						toggleFullScreen = true;				
					}
				}
			}
		};
	}

	/**
	 * The flag is still true here, so setCursorTransparent hides the cursor.
	 */
	private void fullScreen() {
		this.setCursorTransparent();
		if (!fakeFullScreenMode) {
			GraphicsDevice dev = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			if (dev.isFullScreenSupported()) {
				// The frame is disposed before going full screen, and the device then shows this
				// same frame as its full screen window; without support the frame stays as it is.
				this.dispose();
				// This can be null when no matching mode exists; the display mode is then left
				// as it is.
				DisplayMode mode = getBestDisplayMode(dev);
				dev.setFullScreenWindow(this);
				if (dev.isDisplayChangeSupported() && mode != null) {
					dev.setDisplayMode(mode);
				}
			} else {
				JOptionPane.showMessageDialog(new JFrame(),
						"Full screen mode is not supported on your machine", "full screen mode",
						JOptionPane.PLAIN_MESSAGE);
			}
		} else {
			// Fake mode: places the frame at the origin and sizes it to the default screen's
			// current resolution.
			setLocation(0, 0);
			DisplayMode dm = GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getDefaultScreenDevice().getDisplayMode();
			setSize(dm.getWidth(), dm.getHeight());			
		}
	}

	/**
	 * The flag is still false here, so setCursorTransparent restores the default cursor. The
	 * window returns to (0, 125), not the constructor's (0, 0).
	 */
	private void noFullScreen() {
		this.setCursorTransparent();
		if (!fakeFullScreenMode) {
			GraphicsDevice gs = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			gs.setFullScreenWindow(null);
		}
		setLocation(0, 125);
		setSize(800, 800);
	}

	/**
	 * Returns the first MODES entry, in preference order, whose width, height and bit depth match
	 * any device mode; refresh rate is not compared, and the MODES entry itself is returned.
	 * Example: if the device offers the size only at 16 bits, the 16-bit entry wins.
	 */
	private static DisplayMode getBestDisplayMode(GraphicsDevice device) {
		int xn = MODES.length;
		for (int x = 0; x < xn; x++) {
			DisplayMode[] modes = device.getDisplayModes();
			int in = modes.length;
			for (int i = 0; i < in; i++) {
				if (modes[i].getWidth() == MODES[x].getWidth()
						&& modes[i].getHeight() == MODES[x].getHeight()
						&& modes[i].getBitDepth() == MODES[x].getBitDepth()) {
					return MODES[x];
				}
			}
		}
		return null;
	}
	
	/**
	 * Builds a 16x16 cursor image from a zeroed pixel array while toggleFullScreen is true;
	 * otherwise it resets to the default cursor.
	 */
	public void setCursorTransparent() {
		int[] pixels = new int[16 * 16];
		if (toggleFullScreen) {
			Image image = Toolkit.getDefaultToolkit().createImage(
					new MemoryImageSource(16, 16, pixels, 0, 16));
			Cursor transparentCursor = Toolkit.getDefaultToolkit()
					.createCustomCursor(image, new Point(0, 0), "invisibleCursor");
			setCursor(transparentCursor);
		} else {
			setCursor(null);
		}
	}
	
	/**
	 * Creates the frame on the first call and returns that same frame afterward.
	 */
	public static NewServerVisualFrame getVisualFrame() {
		if (visualFrame == null) {
			visualFrame = new NewServerVisualFrame();
		}
		return visualFrame;
	}
	
	public void addInfoBar(String info, String name, int height, FontLibrary.FontType fontType, String userColor) {
		serverVisualWindow.addInfoBar(info, name, height, fontType, userColor);
	}
	
	/**
	 * A stored layout position pins the node; without one, it takes a slot on the circle.
	 */
	public void addPerformer(String name, String color) {
		if (coderPositions.containsKey(name)) {
			serverVisualWindow.addPerformer(name, color, coderPositions.get(name));
		} else {
			serverVisualWindow.addPerformer(name, color);
		}
	}
	
	public void removePerformer(String name) {
		serverVisualWindow.removePerformer(name);
	}
	
	public void addInteraction(int points) {
		serverVisualWindow.addInteraction(points);
	}
	
	public void addChat(String userID, String code) {
		serverVisualWindow.addChat(userID, code);		
	}
	
	public void setCoderPositions(HashMap<String, PVector> layout) {
		coderPositions = layout;
	}
}
