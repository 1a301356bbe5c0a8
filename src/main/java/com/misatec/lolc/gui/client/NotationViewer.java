/*
 * A single, lazily created frame that shows a one-staff, wrapping score of the notes scheduled for
 * performance. It highlights the measure being played and keeps the score long enough to write
 * into. The constructor builds the first measures and starts three repeating jobs: one selects the
 * current measure, one adds measures and refits the layout, and one carries key signature and clef
 * forward. copyNotes writes incoming measures at a 1-based measure number, combining each
 * measure's key with the viewer key `ks`. changeKeySignature and setClef rewrite measures from
 * `topLeftMeasure` up to `lastKSupdatedMeasure`, the same range the key signature job maintains.
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.event.util.PatternConversion;
import com.misatec.lolc.gui.client.textEdit.action.KillAction;
import com.misatec.lolc.gui.client.textEdit.action.NewTextEditAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenCounterAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNetworkAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenNotationAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenReferenceAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTransposeAction;
import com.misatec.lolc.gui.client.textEdit.action.OpenTutorialAction;
import com.misatec.lolc.gui.client.visualization.NotationFollower;
import com.misatec.lolc.gui.client.visualization.PreviewFrame;
import com.misatec.lolc.gui.util.GUIConstants;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicJob;
import com.softsynth.jmsl.score.Clef;
import com.softsynth.jmsl.score.KeySignature;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NoteFactory;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.ScoreFrame;
import com.softsynth.jmsl.score.Tempo;
import com.softsynth.jmsl.score.Track;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * <p>
 * Description: JMSL based real-time notation viewer. This shows performers the
 * current sequence of notes/rhythms in real-time during a performance. Keeps
 * key signature information and adjusts the measures where new notes will be
 * inserted accordingly. Contains the most recent clef information.
 * </p>
 * 
 */
public class NotationViewer extends ScoreFrame {
	/**
	 * The single viewer, built by getNotationViewer and set back to null by killNotationViewer.
	 */
	private static NotationViewer instance;
	private NotationFollower follower;
	/**
	 * Set by initMeasures to the current measure plus GUIConstants.InitialMeasures; this is the
	 * number of measures the score starts with.
	 */
	private static int initialMeasures = 0;
	/**
	 * Number of measures past the current one that the key signature job fills on each pass.
	 */
	private static int numMeasureForKSUpdate = 40;
	// Keeps track of the highest measure number scheduled / written to, used
	// when clearing out the scheduled notation
	private int maxScheduledMeasureNum = -1;
	/**
	 * Measure index recorded when the display jumps to a new system line or is reopened; it is the
	 * first measure rewritten by key signature and clef changes.
	 */
	private int topLeftMeasure = 1;
	private Score fullScore = null;
	/**
	 * Viewer key set by changeKeySignature; copyNotes adds it to each incoming measure's own
	 * signature.
	 */
	private KeySignature ks = new KeySignature();
	private int selectedKeySignatureIndex;
	private Clef clef;
	private int accPref;
	/**
	 * Exclusive end of the measures the key signature job has written, for example 50 after a pass
	 * starting from current measure 11. The rewrite loops stop here.
	 */
	private int lastKSupdatedMeasure;
	/**
	 * Signature of the last measure seen with accidentals; the key signature job copies it into
	 * later measures that have none.
	 */
	private KeySignature lastValidKS;

	/**
	 * Static so killNotationViewer can stop the jobs; each new viewer replaces them.
	 */
	private static MusicJob scoreUpdater; // updates current rhythm on the
											// system as played
	private static MusicJob scoreMeasureUpdater; // updates/extends viewing area
													// as notation quantity
													// increases
	private static MusicJob keySignatureAndClefUpdater; // updates current key
														// signature/clef for
														// notation viewer

