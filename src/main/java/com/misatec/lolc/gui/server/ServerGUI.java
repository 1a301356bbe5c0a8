package com.misatec.lolc.gui.server;

import com.misatec.lolc.gui.LogWindow;
import com.misatec.lolc.gui.server.visualization.ServerVisualFrame;
import com.misatec.lolc.network.server.ServerNetwork;

import javax.swing.SwingUtilities;

/**
 * GUI to interact with Swing components in the server side.
 */
public class ServerGUI{

	private GlobalConfigPanel globalPanel;
	
	/**
	 * Constructor of ServerGUI.  Initialize all GUI components used in the server program, e.g. 
	 * a server log window, global configuration panel, and performer status 
	 * visualization window.
	 * @param server 
	 * 		the server network.
	 * 		
	 */
	public ServerGUI(final ServerNetwork server){
		// All components are built later on the event thread, so globalPanel stays null until that
		// task runs; callers of getGlobalPanel right after construction may see null.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				LogWindow.getLogWindow().setVisible(true);
				globalPanel = new GlobalConfigPanel();
				ServerVisualFrame.getVisualFrame().setVisible(true);
			}
		});
	}
	
	/**
	 * get the global configuration panel.
	 * @return
	 * 		the global configuration panel
	 */
	public GlobalConfigPanel getGlobalPanel(){
		return globalPanel;
	}
	
	/**
	 * set the global configuration panel.
	 * @param globalPanel
	 * 		the global configuration panel.
	 */
	public void setGlobalPanel(GlobalConfigPanel globalPanel){
		this.globalPanel = globalPanel;
	}
	
	/**
	 * Runs the GUI with a null server, which is passed straight to GlobalConfigPanel.
	 */
	public static void main(String[] args){
		new ServerGUI(null);
	}
	

}
