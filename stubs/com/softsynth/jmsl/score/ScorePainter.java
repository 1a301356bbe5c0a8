/* Stand-in for JMSL's ScorePainter (com.softsynth.jmsl.score), which no registry serves: draws a
 * Score as its ScoreLayoutManager places it, in the plainest readable way: five-line staffs, bar
 * lines, measure numbers, clef letters, key and time signatures, and one mark per note at its pitch
 * (spelled from the pitch and the note's accidental preference) and at its time in the measure,
 * with stems, flags, dots, ledger lines, ties, dynamics and text; rests as simple blocks; selected
 * notes in the selection colour. */
package com.softsynth.jmsl.score;

import static com.softsynth.jmsl.score.ScoreLayoutManager.LINE;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class ScorePainter {
	private static final String SHARP = "\u266F";
	private static final String FLAT = "\u266D";
	private static final String NATURAL = "\u266E";
	/** Letters (0 = C .. 6 = B) of the sharps and of the flats of a key signature, in order. */
	private static final int[] SHARP_ORDER = { 3, 0, 4, 1, 5, 2, 6 };
	private static final int[] FLAT_ORDER = { 6, 2, 5, 1, 4, 0, 3 };
	/** Staff positions (half spaces above the bottom line of a treble staff) of those accidentals. */
	private static final int[] SHARP_POSITIONS = { 8, 5, 9, 6, 3, 7, 4 };
	private static final int[] FLAT_POSITIONS = { 4, 7, 3, 6, 2, 5, 1 };
	private static final String[] DYNAMICS = { "", "ppp", "pp", "p", "mp", "mf", "f", "ff", "fff" };
	private static final int[] STEP_OF_PC = { 0, -1, 1, -1, 2, 3, -1, 4, -1, 5, -1, 6 };

	private final Score score;

	ScorePainter(Score score) {
		this.score = score;
	}

	/**
	 * Lays the score out from startMeasure and draws it into g on white, as many systems as the
	 * layout height holds. The flag is passed as false by every caller and not used here.
	 */
	public void render(Graphics g, double startMeasure, boolean flag) {
		ScoreLayoutManager layout = score.getScoreLayoutManager();
		List<ScoreLayoutManager.Slot> slots = layout.layout((int) startMeasure);
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			double zoom = layout.getZoom();
			g2.scale(zoom, zoom);
			double bottom = layout.getDrawableHeight();
			g2.setColor(Color.WHITE);
			g2.fill(new Rectangle2D.Double(0, 0, layout.getDrawableWidth(), bottom));
			Rectangle clip = g2.getClipBounds();
			if (clip != null) {
				bottom = Math.min(bottom, clip.getMaxY());
			}
			for (ScoreLayoutManager.Slot s : slots) {
				if (s.y >= bottom) {
					break;
				}
				drawMeasure(g2, s);
			}
		} finally {
			g2.dispose();
		}
	}

	private void drawMeasure(Graphics2D g, ScoreLayoutManager.Slot s) {
		Measure m = s.measure;
		for (int st = 0; st < m.getNumStaves(); st++) {
			Staff staff = m.getStaff(st);
			int top = (int) s.y + ScoreLayoutManager.STAFF_TOP + st * ScoreLayoutManager.STAFF_DISTANCE;
			int bottomLevel = levelOf(staff.getClef().bottomLinePitch);
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(1f));
			int x0 = (int) s.x;
			int x1 = (int) (s.x + s.width);
			for (int l = 0; l < 5; l++) {
				g.drawLine(x0, top + l * LINE, x1, top + l * LINE);
			}
			if (s.newSystem) {
				g.drawLine(x0, top, x0, top + 4 * LINE);
			}
			g.drawLine(x1, top, x1, top + 4 * LINE);
			if (st == 0 && (score.drawAllMeasureNumbers || s.newSystem)) {
				g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, (int) Math.round(12 * score.measureNumberFontScaler)));
				g.drawString(Integer.toString(s.index + 1), x0 + 3, top - 8);
			}
			double x = s.x + 4;
			if (s.showClef) {
				drawClef(g, staff.getClef(), x, top);
				x += ScoreLayoutManager.CLEF_WIDTH;
			}
			if (s.showKey) {
				drawKey(g, staff, x, top);
				x += ScoreLayoutManager.ACCIDENTAL_WIDTH * staff.getKeySignature().getNumAccidentals() + 6;
			}
			if (s.showTime) {
				g.setFont(new Font(Font.SERIF, Font.BOLD, 2 * LINE));
				g.drawString(Integer.toString(m.getTimeSig().getNumerator()), (float) x, top + 2 * LINE - 2);
				g.drawString(Integer.toString(m.getTimeSig().getDenominator()), (float) x, top + 4 * LINE - 2);
			}
			double bodyX = s.x + s.headerWidth + ScoreLayoutManager.NOTE_WIDTH / 2.0;
			double bodyWidth = s.width - s.headerWidth - ScoreLayoutManager.NOTE_WIDTH;
			for (int t = 0; t < staff.size(); t++) {
				Track track = staff.getTrack(t);
				double time = 0;
				int n = track.size();
				for (int i = 0; i < n; i++) {
					Note note = track.getNote(i);
					double nx = bodyX + 4 + bodyWidth * Math.min(1.0, time / m.getQuarterLength());
					time += note.getDurationData();
					if (note.isVisible()) {
						drawNote(g, note, nx, top, bottomLevel, staff.getKeySignature());
					}
				}
			}
		}
	}

	private static void drawClef(Graphics2D g, Clef clef, double x, int top) {
		g.setFont(new Font(Font.SERIF, Font.BOLD, (int) (2.6 * LINE)));
		String letter;
		int line;
		if (clef == Clef.BASS_CLEF) {
			letter = "F";
			line = 1;
		} else if (clef == Clef.ALTO_CLEF) {
			letter = "C";
			line = 2;
		} else if (clef == Clef.TENOR_CLEF) {
			letter = "C";
			line = 1;
		} else if (clef == Clef.PERCUSSION_CLEF) {
			letter = "||";
			line = 2;
		} else {
			letter = "G";
			line = 3;
		}
		// the letter is centred on the staff line that the clef names
		g.drawString(letter, (float) x, top + line * LINE + LINE);
	}

	/** The key signature's sharps or flats, placed as on a treble staff and moved by the clef. */
	private static void drawKey(Graphics2D g, Staff staff, double x, int top) {
		KeySignature ks = staff.getKeySignature();
		boolean flats = ks.getKeySignatureType() == 1;
		int shift = Math.floorMod(levelOf(Clef.TREBLE_CLEF.bottomLinePitch) - levelOf(staff.getClef().bottomLinePitch), 7);
		if (shift > 3) {
			shift -= 7;
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 2 * LINE));
		for (int i = 0; i < ks.getNumAccidentals() && i < 7; i++) {
			int pos = (flats ? FLAT_POSITIONS[i] : SHARP_POSITIONS[i]) - shift;
			double y = top + 4 * LINE - pos * LINE / 2.0;
			g.drawString(flats ? FLAT : SHARP, (float) (x + i * ScoreLayoutManager.ACCIDENTAL_WIDTH),
					(float) (y + (flats ? 5 : 6)));
		}
	}

	private void drawNote(Graphics2D g, Note note, double x, int top, int bottomLevel, KeySignature ks) {
		g.setColor(note.isSelected() ? score.getSelectionBuffer().colorOfSelectedNotes : Color.BLACK);
		g.setStroke(new BasicStroke(1.2f));
		int staffBottom = top + 4 * LINE;
		if (note.isRest()) {
			drawRest(g, note, x, top);
		} else {
			// spelled now, so a changed accidental preference shows at once
			Note spelled = Note.cloneNote(note);
			NoteFactory.updateFromPitch(spelled);
			int rel = spelled.getLevel() - bottomLevel; // half spaces below the bottom line
			double y = staffBottom + rel * LINE / 2.0;
			g.setStroke(new BasicStroke(1f));
			for (int r = 2; r <= rel; r += 2) {
				g.drawLine((int) x - 8, staffBottom + r * LINE / 2, (int) x + 8, staffBottom + r * LINE / 2);
			}
			for (int r = -10; r >= rel; r -= 2) {
				g.drawLine((int) x - 8, staffBottom + r * LINE / 2, (int) x + 8, staffBottom + r * LINE / 2);
			}
			String acc = accidentalText(spelled, ks);
			if (acc != null) {
				g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 2 * LINE));
				g.drawString(acc, (float) (x - 7 - g.getFontMetrics().stringWidth(acc)), (float) (y + LINE / 2.0));
			}
			Ellipse2D head = new Ellipse2D.Double(x - 5.5, y - 4, 11, 8);
			g.setStroke(new BasicStroke(1.4f));
			if (note.getNoteDur() <= 1) {
				g.draw(head);
			} else {
				g.fill(head);
			}
			if (note.getNoteDur() >= 1 && note.isStemVisible()) {
				boolean down = rel <= -4;
				double sx = down ? x - 5 : x + 5;
				double end = down ? y + 3.5 * LINE : y - 3.5 * LINE;
				g.drawLine((int) sx, (int) y, (int) sx, (int) end);
				for (int f = 0; f < note.getNoteDur() - 2; f++) {
					double fy = down ? end - f * 6 : end + f * 6;
					g.drawLine((int) sx, (int) fy, (int) sx + 7, (int) (fy + (down ? -9 : 9)));
				}
			}
			double dotY = rel % 2 == 0 ? y - LINE / 2.0 : y;
			for (int d = 0; d < note.getNumDots(); d++) {
				g.fill(new Ellipse2D.Double(x + 8 + 5 * d, dotY - 1.5, 3, 3));
			}
			if (note.getTiedOut()) {
				g.drawArc((int) x + 2, (int) y + 4, 24, 8, 180, 180);
			}
		}
		if (note.getDynamic() > 0 && note.getDynamic() < DYNAMICS.length) {
			g.setFont(new Font(Font.SERIF, Font.BOLD | Font.ITALIC, (int) (1.3 * LINE)));
			g.drawString(DYNAMICS[note.getDynamic()], (float) x - 6, staffBottom + 2.2f * LINE);
		}
		String text = note.getText();
		if (text != null && !text.isEmpty()) {
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, (int) Math.round(LINE * score.textFontScaler)));
			g.drawString(text, (float) x - 6, staffBottom + 4 * LINE + note.getTextOffsetY() / 2f);
		}
	}

	/** Whole and half rests as blocks, shorter ones as a stroke with one dot per flag. */
	private static void drawRest(Graphics2D g, Note note, double x, int top) {
		int dur = note.getNoteDur();
		if (dur == 0) {
			g.fillRect((int) x - 6, top + LINE, 12, LINE / 2);
		} else if (dur == 1) {
			g.fillRect((int) x - 6, top + 2 * LINE - LINE / 2, 12, LINE / 2);
		} else if (dur == 2) {
			int[] xs = { (int) x - 2, (int) x + 3, (int) x - 2, (int) x + 3, (int) x - 3 };
			int[] ys = { top + LINE / 2, top + 3 * LINE / 2, top + 5 * LINE / 2, top + 3 * LINE, top + 7 * LINE / 2 };
			g.setStroke(new BasicStroke(2f));
			g.drawPolyline(xs, ys, xs.length);
		} else {
			g.drawLine((int) x + 4, top + LINE, (int) x - 2, top + 3 * LINE);
			for (int f = 0; f < dur - 2; f++) {
				g.fill(new Ellipse2D.Double(x - 4 + f * 2, top + LINE + f * LINE * 0.7, 4, 4));
			}
		}
		for (int d = 0; d < note.getNumDots(); d++) {
			g.fill(new Ellipse2D.Double(x + 8 + 5 * d, top + 1.5 * LINE, 3, 3));
		}
	}

	/** The sign to write before the note, given the key signature, or null when none is needed. */
	private static String accidentalText(Note spelled, KeySignature ks) {
		int letter = Math.floorMod(150 - spelled.getLevel(), 7);
		int inKey = 0;
		for (int i = 0; i < ks.getNumAccidentals() && i < 7; i++) {
			if (ks.getKeySignatureType() == 1 ? FLAT_ORDER[i] == letter : SHARP_ORDER[i] == letter) {
				inKey = ks.getKeySignatureType() == 1 ? -2 : 2;
			}
		}
		int acc = spelled.accidental;
		if (acc == inKey) {
			return null;
		}
		switch (acc) {
		case 0: return NATURAL;
		case 2: return SHARP;
		case -2: return FLAT;
		case 1: return "+";
		case -1: return "-";
		case 3: return SHARP + "+";
		case -3: return FLAT + "-";
		default: return acc > 0 ? SHARP + SHARP : FLAT + FLAT;
		}
	}

	/** Staff level of a MIDI pitch on a natural, counted as Note levels are (middle C = 122). */
	private static int levelOf(int pitch) {
		return 150 - ((Math.floorDiv(pitch, 12) - 1) * 7 + STEP_OF_PC[Math.floorMod(pitch, 12)]);
	}
}
