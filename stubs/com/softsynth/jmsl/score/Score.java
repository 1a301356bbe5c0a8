/* Stand-in for JMSL's Score (com.softsynth.jmsl.score), which no registry serves: the notation
 * model (measures of staffs of tracks of notes) with the editing operations the project uses
 * (adding measures and notes, copy/paste of a measure) and save/load in an XML format whose root
 * element is jmslscoredoc, one element per line, the closing root tag on the last line. */
package com.softsynth.jmsl.score;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Keeps a score's measures in its ScoreCollection and edits them: appended measures copy key, clef
 * and tempo from the last one, and addNote fills track 0 of the current staff, moving on to the
 * next measure (appending one if needed) once the current one is full. A current measure number of
 * -1 always means the last measure, and it moves forward only when it was set explicitly. copy
 * snapshots the selected measure into the buffer it is given, while paste reads only the static
 * copyBuffer. The layout manager, painter and control panel are made on first request. save writes
 * one XML element per line with escaped text, and load reads it back with DOM, using defaults for
 * missing attributes and adding one-track staffs until each measure has the score's number of
 * staffs.
 */
public class Score {
	/** The clipboard shared by all scores (copy/paste). */
	public static CopyBuffer copyBuffer = new CopyBuffer();
	static boolean sharedCanvas;

	private final ScoreCollection collection = new ScoreCollection();
	private final int numStaves;
	final int width;
	final int height;
	final String title;
	/** Index of the measure addNote writes to and transcription starts at; -1 = the last one. */
	private int currentMeasureNumber = -1;
	private int currentStaffNumber;
	private Measure selectedMeasure;
	private final SelectionBuffer selectionBuffer = new SelectionBuffer();

	// display settings, read by the score window
	boolean instrumentNamesVisible = true;
	boolean tempoVisible = true;
	boolean staffNumbersVisible = true;
	int layoutHeight;
	boolean noteFlash = true;
	double measureNumberFontScaler = 1.0;
	boolean drawAllMeasureNumbers;
	double textFontScaler = 1.0;

	public Score(int numStaves, int width, int height) {
		this(numStaves, width, height, "Untitled", false);
	}

	public Score(int numStaves, int width, int height, String title, boolean live) {
		this.numStaves = numStaves;
		this.width = width;
		this.height = height;
		this.title = title;
		this.layoutHeight = height;
	}

	public int getNumStaves() {
		return numStaves;
	}

	public ScoreCollection getScoreCollection() {
		return collection;
	}

	/** Number of measures. */
	public int size() {
		return collection.size();
	}

	public Measure getMeasure(int i) {
		return collection.measures.get(i);
	}

	public void setCurrentMeasureNumber(int i) {
		currentMeasureNumber = i;
	}

	/** The measure addNote writes to: the one set, or the last one. */
	public int getCurrentMeasureNumber() {
		if (currentMeasureNumber < 0 || currentMeasureNumber >= size()) {
			return size() - 1;
		}
		return currentMeasureNumber;
	}

	public void setCurrentStaffNumber(int i) {
		currentStaffNumber = i;
	}

	public int getCurrentStaffNumber() {
		return currentStaffNumber;
	}

	/** Appends a measure in numerator/denominator; key, clef and tempo follow the last measure. */
	public Measure addMeasure(int numerator, int denominator) {
		Measure m = new Measure(numStaves, numerator, denominator);
		if (size() > 0) {
			Measure prev = getMeasure(size() - 1);
			m.inheritFrom(prev);
			m.setTimeSig(numerator, denominator);
		}
		collection.measures.add(m);
		return m;
	}

	/** Appends a measure in the last measure's time signature (4/4 in an empty score). */
	private Measure addMeasureLikeLast() {
		if (size() == 0) {
			return addMeasure(4, 4);
		}
		Measure last = getMeasure(size() - 1);
		return addMeasure(last.getTimeSig().getNumerator(), last.getTimeSig().getDenominator());
	}

	public void addMeasures(int count, int numerator, int denominator) {
		for (int i = 0; i < count; i++) {
			addMeasure(numerator, denominator);
		}
	}

	/** Appends measure m (with its content, taken as it is from any score). */
	public void insertMeasure(Measure m) {
		collection.measures.add(m);
	}

	/** Inserts an empty measure at index, like its neighbour; it becomes the current measure. */
	public Measure insertMeasure(int index) {
		Measure m = new Measure(numStaves, 4, 4);
		if (size() > 0) {
			m.inheritFrom(getMeasure(Math.min(index, size() - 1)));
		}
		collection.measures.add(index, m);
		currentMeasureNumber = index;
		return m;
	}