	private NotationViewer() {
		// Private; instances come only from getNotationViewer.
		super("Real-time Notation");
		// Initialize key signature to 0 flats 0 sharps
		ks.setKeySignatureType(0);
		ks.setNumAccidentals(0);
		lastValidKS = new KeySignature();
		lastValidKS.setKeySignatureType(0);
		lastValidKS.setNumAccidentals(0);

		clef = Clef.TREBLE_CLEF;
		selectedKeySignatureIndex = 0;
		setSize(1400, 600);
		setLocation(GUIConstants.NOTATION_LEFT, GUIConstants.NOTATION_TOP);
		fullScore = new Score(1, GUIConstants.NOTATION_WIDTH, GUIConstants.NOTATION_HEIGHT,
				"Real-Time Notation Display", true);
		// Measures must exist before the jobs start, because the jobs index the score by the
		// current measure.
		initMeasures();
		setAutoOpenMixerFrame(false);
		fullScore.setInstrumentNamesVisible(false);
		fullScore.setTempoVisible(false);
		fullScore.setStaffNumbersVisible(false);
		fullScore.getScoreLayoutManager().setWrap(true);
		fullScore.setLayoutHeight(GUIConstants.NOTATION_HEIGHT);
		fullScore.getScoreLayoutManager().setHeight(GUIConstants.NOTATION_HEIGHT);
		fullScore.getScoreLayoutManager().calcDrawableDimensions();
		addScore(fullScore);
		fullScore.setNoteFlash(false);
		fullScore.getControlPanel().setVisible(false);
		fullScore.setMeasureNumberFontScaler(2.0);
		fullScore.getSelectionBuffer().setColorOfSelectedNotes(Color.RED);
		fullScore.setDrawAllMeasureNumbers(true);
		fullScore.setTextFontScaler(2.3);

		// Each call launches one repeating job at JMSL.now(); each job does nothing while the
		// frame is not showing.
		updateScore();
		updateScoreMeasure();
		updateKeySignatureAndClef();

		JMenuBar menuBar = new JMenuBar();
		createTab(menuBar);
		// With zero preferred and maximum size, the menu bar takes no space in the frame.
		menuBar.setPreferredSize(new Dimension(0,0));
		menuBar.setMaximumSize(new Dimension(0,0));
		add(menuBar);
		
		// the beat follower, with the last chat messages, below the score
		follower = NotationFollower.getNotationFollower();
		add(new JLabel("test"));
		add(follower);


		final NotationViewer self = this;

		// Closing only hides the frame, so the instance and its jobs stay alive and show() can
		// bring it back.
		addWindowListener(new WindowListener() {
			@Override
			public void windowActivated(WindowEvent arg0) {
			}

			@Override
			public void windowClosed(WindowEvent arg0) {
			}

			@Override
			public void windowClosing(WindowEvent arg0) {
				self.setVisible(false);
			}

			@Override
			public void windowDeactivated(WindowEvent arg0) {
			}

			@Override
			public void windowDeiconified(WindowEvent arg0) {
			}

			@Override
			public void windowIconified(WindowEvent arg0) {
			}

			@Override
			public void windowOpened(WindowEvent arg0) {
			}
		});

		// Refits the layout to the 1400x600 bounds set above.
		fullScore.getScoreLayoutManager().setWidth(this.getBounds().width);
		fullScore.getScoreLayoutManager().setHeight(this.getBounds().height);
		fullScore.getScoreLayoutManager().calcDrawableDimensions();
	}

