/*
 * Builds and shows, on construction, a fixed-size window where the operator enters tempo, beats
 * per measure, beat unit and output mode, then starts the server. The beat-unit combo box pushes
 * its choice into LOLCServerApp at once and again on every change. The mode radio buttons only
 * record an integer in the static initialMode field. The Start Server button copies the numeric
 * fields and that mode into LOLCServerApp, launches the server on a new thread and hides the
 * window, and other classes read the chosen mode back through getInitialMode.
 */
package com.misatec.lolc.gui.server;

import com.misatec.lolc.LOLCServerApp;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.gui.util.GUIConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Interface for user to input the initial tempo, beat per measure and beat unit.
 */
public class ServerDialog extends JFrame {

	private static final long serialVersionUID = 4639515389301402046L;
	private JTextField tempoField;
	private JTextField beatPerMeasureField;
	private JButton sendButton;
	// Default beatUnit;
	public static String initialBeatDuration;
	public static int initialTempo; 
	public static int initialBeatsPerMeasure; 
	/**
	 * Mode code chosen by the radio buttons: 0 for Both, 1 for Sound, 2 for Notation. It starts at
	 * 0, which agrees with Both being preselected, because setSelected does not fire an action
	 * event and so the listener never runs for the default.
	 */
	private static int initialMode;
	
	public LOLCServerApp app;

