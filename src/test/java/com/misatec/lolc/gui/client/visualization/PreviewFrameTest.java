package com.misatec.lolc.gui.client.visualization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.gui.client.NotationViewer;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.awt.Component;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class PreviewFrameTest {

	@AfterAll
	static void closeViewer() {
		NotationViewer.killNotationViewer();
	}

	/** Dark pixels of the image that the preview window shows. */
	static int darkPixels(Score s) {
		PreviewFrame frame = new PreviewFrame(s);
		try {
			Component canvas = frame.getContentPane().getComponent(0);
			BufferedImage shown = new BufferedImage(PreviewFrame.WIDTH, PreviewFrame.HEIGHT * 2,
					BufferedImage.TYPE_INT_RGB);
			canvas.paint(shown.getGraphics());
			int dark = 0;
			for (int y = 0; y < shown.getHeight(); y++) {
				for (int x = 0; x < shown.getWidth(); x++) {
					if ((shown.getRGB(x, y) & 0xff) < 128) {
						dark++;
					}
				}
			}
			return dark;
		} finally {
			frame.dispose();
		}
	}

	/** The preview draws the score's notes: the scale shows more marks than the same measures empty. */
	@Test
	void previewShowsTheNotesOfTheScore() throws Exception {
		Score empty = new Score(1, 1400, 800);
		empty.addMeasures(2, 4, 4);
		int staffOnly = darkPixels(empty);
		assertTrue(staffOnly > 0, "staff lines drawn");
		assertTrue(darkPixels(Score.load("lib/score/scale.xml")) > staffOnly + 300, "notes drawn");
	}

	/**
	 * The real-time viewer fills a measure that power-of-two rests cannot fill exactly (a triplet
	 * quarter) with rests no shorter than a 128th note, and takes a score of empty measures.
	 */
	@Test
	void theViewerCopiesTripletsAndEmptyMeasures() {
		NotationViewer viewer = NotationViewer.getNotationViewer();
		Score triplet = new Score(1, 1400, 800);
		triplet.addMeasures(1, 4, 4);
		triplet.getMeasure(0).getStaff(0).getTrack(0).insertNote(new Note(2.0 / 3.0, 60, 0.5, 2.0 / 3.0));
		viewer.copyNotes(triplet, viewer.getScore(), 3);
		Track copied = viewer.getScore().getMeasure(2).getStaff(0).getTrack(0);
		double filled = 0;
		for (int i = 0; i < copied.size(); i++) {
			assertTrue(copied.getNote(i).getDurationData() >= 1.0 / 32, "no rest below a 128th note");
			filled += copied.getNote(i).getDurationData();
		}
		assertEquals(4.0, filled, 1.0 / 32);

		Score empty = new Score(1, 1400, 800);
		empty.addMeasures(2, 4, 4);
		viewer.copyNotes(empty, viewer.getScore(), 5);
		assertTrue(viewer.getScore().getMeasure(4).getStaff(0).getTrack(0).isEmpty());
	}
}
