/*
 * Builds a fixed-size window of notation settings, one labelled row per setting, stacked top to
 * bottom. Each control's listener writes the user's choice straight into the local environment or
 * into the viewer returned by NotationViewer.getNotationViewer(), so nothing changes until a
 * control is used. The pitch range and zoom rows check their numbers first and log an error
 * instead of applying a bad value. The click track row turns its fields into lolc commands for its
 * own interpreter, which starts a looping click pattern and later kills it. A static accessor
 * creates one shared window on first use.
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.textEdit.action.KillAction;
import com.misatec.lolc.gui.client.textEdit.action.NewTextEditAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCounterAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNetworkAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNotationAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenReferenceAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTransposeAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTutorialAction;
import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.util.LolcLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * the user interface for changing the settings of notation
 */

public class NotationPanel extends JFrame {
	private static final long serialVersionUID = 1023160625354389911L;
	private static final String FONT_NAME = "American Typewriter";

	//Singleton instance of this class
	private static NotationPanel notationPanel = null;
	/**
	 * Name of the most recently started click pattern; it stays empty until the box is first
	 * checked, so unchecking before then sends no kill command.
	 */
	private String clickPatternName = "";


	public NotationPanel () {
		super("Notation");
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// Rows appear from top to bottom in the order they are added here.
		Box box = Box.createVerticalBox();
		box.add(createPanel("         Clef:", createClefBox()));
		box.add(createPanel("    Chromatic:", createTranspositionBox()));
		box.add(createPanel("Key Signature:", createKeySignatureBox()));
		box.add(createPanel("Accidentals:", createAccidentalsBox()));
		box.add(createPanel("Written Pitch Range", createPitchRangePanel()));
		box.add(createPanel("Zoom Level", createZoomLevel()));
		box.add(createPanel("Click track", createClickTrack()));

		panel.add(box, BorderLayout.CENTER);
		add(panel);

		JMenuBar menuBar = new JMenuBar();
		createTab(menuBar);
		// A zero preferred size keeps the menu bar from taking space in the window while its
		// Window menu stays attached to the frame.
		menuBar.setPreferredSize(new Dimension(0, 0));
		setJMenuBar(menuBar);

		setSize(GUIConstants.TRANSPANEL_WIDTH, GUIConstants.TRANSPANEL_HEIGHT);
		setLocation(GUIConstants.TRANSPANEL_LEFT, GUIConstants.TRANSPANEL_TOP);
		// The constructor never calls setVisible, so callers must show the frame themselves.
		setResizable(false);
	}

