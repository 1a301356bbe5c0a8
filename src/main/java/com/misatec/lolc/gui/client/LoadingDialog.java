/*
 * Shows a borderless, fixed-position 486x40 frame containing a "Loading..." label.
 * getLoadingDialog() builds one shared instance, and exitLoading() hides it and releases its
 * native resources.
 */
package com.misatec.lolc.gui.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class LoadingDialog extends JFrame implements ActionListener
{
	
	private static final long serialVersionUID = 1L;
	
	private JPanel panel = null ;
	
	public static LoadingDialog loadingDialog ;
	
	static JFrame dialogFrame = null ;
	
	public LoadingDialog(JFrame frame)
	{
		
		setLayout(new BorderLayout());
		panel = new JPanel();
		this.getContentPane().add(panel);
		panel.add(new JLabel("Loading..."));
		
		// setUndecorated must run before pack() makes the frame displayable; after that point
		// Swing throws an IllegalComponentStateException.
		this.setUndecorated(true);
		pack();
		this.setLocation(480,700);
		// This size replaces the size that pack() computed.
		this.setSize(486,40);
		setBackground(Color.white);
		
		JRootPane root = this.getRootPane();
		// Asks the look and feel not to draw a window shadow, where it supports this key.
		root.putClientProperty("Window.shadow", Boolean.FALSE);
		
	}
	
	public static LoadingDialog getLoadingDialog() 
	{
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(dialogFrame);
		return loadingDialog;
	}
	
	public void exitLoading()
	{
		this.setVisible(false);
		this.dispose();
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		
	}
	
}