	/**
	 * Every 0.1 s, polls the global beat clock. On beat 1 it reads one trigger time per measure,
	 * then fires once when the clock reaches that time minus advanceTime. Example: trigger times
	 * 8000 then 10000 give advanceTime 2175, so it fires at 7825. On the first pass
	 * previousTrigTime is -1, so advanceTime exceeds trigTime and it fires at once.
	 */
	public void updateScore() {
		final NotationViewer self = this;
		scoreUpdater = new MusicJob() {
			private int previousMeasure = -1;
			private long previousTrigTime = -1;
			private long trigTime = 0;
			private boolean getTrigTimeOnce = true;
			private boolean trigOnce = true;
			long advanceTime = 0;

			public double repeat(double time) throws InterruptedException {
				if (!self.isShowing())
					return time;

				int beatsPerMeasure = GlobalEnvironment.getGlobalEnv().getBeatPerMeasure();
				int currentBeat = GlobalEnvironment.getGlobalEnv().getCurrentBeat();
				long actualTime = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
				int curMeasure = GlobalEnvironment.getGlobalEnv().getCurrentMeasure();

				// getTrigTimeOnce latches so the trigger time is read once per beat 1; any other
				// beat re-arms it.
				if (currentBeat == 1 && getTrigTimeOnce) {
					trigTime = GlobalEnvironment.getGlobalEnv().getBeatClock()
							.getEventTrigTime(beatsPerMeasure + (beatsPerMeasure - 1));
					advanceTime = 175 + (trigTime - previousTrigTime);
					getTrigTimeOnce = false;
					trigOnce = true;
				} else if (currentBeat != 1) {
					getTrigTimeOnce = true;
				}

				// trigOnce limits the update to one run per trigger time read.
				if (actualTime >= (trigTime - advanceTime) && trigOnce) {
					if (previousMeasure != -1) {
						// A different Y anchor means the current measure starts a new system line,
						// so layout and rendering restart there and it becomes the top-left
						// measure.
						if (fullScore.getMeasure(curMeasure).getDrawingAnchor().getY() != fullScore
								.getMeasure(previousMeasure).getDrawingAnchor().getY()) {
							try {
								fullScore.getScoreLayoutManager().layoutMeasures(curMeasure);
								fullScore.render(curMeasure);
							} catch (Exception e) {
								e.printStackTrace();
							}
							setTopLeftMeasure(curMeasure);
						}
					}

					Track newT = fullScore.getMeasure(curMeasure).getStaff(0).getTrack(0);

					// An empty measure gets one rest (pitch 0) of the beat unit per beat, so it
					// has notes to highlight.
					if (newT.isEmpty()) {
						// fill an empty measure with one rest per beat
						for (int j = 0; j < beatsPerMeasure; j++) {
							Note note = new Note(PatternConversion.convertDurationToIndex(
									GlobalEnvironment.getGlobalEnv().getBeatUnitInt()), 0, 0, 0);
							note.setPitchData(0.0);
							newT.insertNote(note);
						}
					}

					fullScore.setNoteFlash(false);

					// Selection colour is red, so moving the selection from the previous measure
					// to this one shows the measure being played.
					if (previousMeasure != -1) {
						Track old = fullScore.getMeasure(previousMeasure).getStaff(0).getTrack(0);

						for (int i = 0; i < old.size(); i++) {
							old.getNote(i).setSelected(false);
						}
					}
					for (int i = 0; i < newT.size(); i++) {
						newT.getNote(i).setSelected(true);
					}
					try {
						fullScore.render();
					} catch (Exception e) {
						e.printStackTrace();
					}

					previousMeasure = curMeasure;
					previousTrigTime = trigTime;
					trigOnce = false;
				}

				return time;
			}
		};
		// Repeats effectively without end, once every 0.1 s.
		scoreUpdater.setRepeats(Integer.MAX_VALUE);
		scoreUpdater.setRepeatPause(0.100);
		scoreUpdater.launch(JMSL.now());
	}

	/**
	 * Every 1.0 s, walks from the zero-based current measure, or from where the last pass stopped
	 * if that is later, up to 40 measures past it. Measures without accidentals receive a copy of
	 * lastValidKS, and measures with accidentals replace it. Every visited measure gets the
	 * current clef.
	 */
	public void updateKeySignatureAndClef() {
		final NotationViewer self = this;
		keySignatureAndClefUpdater = new MusicJob() {
			public double repeat(double time) throws InterruptedException {
				if (!self.isShowing())
					return time;

				int curMeasure = GlobalEnvironment.getGlobalEnv().getCurrentMeasure() - 1;
				lastKSupdatedMeasure = Math.max(curMeasure, lastKSupdatedMeasure);
				int i;
				for (i = lastKSupdatedMeasure; i < curMeasure + numMeasureForKSUpdate; i++) {
					if (fullScore.getMeasure(i).getStaff(0).getKeySignature().getNumAccidentals() == 0) {
						// A fresh copy per measure; copyNotes later mutates lastValidKS in place,
						// and sharing it would change measures already written.
						KeySignature updatedKS = cloneKeySignature(lastValidKS);
						fullScore.getMeasure(i).getStaff(0).setKeySignature(updatedKS);
					} else {
						lastValidKS = cloneKeySignature(fullScore.getMeasure(i).getStaff(0).getKeySignature());
					}
					fullScore.getMeasure(i).getStaff(0).setClef(clef);
					lastKSupdatedMeasure = i;
				}
				lastKSupdatedMeasure = i;

				return time;
			}
		};
		keySignatureAndClefUpdater.setRepeats(Integer.MAX_VALUE);
		keySignatureAndClefUpdater.setRepeatPause(1.0);
		keySignatureAndClefUpdater.launch(JMSL.now());
	}

