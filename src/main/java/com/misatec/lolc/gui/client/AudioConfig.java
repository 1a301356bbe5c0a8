/*
 * Builds a fixed-size, non-resizable window with two drop-downs, each listing channel numbers 0 to
 * 23. Picking an entry in the top drop-down sends its index to LocalEnvironment as the main output
 * channel. Picking an entry in the bottom one sends its index as the preview channel.
 * getAudioConfig creates the window on first use and returns that same instance afterwards.
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.util.GUIConstants;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The audio configuration of the client. This 
 * allows the client to choose the speaker and 
 * preview speaker.
 */

public class AudioConfig extends JFrame{
	private static final long serialVersionUID = -6011704600269501988L;
	private static AudioConfig audioConfig = null;

	public AudioConfig(){
		super("Audio Configuration");
		setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
			
		// Each label is its index as text, so the selected index equals the channel shown, e.g.
		// index 7 shows "7" and sends 7.
		final String[] channels = new String[24];
		for(int i = 0; i < 24; i++){
			channels[i] = i+"";
		}
		
		JLabel label = new JLabel(" Main output:");
		final JComboBox mainOutBox = new JComboBox(channels);
		// This selection is made before the listener is attached, so channel 0 is shown but not
		// sent to LocalEnvironment.
		mainOutBox.setSelectedIndex(0);
		mainOutBox.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				LocalEnvironment.getLocalEnv().setOutChan(mainOutBox.getSelectedIndex());				
			} 
			
		});
		
		panel.add(label, BorderLayout.WEST);
		panel.add(mainOutBox, BorderLayout.EAST);
		add(panel, BorderLayout.NORTH);
		
		label = new JLabel(" Preview output:");
		final JComboBox previewBox = new JComboBox(channels);
		// The listener is not attached yet, so channel 2 is only shown; the environment gets a
		// preview channel only after the user picks one.
		previewBox.setSelectedIndex(2);
		previewBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				LocalEnvironment.getLocalEnv().setPreviewChan(previewBox.getSelectedIndex());
			}
		});
		
		// The first panel already fills NORTH, so the preview row needs its own panel for SOUTH.
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.WEST);
		panel.add(previewBox, BorderLayout.EAST);
		add(panel, BorderLayout.SOUTH);
		
		setSize(GUIConstants.AUDIO_CONFIG_WIDTH, GUIConstants.AUDIO_CONFIG_HEIGHT);
		setLocation(GUIConstants.AUDIO_LEFT, GUIConstants.AUDIO_TOP);
		setResizable(false);
	}
	
	/**
	 * get the audio configuration object of the client.
	 * @return
	 * 		the audio configuration object.
	 */
	public static AudioConfig getAudioConfig(){
		// The frame is built on the first call only; later calls return the same window with its
		// current selections.
		if(audioConfig == null){
			audioConfig = new AudioConfig();
		}
		return audioConfig;
	}
}
