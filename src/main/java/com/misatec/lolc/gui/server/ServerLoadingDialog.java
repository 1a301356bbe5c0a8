/*
 * Shows a borderless strip reading Loading Server at a fixed screen position and hides it again on
 * request. A single instance is created lazily through getLoadingDialog and kept in a static
 * field. exitLoading hides and disposes it, and the static reference keeps pointing at that same
 * frame afterwards.
 */
package com.misatec.lolc.gui.server;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Modeless window for loading server initially.
 */
public class ServerLoadingDialog extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	/** the main panel */
	private JPanel panel = null;


	public static ServerLoadingDialog serverLoadingDialog;
	static JFrame dialogFrame = null;

	/**
	 * Constructor
	 */
	public ServerLoadingDialog(JFrame frame) {
		setLayout(new BorderLayout());

		panel = new JPanel();
		getContentPane().add(panel);
		panel.add(new JLabel("Loading Server..."));

		// This must come before pack, which makes the frame displayable; changing decoration on a
		// displayable frame throws IllegalComponentStateException.
		setUndecorated(true);
		pack();
		setLocation(480, 700);
		setSize(486, 40);
		setBackground(Color.white);
		JRootPane root = getRootPane();
		root.putClientProperty("Window.shadow", Boolean.FALSE);
	}

	public static ServerLoadingDialog getLoadingDialog(){
		if(serverLoadingDialog == null){
			serverLoadingDialog = new ServerLoadingDialog(dialogFrame);
		}
		return serverLoadingDialog;

	}

	public void exitLoading(){
		setVisible(false);	
		dispose();	
	}	


	public void actionPerformed(ActionEvent e) {


	}

}