	/**
	 * Copies only the accidental count and type into a new KeySignature.
	 */
	private KeySignature cloneKeySignature(KeySignature ks) {
		KeySignature cloneKS = new KeySignature();
		cloneKS.setNumAccidentals(ks.getNumAccidentals());
		cloneKS.setKeySignatureType(ks.getKeySignatureType());

		return cloneKS;
	}

	/**
	 * Every 1.0 s, appends GUIConstants.MeasuresToAdd measures once the zero-based current measure
	 * comes within GUIConstants.InitialMeasures of the end. The new measures take the global tempo
	 * and a hand-set width. The job also refits the layout when the frame width has changed.
	 */
	public void updateScoreMeasure() {
		final NotationViewer self = this;
		scoreMeasureUpdater = new MusicJob() {
			private boolean measureNumFontScaled = false;

			public double repeat(double time) throws InterruptedException {
				if (!self.isShowing())
					return time;

				int currentMeasure = GlobalEnvironment.getGlobalEnv().getCurrentMeasure() - 1;
				int numOfMeasure = fullScore.size();

				// add measures dynamically
				if (currentMeasure + GUIConstants.InitialMeasures >= numOfMeasure) {
					fullScore.addMeasures(GUIConstants.MeasuresToAdd, GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(),
							GlobalEnvironment.getGlobalEnv().getBeatUnitInt());

					for (int i = numOfMeasure; i < numOfMeasure + GUIConstants.MeasuresToAdd; i++) {
						fullScore.getMeasure(i).setTempo(new Tempo(GlobalEnvironment.getGlobalEnv().getTempo()));
						fullScore.getMeasure(i).setWidthSetByHand(true);
					}
				}

				// Past measure 1000 the measure number font shrinks once from 2.0 to 1.5; the flag
				// keeps it from being set again.
				if (currentMeasure > 1000 && !measureNumFontScaled) {
					fullScore.setMeasureNumberFontScaler(1.5);
					measureNumFontScaled = true;
				}

				if (NotationViewer.getNotationViewer().getBounds().width != fullScore.getScoreLayoutManager()
						.getWidth()) {
					fullScore.getScoreLayoutManager().setWidth(NotationViewer.getNotationViewer().getBounds().width);
					fullScore.getScoreLayoutManager().setHeight(NotationViewer.getNotationViewer().getBounds().height);
					fullScore.getScoreLayoutManager().calcDrawableDimensions();
					System.out.println("fitScore");
				}

				return time;
			}
		};
		scoreMeasureUpdater.setRepeats(Integer.MAX_VALUE);
		scoreMeasureUpdater.setRepeatPause(1.0);
		scoreMeasureUpdater.launch(JMSL.now());
	}

	/**
	 * Builds currentMeasure + InitialMeasures measures, one at a time. For example, current
	 * measure 3 with InitialMeasures 10 gives 13. Every measure after the first inherits settings
	 * from the one before it and gets a hand-set width.
	 */
	public void initMeasures() {

		initialMeasures = GlobalEnvironment.getGlobalEnv().getCurrentMeasure() + GUIConstants.InitialMeasures;

		fullScore.addMeasures(1, GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(),
				GlobalEnvironment.getGlobalEnv().getBeatUnitInt());
		fullScore.getMeasure(0).setTempo(new Tempo(GlobalEnvironment.getGlobalEnv().getTempo()));

		for (int i = 1; i < initialMeasures; i++) {
			fullScore.addMeasures(1, GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(),
					GlobalEnvironment.getGlobalEnv().getBeatUnitInt());
			fullScore.getMeasure(i).setTempo(new Tempo(GlobalEnvironment.getGlobalEnv().getTempo()));
			fullScore.getMeasure(i).setWidthSetByHand(true);
			fullScore.getMeasure(i).inheritFrom(fullScore.getMeasure(i - 1));
		}
	}