	/**
	 * Appends the note to the current staff of the current measure; when that measure is already
	 * full the note goes to the next one (appended if needed), which becomes current.
	 */
	public Note addNote(Note note) {
		if (size() == 0) {
			addMeasureLikeLast();
		}
		int index = getCurrentMeasureNumber();
		Measure m = getMeasure(index);
		Track track = m.getStaff(currentStaffNumber).getTrack(0);
		if (!track.isEmpty() && track.getDuration() >= m.getQuarterLength() - 1e-9) {
			index++;
			if (index == size()) {
				addMeasureLikeLast();
			}
			if (currentMeasureNumber >= 0) {
				currentMeasureNumber = index;
			}
			track = getMeasure(index).getStaff(currentStaffNumber).getTrack(0);
		}
		track.insertNote(note);
		return note;
	}

	public void setSelectedMeasure(Measure m) {
		selectedMeasure = m;
	}

	/** Copies the selected measure (a snapshot with all its staffs and notes) into buffer. */
	public void copy(CopyBuffer buffer) {
		buffer.clear();
		if (selectedMeasure == null) {
			return;
		}
		buffer.measure = copyMeasure(selectedMeasure);
		for (int s = 0; s < buffer.measure.getNumStaves(); s++) {
			Staff staff = buffer.measure.getStaff(s);
			for (int t = 0; t < staff.size(); t++) {
				for (int i = 0; i < staff.getTrack(t).size(); i++) {
					buffer.add(staff.getTrack(t).getNote(i));
				}
			}
		}
	}

	/**
	 * Pastes copyBuffer into the current measure: a copied measure brings its notes, time
	 * signature, key signatures and clefs; loose notes go to the current staff, track 0.
	 */
	public void paste() {
		if (size() == 0) {
			addMeasureLikeLast();
		}
		Measure target = getMeasure(getCurrentMeasureNumber());
		Measure source = copyBuffer.measure;
		if (source != null) {
			target.setTimeSig(source.getTimeSig().getNumerator(), source.getTimeSig().getDenominator());
			for (int s = 0; s < source.getNumStaves() && s < target.getNumStaves(); s++) {
				Staff from = source.getStaff(s);
				Staff to = target.getStaff(s);
				to.setKeySignature(from.getKeySignature());
				to.setClef(from.getClef());
				for (int t = 0; t < from.size() && t < to.size(); t++) {
					for (int i = 0; i < from.getTrack(t).size(); i++) {
						to.getTrack(t).insertNote(Note.cloneNote(from.getTrack(t).getNote(i)));
					}
				}
			}
		} else {
			java.util.Enumeration<Note> e = copyBuffer.elements();
			while (e.hasMoreElements()) {
				target.getStaff(currentStaffNumber).getTrack(0).insertNote(Note.cloneNote(e.nextElement()));
			}
		}
	}

	private Measure copyMeasure(Measure m) {
		Measure c = new Measure(0, m.getTimeSig().getNumerator(), m.getTimeSig().getDenominator());
		c.setTempo(m.getTempo(), true);
		for (int s = 0; s < m.getNumStaves(); s++) {
			Staff from = m.getStaff(s);
			Staff to = new Staff(from.size());
			KeySignature ks = new KeySignature();
			ks.setKeySignatureType(from.getKeySignature().getKeySignatureType());
			ks.setNumAccidentals(from.getKeySignature().getNumAccidentals());
			to.setKeySignature(ks);
			to.setClef(from.getClef());
			for (int t = 0; t < from.size(); t++) {
				for (int i = 0; i < from.getTrack(t).size(); i++) {
					to.getTrack(t).insertNote(Note.cloneNote(from.getTrack(t).getNote(i)));
				}
			}
			c.addStaff(to);
		}
		return c;
	}

	// ---- display settings and selection ----

	public void setInstrumentNamesVisible(boolean b) {
		instrumentNamesVisible = b;
	}

	public void setTempoVisible(boolean b) {
		tempoVisible = b;
	}

	public void setStaffNumbersVisible(boolean b) {
		staffNumbersVisible = b;
	}

	public void setLayoutHeight(int h) {
		layoutHeight = h;
	}

	public void setNoteFlash(boolean b) {
		noteFlash = b;
	}

	public void setMeasureNumberFontScaler(double s) {
		measureNumberFontScaler = s;
	}

	public void setDrawAllMeasureNumbers(boolean b) {
		drawAllMeasureNumbers = b;
	}

	public void setTextFontScaler(double s) {
		textFontScaler = s;
	}

	public static void useSharedCanvas(boolean b) {
		sharedCanvas = b;
	}

	public SelectionBuffer getSelectionBuffer() {
		return selectionBuffer;
	}

	// the score window's parts (ScoreFrame), made when first asked for
	private ScoreLayoutManager layoutManager;
	private ScorePainter painter;
	private ScoreControlPanel controlPanel;

