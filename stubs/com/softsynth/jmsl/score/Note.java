/* Stand-in for JMSL's Note (com.softsynth.jmsl.score), which no registry serves: one note or rest
 * (pitch 0) of a Track. It carries the performance data [duration in quarter notes, MIDI pitch,
 * amplitude, hold], the Transcriber's source row, and the notation data (note value index
 * 0 = whole .. 6 = 64th, dots, ties, beam, accidental and its preference, staff level, dynamic
 * 0..8, mark, text, visibility, note head, selection). */
package com.softsynth.jmsl.score;

import com.softsynth.jmsl.DimensionNameSpace;
import com.softsynth.jmsl.DimensionNameSpaceAdapter;

public class Note {
	private static final DimensionNameSpaceAdapter NAME_SPACE = new DimensionNameSpaceAdapter();
	static {
		NAME_SPACE.setDimensionName(0, "duration");
		NAME_SPACE.setDimensionName(1, "pitch");
		NAME_SPACE.setDimensionName(2, "amplitude");
		NAME_SPACE.setDimensionName(3, "hold");
	}

	/** duration (quarter notes), pitch (MIDI, 0 = rest), amplitude, hold. */
	private final double[] data = new double[4];
	private double[] performanceData;

	private int noteDur = 2;
	private int numDots;
	/** Written accidental in quarter tones (-2 flat, -1 quarter flat, 1 quarter sharp, 2 sharp ...). */
	int accidental;
	private int accPref = 2;
	private int level = NoteFactory.REST_LEVEL;
	private boolean tiedIn;
	private boolean tiedOut;
	private boolean beamedOut;
	private int dynamic;
	private int mark;
	private String text = "";
	private int textOffsetY;
	private boolean visible = true;
	private boolean stemVisible = true;
	private int noteHeadType;
	private boolean selected;

	public Note(double dur, double pitch, double amp, double hold) {
		data[0] = dur;
		data[1] = pitch;
		data[2] = amp;
		data[3] = hold;
		NoteFactory.updateFromDur(this);
		NoteFactory.updateFromPitch(this);
	}

	/** A note of a note value index (0 = whole .. 4 = sixteenth), as NotationViewer builds its rests. */
	public Note(int noteValue, int pitch, int amp, int hold) {
		this(4.0 / (1 << noteValue), pitch, amp, hold);
	}

	/** An independent copy of every field. */
	public static Note cloneNote(Note n) {
		Note c = new Note(n.data[0], n.data[1], n.data[2], n.data[3]);
		c.copyFrom(n);
		return c;
	}

	void copyFrom(Note n) {
		System.arraycopy(n.data, 0, data, 0, data.length);
		performanceData = n.performanceData == null ? null : n.performanceData.clone();
		noteDur = n.noteDur;
		numDots = n.numDots;
		accidental = n.accidental;
		accPref = n.accPref;
		level = n.level;
		tiedIn = n.tiedIn;
		tiedOut = n.tiedOut;
		beamedOut = n.beamedOut;
		dynamic = n.dynamic;
		mark = n.mark;
		text = n.text;
		textOffsetY = n.textOffsetY;
		visible = n.visible;
		stemVisible = n.stemVisible;
		noteHeadType = n.noteHeadType;
		selected = n.selected;
	}

	public DimensionNameSpace getDimensionNameSpace() {
		return NAME_SPACE;
	}

	/** The live [duration, pitch, amplitude, hold] array. */
	public double[] getData() {
		return data;
	}

	public double getData(int dim) {
		return data[dim];
	}

	public double getDurationData() {
		return data[0];
	}

	public void setDurationData(double dur) {
		data[0] = dur;
	}

	public double getPitchData() {
		return data[1];
	}

	public void setPitchData(double pitch) {
		data[1] = pitch;
	}

	double getAmpData() {
		return data[2];
	}

	public double getHoldData() {
		return data[3];
	}

	public void setHoldData(double hold) {
		data[3] = hold;
	}

	public boolean isRest() {
		return data[1] == 0;
	}

	/** The MusicShape row this note was transcribed from (its last value is the row's index). */
	public double[] getPerformanceData() {
		return performanceData;
	}

	public void setPerformanceData(double[] row) {
		performanceData = row;
	}

	public int getNoteDur() {
		return noteDur;
	}

	/** Sets the note value (0 = whole .. 6 = 64th); the duration follows it, keeping the dots. */
	public void setNoteDur(int noteDur) {
		this.noteDur = noteDur;
		data[0] = NoteFactory.durationOf(noteDur, numDots);
	}

	public int getNumDots() {
		return numDots;
	}

	/** Sets the number of dots; the duration follows the note value and the dots. */
	public void setNumDots(int numDots) {
		this.numDots = numDots;
		data[0] = NoteFactory.durationOf(noteDur, numDots);
	}

	void setNotation(int noteDur, int numDots) {
		this.noteDur = noteDur;
		this.numDots = numDots;
	}

	public boolean getTiedIn() {
		return tiedIn;
	}

	public void setTiedIn(boolean tiedIn) {
		this.tiedIn = tiedIn;
	}

	public boolean getTiedOut() {
		return tiedOut;
	}

	public void setTiedOut(boolean tiedOut) {
		this.tiedOut = tiedOut;
	}

	public boolean getBeamedOut() {
		return beamedOut;
	}

	public void setBeamedOut(boolean beamedOut) {
		this.beamedOut = beamedOut;
	}

	public int getAccPref() {
		return accPref;
	}

	/** 0 = favour sharps, 1 = favour flats, 2 = no preference; the spelling follows it. */
	public void setAccPref(int accPref) {
		this.accPref = accPref;
		NoteFactory.updateFromPitch(this);
	}

	public int getLevel() {
		return level;
	}

	void setLevel(int level) {
		this.level = level;
	}

	public int getDynamic() {
		return dynamic;
	}

	public void setDynamic(int dynamic) {
		this.dynamic = dynamic;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	int getTextOffsetY() {
		return textOffsetY;
	}

	public void setTextOffsetY(int textOffsetY) {
		this.textOffsetY = textOffsetY;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isStemVisible() {
		return stemVisible;
	}

	public void setStemVisible(boolean stemVisible) {
		this.stemVisible = stemVisible;
	}

	public int getNoteHeadType() {
		return noteHeadType;
	}

	public void setNoteHeadType(int noteHeadType) {
		this.noteHeadType = noteHeadType;
	}

	boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