	/**
	 * Shows the frame starting from the current measure rounded down to a multiple of 5, for
	 * example 23 becomes 20.
	 */
	@Override
	public void show() {
		this.setVisible(true);
		int curMeasure = GlobalEnvironment.getGlobalEnv().getCurrentMeasure();
		curMeasure = curMeasure / 5 * 5;

		setTopLeftMeasure(curMeasure);
		fullScore.getScoreLayoutManager().layoutMeasures(curMeasure);
		fullScore.render(curMeasure);
	}

	/**
	 * Opens the frame if needed, then writes the score's measures starting at schedMeasure.
	 */
	public void showScore(Score s, int schedMeasure, boolean isPreview) {
		if (!isShowing()) {
			show();
		}
		copyNotes(s, fullScore, schedMeasure);
	}

	/**
	 * Copies each non-empty staff-0 measure of fromScore into toScore at 1-based schedMeasure + i.
	 * Existing notes there are replaced, and the rest of the measure is padded with rests. Measure
	 * length is in quarter units: 6/8 gives (4/8)*6 = 3.0. Empty source measures leave the target
	 * measure untouched.
	 */
	public void copyNotes(Score fromScore, Score toScore, int schedMeasure) {

		KeySignature updatedKS = null;
		double oneMeasureDuration = (4.0 / GlobalEnvironment.getGlobalEnv().getBeatUnitInt())
				* GlobalEnvironment.getGlobalEnv().getBeatPerMeasure();

		schedMeasure -= 1;
		int i;
		for (i = 0; i < fromScore.size(); i++) {
			Track t = fromScore.getMeasure(i).getStaff(0).getTrack(0);
			if (t.size() != 0) {
				// Target key = viewer key plus the source measure's key, combined by
				// convertKeySignature.
				updatedKS = convertKeySignature(ks.getKeySignatureType(), ks.getNumAccidentals(), fromScore
						.getMeasure(i).getStaff(0).getKeySignature().getKeySignatureType(), fromScore.getMeasure(i)
						.getStaff(0).getKeySignature().getNumAccidentals());
				// Set to new signature
				toScore.getMeasure(schedMeasure + i).getStaff(0).setKeySignature(updatedKS);
				Track fullT = toScore.getMeasure(schedMeasure + i).getStaff(0).getTrack(0);

				// Delete any existing notes at given measure
				while (fullT.size() != 0) {
					fullT.deleteNote(fullT.getNote(0));
				}

				double durationFilledInMeasure = 0;

				for (int j = 0; j < t.size(); j++) {
					Note n = Note.cloneNote(t.getNote(j));
					durationFilledInMeasure += n.getDurationData();
					int transposeScaleOct = 0;

					// shift by octaves until the note fits within the instrument's range
					while (n.getPitchData() + transposeScaleOct >= LocalEnvironment.getLocalEnv().getMaxMidiNote())
						transposeScaleOct -= 12;
					while (n.getPitchData() + transposeScaleOct <= LocalEnvironment.getLocalEnv().getMinMidiNote()
							&& n.getPitchData() != 0.0)
						transposeScaleOct += 12;

					if (transposeScaleOct != 0) {
						LolcLog.warn(
								"Warning, a note were transposed up or down one or more octaves to fit within the instrument's range");
					}

					// Quarter-tone spelling is set on NoteFactory before the accidentals are
					// derived from the new pitch.
					NoteFactory.useQuarterToneAccidentals(true);
					n.setPitchData(n.getPitchData() + transposeScaleOct);

					NoteFactory.updateFromPitch(n);
					// The current measure number must be set before addNote, or the note lands in
					// another measure.
					toScore.setCurrentMeasureNumber(schedMeasure + i);
					toScore.addNote(n);

				}

				// Fill the rest of measure with rhythm rests if neccessary;
				int numberOfAddedRest = 0;
				if (durationFilledInMeasure < oneMeasureDuration) {
					// Fills the gap greedily with power-of-two durations, starting at 1.0 and
					// halving as needed. Example: a gap of 1.5 gives 1.0 and then 0.5. A gap that
					// is no such sum, such as one left by triplets, is filled down to a 128th
					// note and what is left of it stays open.
					double durationAdded = 1.0;
					// Each new rest goes to the front, so rests are added smallest first: a 1.5
					// gap makes 1.0 then 0.5 and adds 0.5 then 1.0.
					Vector<Note> notes = new Vector<Note>();

					while (durationFilledInMeasure < oneMeasureDuration
							&& durationAdded >= 4.0 / PatternConstants.HUNDRED_TWENTY_EIGHTH_NOTE) {
						double duration = oneMeasureDuration - durationFilledInMeasure;
						if (durationAdded > duration) {
							durationAdded /= 2;
							continue;
						} else {
							Note note = new Note(0, 0, 0, 0);
							note.setPitchData(0.0);
							note.setDurationData(durationAdded);
							NoteFactory.updateFromDur(note);
							NoteFactory.updateFromPitch(note);
							numberOfAddedRest++;

							notes.insertElementAt(note, 0);

							durationFilledInMeasure += durationAdded;
						}
					}
					for (int l = 0; l < notes.size(); l++) {
						toScore.addNote(notes.get(l));
					}
				}

				NotationUtils.removeRepeatedDynamicMarks(toScore, schedMeasure, schedMeasure + i);
				Track toTrack = toScore.getMeasure(schedMeasure + i).getStaff(0).getTrack(0);

				// With no accidentals in the key, each copied note keeps its source accidental
				// preference, and the trailing padding rests are skipped. Otherwise every note in
				// the measure follows the key's type.
				if (updatedKS.getNumAccidentals() == 0) {
					for (int k = 0; k < toTrack.size() - numberOfAddedRest; k++) {
						toTrack.getNote(k).setAccPref(t.getNote(k).getAccPref());
					}
				} else {
					for (int k = 0; k < toTrack.size(); k++) {
						toTrack.getNote(k).setAccPref(updatedKS.getKeySignatureType());
					}
				}

				toScore.render(getTopLeftMeasure(), i, false);
			}
		}
		// update all measure's key signature if any change to key signature
		// from schedMeasure to
		// last updated measure of the notation
		if (updatedKS != null && (updatedKS.getKeySignatureType() != toScore.getMeasure(schedMeasure + i).getStaff(0).getKeySignature()
				.getKeySignatureType()
				|| updatedKS.getNumAccidentals() != toScore.getMeasure(schedMeasure + i).getStaff(0).getKeySignature()
						.getNumAccidentals())) {
			// After the loop, schedMeasure + i is the measure just after the copied block. The new
			// key is pushed through the empty measures that follow, up to the first with notes. If
			// it reaches lastKSupdatedMeasure, lastValidKS takes the key so the key signature job
			// carries it on.
			int k = 0;
			for (k = schedMeasure + i; k < lastKSupdatedMeasure; k++) {
				if (toScore.getMeasure(k).getStaff(0).getTrack(0).size() > 0) // stop at the first measure with notes
					break;
				toScore.getMeasure(k).getStaff(0).setKeySignature(updatedKS);
			}
			if (k == lastKSupdatedMeasure) {
				lastValidKS.setKeySignatureType(updatedKS.getKeySignatureType());
				lastValidKS.setNumAccidentals(updatedKS.getNumAccidentals());
			}
		}

		// Example: schedMeasure 10 becomes 9, and four source measures give 12, the last
		// zero-based index written.
		if (getMaxScheduledMeasureNum() < schedMeasure + (fromScore.size() - 1)) { // sets
																					// max
																					// measure
																					// of
																					// notation
			setMaxScheduledMeasureNum(schedMeasure + (fromScore.size() - 1));
		}

	}