	/**
	 * The label sits on the left and the control fills the rest of the row, so each row is as wide
	 * as the window.
	 */
	private JPanel createPanel (String name, Component comp) {
		JLabel label = new JLabel(name);
		label.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(label, BorderLayout.WEST);
		panel.add(comp, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createPitchRangePanel() {
		JPanel panel = new JPanel();
		// Zero rows with three columns lets the two fields and the button share a single row.
		panel.setLayout(new GridLayout(0, 3));
		final JTextField lowerLimit = new JTextField("1", 10);
		final JTextField upperLimit = new JTextField("127", 10);
		JButton apply = new JButton("Apply");
		apply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int lowerLimitInt = -1;
				int upperLimitInt = -1;
				try {
					lowerLimitInt = Integer.parseInt(lowerLimit.getText());
					upperLimitInt = Integer.parseInt(upperLimit.getText());
				} catch (NumberFormatException exception) {
					LolcLog.err("Pitch range must be an integer");
					return;
				}
				// The range is accepted only if lower is at least 0, upper is at most 127, and the
				// two are at least 12 apart; 60 and 72 pass, 60 and 71 fail because 60 > 59, and
				// the defaults 1 and 127 pass.
				if (lowerLimitInt < 0 || upperLimitInt > 127 || lowerLimitInt > (upperLimitInt - 12)) {
					LolcLog.err("Transposed pitch out of range.");
					return;
				} else {
					// Both limits are set only after every check passes, so a rejected entry
					// leaves the previous range in place.
					LocalEnvironment.getLocalEnv().setMinMidiNote(lowerLimitInt);
					LocalEnvironment.getLocalEnv().setMaxMidiNote(upperLimitInt);
				}
			}
		});
		panel.add(lowerLimit);
		panel.add(upperLimit);
		panel.add(apply);
		return panel;
	}

	private JPanel createZoomLevel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(0, 3));
		final JTextField zoomLevelTextField = new JTextField("50", 10);
		JButton apply = new JButton("Apply");
		apply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int zoomLevel = Integer.parseInt(zoomLevelTextField.getText());
				// Accepts 1 to 200 inclusive, so 0 and 201 are logged and the viewer keeps its
				// current zoom.
				if (zoomLevel > 0 && zoomLevel <= 200)
					NotationViewer.getNotationViewer().setZoomLevel(zoomLevel);
				else
					LolcLog.err("Zoom level out of range.");
			}
		});
		panel.add(zoomLevelTextField);
		panel.add(apply);
		return panel;
	}

	private JComboBox createKeySignatureBox() {
		final JComboBox keySignatureBox = new JComboBox<String>(GUIConstants.strKeySignatureLevel);
		keySignatureBox.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
		keySignatureBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selected index picks matching entries from three parallel GUIConstants
				// arrays, so each must have one entry per item in strKeySignatureLevel. This box
				// and the chromatic box both set the notation transpose, so whichever was changed
				// last decides the value.
				LocalEnvironment.getLocalEnv().setNotationTranspose(GUIConstants.ksTranspositionLevel[keySignatureBox.getSelectedIndex()]);
				NotationViewer.getNotationViewer().changeKeySignature(GUIConstants.sharpOrFlat[keySignatureBox.getSelectedIndex()], GUIConstants.numAcc[keySignatureBox.getSelectedIndex()]);
			}
		});
		return keySignatureBox;
	}

	private JComboBox createTranspositionBox() {
		final JComboBox transpositionBox = new JComboBox<String>(GUIConstants.strTranspositionLevel);
		transpositionBox.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
		// Index 12 is the middle of the list and maps to a transpose of 0, because the listener
		// subtracts the index from 12; index 0 gives +12 and index 24 gives -12.
		transpositionBox.setSelectedIndex(12);
		transpositionBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LocalEnvironment.getLocalEnv().setNotationTranspose(12 - transpositionBox.getSelectedIndex());
			}
		});
		return transpositionBox;
	}

	private JComboBox createAccidentalsBox() {
		// These labels are read by position, so their order must match the order of
		// GUIConstants.accOptions.
		final JComboBox accBox = new JComboBox<String>(new String[] {"no preference", "favor flats", "favor sharps"});
		accBox.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
		accBox.setSelectedIndex(0);
		accBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				NotationViewer.getNotationViewer().setAccPref(GUIConstants.accOptions[accBox.getSelectedIndex()]);
			}
		});
		return accBox;
	}

	private JComboBox createClefBox() {
		final JComboBox clefBox = new JComboBox<String>(GUIConstants.strClefOptions);
		clefBox.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
		clefBox.setSelectedIndex(0);
		clefBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The index into clefOptions relies on that array being in the same order as
				// strClefOptions.
				NotationViewer.getNotationViewer().setClef(GUIConstants.clefOptions[clefBox.getSelectedIndex()]);
			}
		});
		return clefBox;
	}


	private JPanel createClickTrack() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(0, 3));

		// The default sound files for the downbeat and the upbeats; 100 is the preferred width in
		// columns.
		final JTextField downbeat = new JTextField("p8.wav", 100);
		final JTextField upbeat = new JTextField("s7.wav", 100);
		final JCheckBox enableClick = new JCheckBox("click track");

		// One interpreter serves both the start and the kill branch, and also acts as the lock
		// that orders them.
		final LolcInterpreter lolc = new LolcInterpreter();
		enableClick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (enableClick.isSelected()) {

					//load sound
					long timestamp = System.currentTimeMillis();
					String upBeatPatternName = "clickupbeat" + timestamp;
					String downBeatPatternName = "clickdownbeat" + timestamp;
					// The timestamp gives each start fresh names, so a new pattern never reuses
					// the name of one already killed; overwriting the field makes a later kill
					// target the newest pattern.
					clickPatternName = "click" + timestamp;


					// Each load command has the form name : "file", binding a pattern name to a
					// sound file.
					String loadup = upBeatPatternName + " : \"" + upbeat.getText() + "\"";
					String loaddown = downBeatPatternName + " : \"" + downbeat.getText() + "\"";
					//imitate metronome

					//get beat info
					int numUpBeats = GlobalEnvironment.getGlobalEnv().getBeatPerMeasure() - 1;
					String beatUnit = GlobalEnvironment.getGlobalEnv().getBeatUnit();

					// With 4 beats and a beat unit of q this builds click<ts> :
					// cat(clickdownbeat<ts>[q.ff], clickupbeat<ts>[q,q,q]); the loop adds a comma
					// between units and closes both brackets after the last one.
					String cmd = clickPatternName + " : " + "cat(" + downBeatPatternName + "["+beatUnit+".ff], " + upBeatPatternName + "[";
					for (int i = 0; i<numUpBeats; ++i) {
						cmd += beatUnit;
						if (i!=numUpBeats-1)
							cmd+=",";
						else
							cmd+="])";
					}
					// With one beat per measure there are no upbeats: the measure is the downbeat.
					if (numUpBeats == 0)
						cmd = clickPatternName + " : " + downBeatPatternName + "[" + beatUnit + ".ff]";
					// cmd is reassigned above, so a final copy is needed for the anonymous thread
					// to read it.
					final String clickCmd = cmd;

					//loop
					String loop = "loop " + clickPatternName + " @m ~" + 10000;

					// The pauses let the sounds load before the pattern and loop are evaluated.
					// They run on their own thread, so the window stays live; it holds lolc, so an
					// unchecking kill waits until the loop it ends has started.
					new Thread() {
						public void run() {
							synchronized (lolc) {
								lolc.eval(loadup);
								lolc.eval(loaddown);
								try {Thread.sleep(1500);}catch(Exception e1) {};
								lolc.eval(clickCmd);
								try {Thread.sleep(1500);}catch(Exception e1) {};
								lolc.eval(loop);
							}
						}
					}.start();
				} else {
					// Skipped when no click has been started, since there is then no pattern name
					// to kill.
					if (clickPatternName.length() > 0) {
						String cmd = "kill " + clickPatternName;
						// Blocks until the starting thread releases the interpreter, so the kill
						// is evaluated only after that start sequence has finished.
						synchronized (lolc) {
							lolc.eval(cmd);
						}
					}
				}
			}
		});
		// setSelected does not fire action events, so this only fixes the initial unchecked state
		// and sends no command.
		enableClick.setSelected(false);
		panel.add(downbeat);
		panel.add(upbeat);
		panel.add(enableClick);
		return panel;
	}

	//tabs
	private void createTab (JMenuBar menuBar) {
		// Every item is an action object that opens or creates another window, giving this frame
		// the same Window menu as the other windows.
		JMenu windowMenu = menuBar.add(new JMenu("Window"));
		windowMenu.add(new NewTextEditAction());
		windowMenu.add(new OpenCounterAction());
		windowMenu.add(new OpenNetworkAction());
		windowMenu.add(new OpenNotationAction());
		windowMenu.add(new OpenTransposeAction());
		windowMenu.add(new KillAction());
		windowMenu.add(new OpenReferenceAction());
		windowMenu.add(new OpenTutorialAction());
	}

	/**
	 * The first call builds the window and later calls return that same instance, so values typed
	 * into its controls persist between openings.
	 */
	public static NotationPanel getTranspositionPanel () {
		if (notationPanel == null)
			notationPanel = new NotationPanel();
		return notationPanel;
	}

	public static void main (String[] args) {
		// Builds a panel but never shows it, since the constructor does not make the frame
		// visible.
		@SuppressWarnings("unused")
		NotationPanel p = new NotationPanel();
	}
}
