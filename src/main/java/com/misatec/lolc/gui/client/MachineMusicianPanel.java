/*
 * Provides a small control window for the shared lolBOT. A button switches the bot on and off, and
 * a slider from 0 to 100, labelled "Coherent" at 0 and "Contrast" at 100, sets its performance
 * weight. Both controls act on lolBOT.getLolBOT() directly. Enabling records the current measure
 * from GlobalEnvironment as the bot's start measure and then calls monitor(). The button reads
 * "enable" while the bot is off and "disable" while it is on. Its zero-height Window menu also
 * lists the action that opens this panel. One instance is built lazily by
 * getMachineMusicianPanel().
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.gui.client.textEdit.action.KillAction;
import com.misatec.lolc.gui.client.textEdit.action.NewTextEditAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCounterAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenMachineMusicianAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNetworkAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNotationAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenReferenceAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTransposeAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTutorialAction;
import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.lolBOT.lolBOT;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MachineMusicianPanel extends JFrame implements ChangeListener
{

	private static final long serialVersionUID = 3619967274588935764L;
	
	private static final String FONT_NAME = "American Typewriter" ;
	
	private static MachineMusicianPanel machinePanel = null ;
	
	private JButton connectButton ;
	
	private JSlider performanceSlider ;
	
	private static final String CONNECT = "enable" ;
	private static final String DISCONNECT = "disable" ;
	
	private boolean enabled = false ;
	
	
	
	
	public MachineMusicianPanel()
	{
		super("LOLBot") ;
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout()) ;
				
		createButton() ;		
		// In the BorderLayout the button sits at the top and the slider at the bottom.
		panel.add(connectButton, BorderLayout.NORTH);
		this.add(panel) ;

		createSlider();
		panel.add(performanceSlider, BorderLayout.SOUTH) ;
		this.add(panel) ;

		
		JMenuBar menuBar = new JMenuBar();
		createTab(menuBar);
		menuBar.setPreferredSize(new Dimension(0,0));
		setJMenuBar(menuBar);
		  
		this.setSize(GUIConstants.MACHINE_MUSICIAN_WIDTH, GUIConstants.MACHINE_MUSICIAN_HEIGHT) ;
		this.setLocation(GUIConstants.MACHINE_MUSICIAN_LEFT, GUIConstants.MACHINE_MUSICIAN_TOP) ;
		this.setResizable(false) ;	
	}
	
	private JPanel createPanel(String name, Component comp)
	{
		JLabel label = new JLabel(name); 
		label.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
        panel.add(label, BorderLayout.WEST);
        
		panel.add(comp, BorderLayout.CENTER);
		
		return panel ;
	}
	
	private void createButton()
	{
		//connect button
		connectButton = new JButton(CONNECT);
		connectButton.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
		connectButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					toggleBot() ;					
				}
			}
		);
	}

	
	private void createSlider()
	{
		int min = 0 ;
		int max = 100 ;
		int init = 0 ;    
		//Create the slider 
		performanceSlider = new JSlider(JSlider.HORIZONTAL, min, max, init);		
		performanceSlider.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
		//listen to value change
		performanceSlider.addChangeListener(this);
		
		// The keys must equal slider values, so only the two ends get a text label.
		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		labelTable.put( new Integer( min ), new JLabel("Coherent") );
		labelTable.put( new Integer( max), new JLabel("Contrast") );
		performanceSlider.setLabelTable(labelTable);

		// Ticks every 10 over 0 to 100 give 11 marks.
		performanceSlider.setMajorTickSpacing(10);
		
		performanceSlider.setPaintTicks(true);
		performanceSlider.setPaintLabels(true);
	}
    
	/**
	 * Events that arrive while the thumb is still being dragged are skipped, so only the final
	 * value is sent. Dragging from 0 to 70 makes one setPerformanceWeight(70) call, on release.
	 */
	public void stateChanged(ChangeEvent e)
	{
		JSlider source = (JSlider)e.getSource();
		if (!source.getValueIsAdjusting()) 
		{
			int value = source.getValue();
			lolBOT.getLolBOT().setPerformanceWeight(value);
		}
	}
	
	/**
	 * The choice comes from the bot's own enabled flag, not from this window. The start measure is
	 * set before monitor() is called, so monitoring begins with it already in place.
	 */
	private void toggleBot()
	{
		if (!lolBOT.getLolBOT().getEnabled())//连接
		{
			lolBOT.getLolBOT().enable(true) ;
			lolBOT.getLolBOT().setBotStartMeasure( GlobalEnvironment.getGlobalEnv().getCurrentMeasure() ) ;
			lolBOT.getLolBOT().monitor();
			connectButton.setText(DISCONNECT);
		}
		else if (lolBOT.getLolBOT().getEnabled())//断开连接
		{
			lolBOT.getLolBOT().enable(false) ;
			connectButton.setText(CONNECT);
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
		windowMenu.add(new OpenMachineMusicianAction());
	}

	
	/**
	 * The first call builds the frame and later calls return it. The constructor does not show it.
	 */
	public static MachineMusicianPanel getMachineMusicianPanel()
	{
		if (machinePanel == null)
			machinePanel = new MachineMusicianPanel() ;
		return machinePanel ;
	}
	
	
	/**
	 * Builds the panel on its own. The constructor never calls setVisible, so nothing is shown.
	 */
	public static void main(String[] args)
	{
		new MachineMusicianPanel() ;
	}

 
}