	/**
	 * Returns the 1-based number of the first empty measure from zero-based index currentMeasure +
	 * 1 onward. For example, current 5 with index 8 empty gives 9. If no empty measure is found,
	 * it returns 1.
	 */
	public int getNextEmptyMeasure() {
		int startMeasuresToCheck = GlobalEnvironment.getGlobalEnv().getCurrentMeasure() + 2 - 1;
		int endMeasuresToCheck = fullScore.size();
		int emptyMeasureNum = 0;

		for (int i = startMeasuresToCheck; i < endMeasuresToCheck; i++) {
			Track t = fullScore.getMeasure(i).getStaff(0).getTrack(0);
			if (t.isEmpty()) {
				emptyMeasureNum = i;
				break;
			}
		}
		return emptyMeasureNum + 1;
	}

	/**
	 * Removes the viewer key from the shown measures by adding ks with its type flipped (0 and 1
	 * swap). Example: 3 sharps (type 0) minus a 2-sharp ks is computed as convert(0,3,1,2), which
	 * gives 1 sharp.
	 */
	private void restoreKeySignature() {
		int curMeasure = getTopLeftMeasure();
		for (int i = curMeasure; i < lastKSupdatedMeasure; i++) {
			KeySignature updatedKeySignature = convertKeySignature(
					fullScore.getMeasure(i).getStaff(0).getKeySignature().getKeySignatureType(),
					fullScore.getMeasure(i).getStaff(0).getKeySignature().getNumAccidentals(),
					Math.abs(ks.getKeySignatureType() - 1), ks.getNumAccidentals());
			fullScore.getMeasure(i).getStaff(0).setKeySignature(updatedKeySignature);
		}
	}

