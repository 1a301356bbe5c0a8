package com.misatec.lolc.gui.server.visualization;

import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.gui.util.P5Style;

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

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * the visualization frame on the server side.
 *
 */
public class ServerVisualFrame extends JFrame{

	private static final long serialVersionUID = 6594267048045146715L;
	private static ServerVisualFrame visualFrame = null;
	/**
	 * the display window of the server visualization. Info bar, 
	 * performer window and config window all draw in this class. 
	 */
	private ServerVisualWindow visualWindow;
	
	/**
	 * true while the frame is windowed, i.e. the next space bar press enters full screen.
	 */
	boolean toggleFullScreen;
	boolean fakeFullScreenMode = false;
	
	/**
	 * Preferred display modes in order, highest bit depth first; refresh rate 0 is not compared by
	 * getBestDisplayMode.
	 */
	private static DisplayMode[] MODES = new DisplayMode[] {
		new DisplayMode(GUIConstants.SERVER_VISUAL_WIDTH, GUIConstants.SERVER_VISUAL_HEIGHT, 32, 0),
		new DisplayMode(GUIConstants.SERVER_VISUAL_WIDTH, GUIConstants.SERVER_VISUAL_HEIGHT, 16, 0),
		new DisplayMode(GUIConstants.SERVER_VISUAL_WIDTH, GUIConstants.SERVER_VISUAL_HEIGHT, 8, 0),
	};

	public ServerVisualFrame(){
		super("Lolc - press space bar to toggle full screen mode");

		toggleFullScreen = true;
		// Any os.name containing "Windows 7" selects the emulated full screen path.
		if (System.getProperty("os.name").contains("Windows 7")){
			fakeFullScreenMode = true;
		}

		visualWindow = new ServerVisualWindow();
		visualWindow.init();
		
		add(visualWindow);
		setLocation(0,275);
		setSize(750, 500);
		setUndecorated(true);
		setIgnoreRepaint(true);
		// The listener is added to both the frame and the applet, because the key event goes to
		// whichever component holds focus.
		addKeyListener(newKeyListener());
		visualWindow.addKeyListener(newKeyListener());
		setFocusable(true);

	}
	
	private KeyListener newKeyListener(){
		return new KeyListener(){
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){}
			public void keyReleased(KeyEvent e){
				if (e.getKeyChar() == ' '){
					if (toggleFullScreen){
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
	
	private void fullScreen(){
		// Runs while toggleFullScreen is still true, so the cursor is hidden on entering full
		// screen and restored on leaving it.
		setCursorTransparent();
		if (!fakeFullScreenMode){
			GraphicsDevice dev = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
			if (dev.isFullScreenSupported()) {
				// The frame is disposed before it becomes the full screen window; the default
				// device then shows it again. Without support the frame stays as it is.
				dispose();
				DisplayMode mode = getBestDisplayMode(dev);
				dev.setFullScreenWindow(this);
				// The display mode is changed only after the window is in full screen, and only
				// when a matching mode was found.
				if (mode != null && dev.isDisplayChangeSupported()) {
					dev.setDisplayMode(mode);
				}
			} else {
				JOptionPane.showMessageDialog(new JFrame(), "Full screen mode is not supported on your machine", "full screen mode", JOptionPane.PLAIN_MESSAGE);
            	
	        }
		} else {
			setLocation(0,0);
			
			// Emulated full screen covers the current resolution of the default screen device.
			DisplayMode dm = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayMode();
			setSize(dm.getWidth(), dm.getHeight());
		}
	}
	
	private void noFullScreen(){
		setCursorTransparent();
		if (!fakeFullScreenMode){
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		    GraphicsDevice gs = env.getDefaultScreenDevice();
		    gs.setFullScreenWindow(null);
		   
		}
		// This windowed position differs from the one set in the constructor.
		setLocation(0,125);
		setSize(750, 500);
	}
	
	/**
	 * add a new performer to the performer window of the visualization.
	 * @param name
	 * 		the name of the performer.
	 * @param color
	 * 		the color of the performer.
	 */
	public void addPerformer(String name, String color){
		visualWindow.addPerformer(name,color);
	}
	
	/**
	 * remove a performer from the performer window of the visualization
	 * @param name
	 * 		the name of the performer.
	 */
	public void removePerformer(String name){
		visualWindow.removePerformer(name);
	}
	
	/**
	 * get a P5Style of the performer
	 * @param name
	 * 		the name of the performer
	 * @return
	 * 		the P5Style of the performer
	 */
	public P5Style getPerformerStyle(String name){
		return visualWindow.getPerformerStyle(name);
	}

	/**
	 * remove an info bar 
	 * @param index
	 * 		the index of the info bar to be removed.
	 */
	public void removeInfoBar(int index){
		visualWindow.removeInfoBar(index);
	}
	
	
	/**
	 * get the singleton visualization frame.
	 * @return
	 * 		the visualization frame. 
	 */
	public static ServerVisualFrame getVisualFrame(){
		if(visualFrame == null){
			visualFrame = new ServerVisualFrame();
		}
		return visualFrame;
	}
	
    /**
     * Returns the first entry of MODES that the device offers with the same width, height and bit
     * depth, or null if none match.
     */
    private static DisplayMode getBestDisplayMode(GraphicsDevice device) {
        for (int x = 0, xn = MODES.length; x < xn; x++) {
            DisplayMode[] modes = device.getDisplayModes();
            for (int i = 0, in = modes.length; i < in; i++) {
                if (modes[i].getWidth() == MODES[x].getWidth()
                        && modes[i].getHeight() == MODES[x].getHeight()
                        && modes[i].getBitDepth() == MODES[x].getBitDepth()) {
                    return MODES[x];
                }
            }
        }
        return null;
    }
    
    public void setCursorTransparent(){
		// An all-zero pixel array gives fully transparent 16x16 pixels, so the cursor becomes
		// invisible.
		int[] pixels = new int[16 * 16];  
		if (toggleFullScreen){
	        Image image = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(16, 16, pixels, 0, 16));  
	        Cursor transparentCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), "invisibleCursor");  
	       
            setCursor(transparentCursor);   
		} else {
			setCursor(null);
		}
	}
}
