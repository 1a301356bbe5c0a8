/*
 * Shows the current measure and beat in a small fixed-size window, using a Processing sketch
 * placed inside a Swing frame. The constructor builds the sketch and calls init() on it before
 * adding it; the sketch's setup() then fixes a 200x60 canvas at 20 frames per second. Each draw()
 * reads both values fresh from GlobalEnvironment. The frame also carries a zero-height Window menu
 * of actions that open the other tool windows. One shared instance is built lazily by
 * getCounterPanel().
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.gui.client.textEdit.action.KillAction;
import com.misatec.lolc.gui.client.textEdit.action.NewTextEditAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCounterAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNetworkAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNotationAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenReferenceAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTransposeAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTutorialAction;
import com.misatec.lolc.gui.util.GUIConstants;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import processing.core.PApplet;
import processing.core.PFont;

public class CounterPanel extends JFrame
{

	private static final long serialVersionUID = -3662314264582241454L;
	private Counter counter;
	private static CounterPanel counterPanel = null ;
	

	public CounterPanel()
	{
		super("Counter") ;
		
		counter = new Counter();
		// init() starts the sketch's own animation loop, which runs setup() once and then draw()
		// every frame.
		counter.init();
		
		this.add(counter);
		
		JMenuBar menuBar = new JMenuBar();
		createTab(menuBar);
		// A zero preferred size keeps the menu bar from taking up room in the window while its
		// Window menu stays attached to the frame.
		menuBar.setPreferredSize(new Dimension(0,0));
		setJMenuBar(menuBar);
		  
		setFont(new Font("American Typewriter", Font.PLAIN, 14));
		
		this.setSize(GUIConstants.COUNTER_WIDTH, GUIConstants.COUNTER_HEIGHT) ;
		this.setLocation(GUIConstants.COUNTER_LEFT, GUIConstants.COUNTER_TOP) ;
		this.setResizable(false) ;	
	}
	
	public class Counter extends PApplet
	{
		  private static final long serialVersionUID = -538808142635537482L;
		  
		private final static int TOP = 20 ;
		
		private PFont number;  //number
		private PFont font; 
		
		private int lastMeasureNum = 0;
		
		public Counter()
		{ 
			// Both fonts are built once here so that draw() only selects a font and never creates
			// one per frame.
			number = createFont("American Typewriter",20) ;
			font = createFont("American Typewriter",14) ;	
		}

		public void setup()
		{ 
			size(200, 60); 
			frameRate(20); 
		} 

        public void draw()
		{ 
			// Repainting the background first clears the previous frame's text; without it the old
			// numbers would stay under the new ones.
			background(47,79,79);
			
			textFont(number);
			// Measure 3 and beat 2 draw as "3 measure 2 beat", with the text baseline at x=10,
			// y=TOP. The values are read each frame, so at 20 fps the display lags the environment
			// by at most about 50 ms.
			text(GlobalEnvironment.getGlobalEnv().getCurrentMeasure() + " measure " + GlobalEnvironment.getGlobalEnv().getCurrentBeat() + " beat", 10, TOP);
		}
	}

	private void createTab(JMenuBar menuBar)
	{
		JMenu windowMenu = menuBar.add(new JMenu("Window")) ;
		windowMenu.add(new NewTextEditAction()) ;
		windowMenu.add(new OpenCounterAction()) ;
		windowMenu.add(new OpenNetworkAction()) ;
		windowMenu.add(new OpenNotationAction());
		windowMenu.add(new OpenTransposeAction());
		windowMenu.add(new KillAction());
		windowMenu.add(new OpenReferenceAction());
		windowMenu.add(new OpenTutorialAction());
	}
	

	
	/**
	 * The first call builds the frame and later calls return the same one. The constructor never
	 * calls setVisible, so callers must show the frame themselves.
	 */
	public static CounterPanel getCounterPanel()
	{
		if (counterPanel == null)
			counterPanel = new CounterPanel() ;
		return counterPanel ;
	}
	
}