	/**
	 * Adds two keys as signed counts, with the two types as opposite signs. Example: 1 sharp (0,1)
	 * plus 3 flats (1,3) becomes -3, and the sum -2 flips to 2 flats. A current key with no
	 * accidentals takes the added key's type, and adding zero returns the current key.
	 */
	public KeySignature convertKeySignature(int currentKeySignatureType, int currentNumAcc, int keySignatureType,
			int numAcc) {

		if (keySignatureType != currentKeySignatureType && currentNumAcc != 0 && numAcc != 0) {
			numAcc *= -1;
		} else if (currentNumAcc == 0 && numAcc != 0) {
			currentKeySignatureType = keySignatureType;
		}

		int numAccUpdated = currentNumAcc + numAcc;

		KeySignature updatedKS = new KeySignature();
		if (numAccUpdated < 0) {
			currentKeySignatureType = Math.abs(currentKeySignatureType - 1);
			updatedKS.setKeySignatureType(currentKeySignatureType);
			updatedKS.setNumAccidentals(-(numAccUpdated));
		} else if (numAcc == 0) {
			updatedKS.setKeySignatureType(currentKeySignatureType);
			updatedKS.setNumAccidentals(currentNumAcc);
		} else {
			updatedKS.setKeySignatureType(currentKeySignatureType);
			updatedKS.setNumAccidentals(numAccUpdated);
		}

		// Checked after the sign change, so only a positive added count above 7 gives null.
		if (numAcc > 7) {
			LolcLog.err("Error: Num of Accidental is greater than 7");
			return null;
		}

		return updatedKS;
	}

	/**
	 * restoreKeySignature must run while ks still holds the old key. Then each measure from
	 * topLeftMeasure takes the key of the latest measure with notes (starting at 0,0) plus the new
	 * ks. lastValidKS follows the last measure written.
	 */
	public void changeKeySignature(int keySignature, int numAcc) {
		// first undo the current key signature on the displayed measures
		restoreKeySignature();

		int prevKSType = 0;
		int prevKSNumAcc = 0;
		ks.setKeySignatureType(keySignature);
		ks.setNumAccidentals(numAcc);
		LolcLog.info("New signature applied: " + (ks.getKeySignatureType() == 1 ? "FLAT" : "SHARP")
				+ " NumAcc: " + ks.getNumAccidentals() + " Transpose: "
				+ LocalEnvironment.getLocalEnv().getNotationTranspose());
		KeySignature updatedKS = null;
		for (int i = getTopLeftMeasure(); i < lastKSupdatedMeasure; i++) {
			int curMeasureKSType = fullScore.getMeasure(i).getStaff(0).getKeySignature().getKeySignatureType();
			int curMeasureNumAcc = fullScore.getMeasure(i).getStaff(0).getKeySignature().getNumAccidentals();

			if (fullScore.getMeasure(i).getStaff(0).getTrack(0).size() > 0) {
				prevKSType = curMeasureKSType;
				prevKSNumAcc = curMeasureNumAcc;
			}

			updatedKS = convertKeySignature(prevKSType, prevKSNumAcc, ks.getKeySignatureType(), ks.getNumAccidentals());

			lastValidKS = cloneKeySignature(updatedKS);
			fullScore.getMeasure(i).getStaff(0).setKeySignature(updatedKS);
		}
	}

