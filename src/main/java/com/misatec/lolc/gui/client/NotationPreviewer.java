/*
 * Shows a score by building a separate 1200 by 400 frame that holds a PreviewFrame for it and
 * making that frame visible; the panel itself stays empty.
 */
package com.misatec.lolc.gui.client;

import com.misatec.lolc.gui.client.visualization.PreviewFrame;
import com.softsynth.jmsl.score.Score;

import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Opens a frame showing a preview of the given score.
 */

public class NotationPreviewer extends JPanel {

	private static final long serialVersionUID = -4010311906523445932L;
	public static final int IMAGE_TYPE = 10;

	public NotationPreviewer(Score score) throws IOException {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PreviewFrame(score));
		frame.setSize(1200, 400);
		frame.setVisible(true);
	}
}