	public ServerDialog() {
		// Vertical gap in pixels placed after each input row.
		final int spacing = 10;

		/* the contentPane of the frame */
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setBackground(Color.white);
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		
		ImageIcon icon = new ImageIcon("lib/image/LolcServer.png");
		JLabel image = new JLabel(icon);
		image.setAlignmentX(Component.CENTER_ALIGNMENT);
		contentPane.add(image);


		JPanel leftPanel = new JPanel();

		leftPanel.setBackground(Color.white);
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));

		Box leftInputPanel = Box.createVerticalBox();
		Box contentBox = Box.createHorizontalBox();
		
		// tempo panel
		leftInputPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		JLabel label = new JLabel(" Tempo in BPM:");
		label.setFont(new Font("Helvetica", Font.PLAIN, 14));
		contentBox.add(label);
		contentBox.add(Box.createHorizontalGlue());
		leftInputPanel.add(contentBox);	
		// text field for entering the tempo
		tempoField = new JTextField("120");
		tempoField.setFont(new Font("Helvetica", Font.PLAIN, 14));
		leftInputPanel.add(tempoField);
		leftInputPanel.add(Box.createRigidArea(new Dimension(0, spacing)));
		// beats per measure panel
		label = new JLabel(" Beat per measure:");
		label.setFont(new Font("Helvetica", Font.PLAIN, 14));
		contentBox = Box.createHorizontalBox();
		contentBox.add(label);
		contentBox.add(Box.createHorizontalGlue());
		leftInputPanel.add(contentBox);	
	
		beatPerMeasureField = new JTextField("4");
		beatPerMeasureField.setFont(new Font("Helvetica", Font.PLAIN, 14));
		leftInputPanel.add(beatPerMeasureField);
		leftInputPanel.add(Box.createRigidArea(new Dimension(0, spacing)));
		
		
		// Beat panel
		String[] beatStrings = new String[8];
		beatStrings[0] = "whole";
		beatStrings[1] = "half";
		beatStrings[2] = "quarter";
		beatStrings[3] = "eighth";
		beatStrings[4] = "sixteenth";
		beatStrings[5] = "thirty-second";
		beatStrings[6] = "sixty-fourth";
		beatStrings[7] = "one-twenty-eighth";
		// beat unit label
		label = new JLabel(" Beat unit: ");
		label.setFont(new Font("Helvetica", Font.PLAIN, 14));
		contentBox = Box.createHorizontalBox();
		contentBox.add(label);
		contentBox.add(Box.createHorizontalGlue());
		leftInputPanel.add(contentBox);
		
		final JComboBox durationBox = new JComboBox(beatStrings);
		durationBox.setSelectedIndex(PatternConstants.DEFAULT_BEATUNIT_INDEX);
		// Sets the beat unit in LOLCServerApp right away, so a user who never touches the box
		// still starts with the default, at the same index the box shows.
		LOLCServerApp.setInitialBeatDuration(PatternConstants.NOTES_STR[PatternConstants.DEFAULT_BEATUNIT_INDEX]);
		
		durationBox.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				LOLCServerApp.setInitialBeatDuration(PatternConstants.NOTES_STR[durationBox.getSelectedIndex()]);				
			}
		});
		
		contentBox = Box.createHorizontalBox();
		contentBox.add(label);
		contentBox.add(Box.createHorizontalGlue());
		contentBox.add(durationBox);
		
		leftInputPanel.add(contentBox);	
		
		
		
		
		JRadioButton bothButton = new JRadioButton("Both");
		bothButton.setActionCommand("Both");
		bothButton.setSelected(true);
		
		JRadioButton notationButton = new JRadioButton("Notation");
		notationButton.setActionCommand("Notation");
		
		JRadioButton soundButton = new JRadioButton("Sound");
		soundButton.setActionCommand("Sound");	
		
		//Group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		group.add(bothButton);
		group.add(notationButton);
		group.add(soundButton);
		
		
		//Register a listener for the radio buttons.
		ActionListener modeListener = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println(e.getActionCommand());
				// Maps the action command of the clicked button to the mode code; a command
				// matching none of the three leaves initialMode unchanged.
				if(e.getActionCommand().equals("Both"))
					initialMode = 0;
				else if(e.getActionCommand().equals("Notation"))
					initialMode = 2;
				else if(e.getActionCommand().equals("Sound"))
					initialMode = 1;
			}	
		};
		
		bothButton.addActionListener(modeListener);
		notationButton.addActionListener(modeListener);
		soundButton.addActionListener(modeListener);
		
		JLabel modeLabel = new JLabel(" Mode");
		modeLabel.setFont(new Font("Helvetica", Font.PLAIN, 14));
		
		contentBox = Box.createHorizontalBox();
		contentBox.add(modeLabel);
		contentBox.add(Box.createRigidArea(new Dimension(0, spacing)));
		contentBox.add(Box.createHorizontalGlue());
		
		// Buttons are laid out Sound, Notation, Both; the on-screen order has no link to the mode
		// codes.
		contentBox.add(soundButton);
		contentBox.add(notationButton);
		contentBox.add(bothButton);
		
		leftInputPanel.add(contentBox);
		// "start" button 
		sendButton = new JButton("Start Server");

		sendButton.setFont(new Font("Helvetica", Font.PLAIN, 14));
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				String text = tempoField.getText();
				// Only an all-digit text is applied, so an empty field, a sign, spaces or a
				// decimal such as 12.5 leaves the tempo in LOLCServerApp as it was; a digit string
				// beyond the int range, such as 99999999999, passes the pattern but makes parseInt
				// throw NumberFormatException.
				if (text != null && text.matches("[0-9]+")) {
					LOLCServerApp.setInitialTempo(Integer.parseInt(text));
				}
				text = beatPerMeasureField.getText();
				if (text != null && text.matches("[0-9]+")) {
					LOLCServerApp.setInitialBeatsPerMeasure(Integer.parseInt(text));
				}
				// The mode is copied here rather than on each radio click, so only the choice
				// showing when Start Server is pressed reaches LOLCServerApp.
				LOLCServerApp.setInitialMode(initialMode);
				// launchServer runs on its own thread so this listener, which runs on the Swing
				// event thread, returns at once and the interface keeps repainting while the
				// server starts; the settings are stored before start so the new thread sees them.
				Thread t = new Thread() {
					public void run() {
						LOLCServerApp.launchServer();
					}
				};
				t.start();				
				setVisible(false);	
				
			}
		});
		
		
		Box buttonPanel = Box.createHorizontalBox();
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(sendButton);
		buttonPanel.setAlignmentY(BOTTOM_ALIGNMENT);		
		leftInputPanel.add(buttonPanel);
		this.add(leftInputPanel);
		
		this.pack();
		// The fixed size set after pack replaces the packed preferred size.
		this.setSize(GUIConstants.GLOBAL_CONFIG_WIDTH, GUIConstants.GLOBAL_CONFIG_HEIGHT);	
		this.setResizable(false);
		
		
		this.setVisible(true);
		
	}//ServerDialog

	/**
	 * These accessors read and write this class's own static fields, which are separate from the
	 * values the listeners above store in LOLCServerApp.
	 */
	protected static int getInitialBeatsPerMeasure() {
		return initialBeatsPerMeasure;
	}

	protected static int getInitialTempo() {
		return initialTempo;
	}

	protected static String getInitialBeatDuration() {
		return initialBeatDuration;
	}

	protected static void setInitialBeatsPerMeasure(int beats) {
		initialBeatsPerMeasure = beats;
	}

	protected static void setInitialTempo(int tempo) {
		initialTempo = tempo;
	}

	protected static void setInitialBeatDuration(String beatDur) {
		initialBeatDuration = beatDur;
	}

	/**
	 * Read by ReloadVarAction to pick the mode used when reloading variables from file.
	 */
	public static int getInitialMode() {
		return initialMode;
	}	
	
}