	/**
	 * Clears every note in measures startMeasure through endMeasure inclusive; it does nothing if
	 * no viewer exists.
	 */
	public void killMeasures(int startMeasure, int endMeasure) {
		if (!instantiated())
			return;

		for (int i = startMeasure; i < endMeasure + 1; i++) {
			Track fullT = fullScore.getMeasure(i).getStaff(0).getTrack(0);

			// Delete any existing notes at given measure
			while (fullT.size() != 0) {
				fullT.deleteNote(fullT.getNote(0));
			}
		}
		fullScore.render();
		// Selecting and then deselecting everything leaves no note highlighted.
		fullScore.selectAll();
		fullScore.deselectAll();
	}

	public void killMeasuresAt(Integer beatTime) {

	}

	/**
	 * Clears from the current measure number through the highest scheduled measure; while nothing
	 * is scheduled (-1) the loop does not run.
	 */
	public void killAllScore() {
		int startMeasure = GlobalEnvironment.getGlobalEnv().getCurrentMeasure();
		if (instantiated())
			killMeasures(startMeasure, getMaxScheduledMeasureNum());
	}

	/**
	 * Shows the score in its own PreviewFrame instead of the live score.
	 */
	public void previewScore(Score s) throws IOException {
		new PreviewFrame(s);
	}

	public void setTopLeftMeasure(int measure) {
		topLeftMeasure = measure;
	}

	public int getTopLeftMeasure() {
		return topLeftMeasure;
	}

	public int getMaxScheduledMeasureNum() {
		return maxScheduledMeasureNum;
	}

	public void setMaxScheduledMeasureNum(int maxScheduledMeasureNum) {
		this.maxScheduledMeasureNum = maxScheduledMeasureNum;
	}

	public static boolean instantiated() {
		if (instance != null)
			return true;
		return false;
	}

	/**
	 * Builds the frame, its measures and its jobs on the first call only.
	 */
	public static NotationViewer getNotationViewer() {
		if (instance != null)
			return instance;
		instance = new NotationViewer();

		return instance;
	}

	public Score getScore() {
		return fullScore;
	}

	/**
	 * Hides the frame, stops the three jobs and clears the instance, so the next getNotationViewer
	 * builds a fresh frame.
	 */
	public static void killNotationViewer() {

		if (instance == null)
			return;

		instance.setVisible(false);
		try {
			keySignatureAndClefUpdater.stop(0);
			scoreUpdater.stop(0);
			scoreMeasureUpdater.stop(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		instance = null;
	}

	public void setSelectedKeySignatureIndex(int selectedKeySignatureIndex) {
		this.selectedKeySignatureIndex = selectedKeySignatureIndex;
	}

	public int getSelectedKeySignatureIndex() {
		return selectedKeySignatureIndex;
	}

	/**
	 * Applies the clef at once up to lastKSupdatedMeasure; the key signature job applies it to
	 * later measures.
	 */
	public void setClef(Clef clefType) {
		this.clef = clefType;

		for (int i = getTopLeftMeasure(); i < lastKSupdatedMeasure; i++) {
			fullScore.getMeasure(i).getStaff(0).setClef(clef);
		}
	}

	public KeySignature getKeySignature() {
		return ks;
	}

	public Clef getClef() {
		return clef;
	}

	/**
	 * Chat text is passed to the follower only while the frame is showing.
	 */
	public void broadcastChat(String msg) {
		if (isShowing())
			follower.broadcastChat(msg);
	}

	/**
	 * Builds a Window menu whose items open or close the other program windows.
	 */
	private void createTab(JMenuBar menuBar) {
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
	 * Takes a percentage: 150 gives a layout zoom of 1.5.
	 */
	public void setZoomLevel(int zoomLevel) {
		fullScore.getScoreLayoutManager().setZoom(zoomLevel/100.0);
	}

	public int getAccPref() {
		return accPref;
	}

	public void setAccPref(int accPref) {
		this.accPref = accPref;
	}
}