	public synchronized ScoreLayoutManager getScoreLayoutManager() {
		if (layoutManager == null) {
			layoutManager = new ScoreLayoutManager(this);
		}
		return layoutManager;
	}

	public synchronized ScorePainter getScorePainter() {
		if (painter == null) {
			painter = new ScorePainter(this);
		}
		return painter;
	}

	public synchronized ScoreControlPanel getControlPanel() {
		if (controlPanel == null) {
			controlPanel = new ScoreControlPanel();
		}
		return controlPanel;
	}

	/** Lays the score out from measure index fromMeasure; a ScoreFrame showing it draws from there. */
	public void render(int fromMeasure) {
		getScoreLayoutManager().layoutMeasures(fromMeasure);
	}

	/** As render(fromMeasure); the second argument, the measure just changed, needs no more. */
	public void render(int fromMeasure, int changedMeasure, boolean flag) {
		render(fromMeasure);
	}

	/** Nothing to do: a ScoreFrame redraws its scores ten times a second. */
	public void render() {
	}

	public void selectAll() {
		setAllSelected(true);
	}

	public void deselectAll() {
		setAllSelected(false);
	}

	private void setAllSelected(boolean selected) {
		for (Measure m : collection.measures) {
			for (int s = 0; s < m.getNumStaves(); s++) {
				for (int t = 0; t < m.getStaff(s).size(); t++) {
					Track track = m.getStaff(s).getTrack(t);
					for (int i = 0; i < track.size(); i++) {
						track.getNote(i).setSelected(selected);
					}
				}
			}
		}
	}

	// ---- XML ----

	/** Saves the score as XML; ".xml" is appended when the path does not end with it. */
	public void save(String path) throws IOException {
		if (!path.toLowerCase().endsWith(".xml")) {
			path = path + ".xml";
		}
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8));
		try {
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<jmslscoredoc version=\"1\">");
			out.println("<score title=\"" + escape(title) + "\" staves=\"" + numStaves + "\" width=\"" + width
					+ "\" height=\"" + height + "\">");
			for (Measure m : collection.measures) {
				out.println("<measure numerator=\"" + m.getTimeSig().getNumerator() + "\" denominator=\""
						+ m.getTimeSig().getDenominator() + "\" tempo=\"" + m.getTempo() + "\">");
				for (int s = 0; s < m.getNumStaves(); s++) {
					Staff staff = m.getStaff(s);
					out.println("<staff clef=\"" + staff.getClef().name + "\" keytype=\""
							+ staff.getKeySignature().getKeySignatureType() + "\" accidentals=\""
							+ staff.getKeySignature().getNumAccidentals() + "\">");
					for (int t = 0; t < staff.size(); t++) {
						out.println("<track>");
						Track track = staff.getTrack(t);
						for (int i = 0; i < track.size(); i++) {
							out.println(noteElement(track.getNote(i)));
						}
						out.println("</track>");
					}
					out.println("</staff>");
				}
				out.println("</measure>");
			}
			out.println("</score>");
			out.println("</jmslscoredoc>");
		} finally {
			out.close();
		}
		if (out.checkError()) {
			throw new IOException("Could not write score " + path);
		}
	}

	private static String noteElement(Note n) {
		StringBuilder b = new StringBuilder("<note");
		b.append(" dur=\"").append(n.getDurationData()).append('"');
		b.append(" pitch=\"").append(n.getPitchData()).append('"');
		b.append(" amp=\"").append(n.getAmpData()).append('"');
		b.append(" hold=\"").append(n.getHoldData()).append('"');
		b.append(" notedur=\"").append(n.getNoteDur()).append('"');
		b.append(" dots=\"").append(n.getNumDots()).append('"');
		b.append(" accidental=\"").append(n.accidental).append('"');
		b.append(" accpref=\"").append(n.getAccPref()).append('"');
		b.append(" level=\"").append(n.getLevel()).append('"');
		b.append(" tiedin=\"").append(n.getTiedIn()).append('"');
		b.append(" tiedout=\"").append(n.getTiedOut()).append('"');
		b.append(" beamedout=\"").append(n.getBeamedOut()).append('"');
		b.append(" dynamic=\"").append(n.getDynamic()).append('"');
		b.append(" mark=\"").append(n.getMark()).append('"');
		b.append(" text=\"").append(escape(n.getText())).append('"');
		b.append(" textoffsety=\"").append(n.getTextOffsetY()).append('"');
		b.append(" visible=\"").append(n.isVisible()).append('"');
		b.append(" stemvisible=\"").append(n.isStemVisible()).append('"');
		b.append(" noteheadtype=\"").append(n.getNoteHeadType()).append('"');
		b.append(" selected=\"").append(n.isSelected()).append('"');
		if (n.getPerformanceData() != null) {
			b.append(" performance=\"");
			double[] row = n.getPerformanceData();
			for (int i = 0; i < row.length; i++) {
				b.append(i == 0 ? "" : " ").append(row[i]);
			}
			b.append('"');
		}
		return b.append("/>").toString();
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': b.append("&amp;"); break;
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '"': b.append("&quot;"); break;
			case '\n': b.append("&#10;"); break;
			case '\r': b.append("&#13;"); break;
			case '\t': b.append("&#9;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}

	public static Score load(String path) throws IOException {
		return load(path, false);
	}

	/** Reads a score written by save(path). */
	public static Score load(String path, boolean unused) throws IOException {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException("Not a score file: " + path, e);
		}
		Element root = doc.getDocumentElement();
		if (!root.getTagName().equals("jmslscoredoc")) {
			throw new IOException("Not a score file (no jmslscoredoc): " + path);
		}
		List<Element> scores = children(root, "score");
		if (scores.isEmpty()) {
			throw new IOException("No score in " + path);
		}
		Element se = scores.get(0);
		Score score = new Score(intAttr(se, "staves", 1), intAttr(se, "width", 800), intAttr(se, "height", 600),
				se.hasAttribute("title") ? se.getAttribute("title") : "Untitled", false);
		for (Element me : children(se, "measure")) {
			Measure m = new Measure(0, intAttr(me, "numerator", 4), intAttr(me, "denominator", 4));
			m.setTempo(intAttr(me, "tempo", 60), true);
			for (Element ste : children(me, "staff")) {
				List<Element> tracks = children(ste, "track");
				Staff staff = new Staff(Math.max(1, tracks.size()));
				staff.setClef(Clef.forName(ste.getAttribute("clef")));
				KeySignature ks = new KeySignature();
				ks.setKeySignatureType(intAttr(ste, "keytype", 0));
				ks.setNumAccidentals(intAttr(ste, "accidentals", 0));
				staff.setKeySignature(ks);
				for (int ti = 0; ti < tracks.size(); ti++) {
					for (Element ne : children(tracks.get(ti), "note")) {
						staff.getTrack(ti).insertNote(readNote(ne));
					}
				}
				m.addStaff(staff);
			}
			while (m.getNumStaves() < score.numStaves) {
				m.addStaff(new Staff(1));
			}
			score.collection.measures.add(m);
		}
		return score;
	}

	private static Note readNote(Element e) {
		Note n = new Note(dblAttr(e, "dur", 1), dblAttr(e, "pitch", 0), dblAttr(e, "amp", 0.5), dblAttr(e, "hold", 1));
		if (e.hasAttribute("accpref")) {
			n.setAccPref(intAttr(e, "accpref", 2));
		}
		n.setNotation(intAttr(e, "notedur", n.getNoteDur()), intAttr(e, "dots", n.getNumDots()));
		n.accidental = intAttr(e, "accidental", n.accidental);
		n.setLevel(intAttr(e, "level", n.getLevel()));
		n.setTiedIn(boolAttr(e, "tiedin", false));
		n.setTiedOut(boolAttr(e, "tiedout", false));
		n.setBeamedOut(boolAttr(e, "beamedout", false));
		n.setDynamic(intAttr(e, "dynamic", 0));
		n.setMark(intAttr(e, "mark", 0));
		n.setText(e.getAttribute("text"));
		n.setTextOffsetY(intAttr(e, "textoffsety", 0));
		n.setVisible(boolAttr(e, "visible", true));
		n.setStemVisible(boolAttr(e, "stemvisible", true));
		n.setNoteHeadType(intAttr(e, "noteheadtype", 0));
		n.setSelected(boolAttr(e, "selected", false));
		if (e.hasAttribute("performance")) {
			String[] parts = e.getAttribute("performance").trim().split("\\s+");
			double[] row = new double[parts.length];
			for (int i = 0; i < parts.length; i++) {
				row[i] = Double.parseDouble(parts[i]);
			}
			n.setPerformanceData(row);
		}
		return n;
	}

	/** The child elements named name, in order. */
	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element && ((Element) c).getTagName().equals(name)) {
				list.add((Element) c);
			}
		}
		return list;
	}

	private static int intAttr(Element e, String name, int def) {
		return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name).trim()) : def;
	}

	private static double dblAttr(Element e, String name, double def) {
		return e.hasAttribute(name) ? Double.parseDouble(e.getAttribute(name).trim()) : def;
	}

	private static boolean boolAttr(Element e, String name, boolean def) {
		return e.hasAttribute(name) ? Boolean.parseBoolean(e.getAttribute(name).trim()) : def;
	}
}
