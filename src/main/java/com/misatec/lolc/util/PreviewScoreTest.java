/*
 * A test window that copies the notes of a loaded score into a fresh eight-measure score and
 * paints it into a grayscale image. The frame shows that image on a canvas. Clicking the canvas
 * reloads a score file 100 times and keeps every copy, so memory use can be watched.
 */
package com.misatec.lolc.util;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;

public class PreviewScoreTest extends JFrame implements MouseListener {

	private static final long serialVersionUID = -6363467281807347287L;
	
	public static final int WIDTH = 1024;
	public static final int HEIGHT = 768;
	public static final int IMAGE_TYPE = BufferedImage.TYPE_BYTE_GRAY;
	
	private Score score;
	private Canvas canvas;
	
	private BufferedImage scoreImage;
	
	/**
	 * The copied score is built before the canvas exists and rendered into scoreImage after the
	 * canvas is added. pack then sizes the frame to the 1024 by 240 canvas.
	 */
	public PreviewScoreTest(Score s) throws IOException {
		
		LolcLog.javaErr(new Throwable());
		
		Score.useSharedCanvas(false);
		
		initializeScore(s);
		
		// set up JFrame
		Container contentPane = getContentPane();
		
		canvas = new Canvas() {
			
			public void paint(Graphics g) {
				update(g);
			}
			
			// main event of displaying the panel
			public void update(Graphics g) {
								
				Graphics2D g2 = (Graphics2D) g;
				  
		        // clear the background
				g2.setColor(Color.white);
				g2.fillRect(0, 0, PreviewScoreTest.WIDTH, 240);
		        
		        // draw
				if (scoreImage != null) {
					g2.drawImage(scoreImage, 0, 0, this);
				}
				
			}
			
		};
		
		score.render(0);
				
		// add mouse listener
		canvas.addMouseListener(this);
		
		// add canvas to the contentPane
		canvas.setSize(WIDTH, 240);
		contentPane.add(canvas);
		
		// render the score into an image
		scoreImage = convertScoreToImage(score);
		
		setSize(1, 1);
		
		// packs window
		pack();
		
		// display the window
		this.setVisible(true);
	}
	
	/**
	 * Also replaces the score and scoreImage fields. The new score has one staff and takes its
	 * time signature from the global environment.
	 */
	private Score initializeScore(Score s) throws IOException {
		
		// buffer to fill up the canvas and hold the score
		scoreImage = new BufferedImage(WIDTH, 240, IMAGE_TYPE);
		
		// add things to score
		score = new Score(1, WIDTH, 240); // 1 staff
		
		score.addMeasures(8, GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(), GlobalEnvironment.getGlobalEnv().getBeatUnitInt());
		
		addMeasureWithNotes(s, score);
		
		return score;
	}
	
	private void addMeasureWithNotes(Score fromScore, Score toScore) {
		
		// Only staff 0, track 0 of each source measure is copied. Setting the current measure
		// before addNote puts each cloned note at the same measure index.
		for (int i = 0; i < fromScore.size(); i++) {
			Track t = fromScore.getMeasure(i).getStaff(0).getTrack(0);
			
			for (int j = 0; j < t.size(); j++) { // notes
				Note n = t.getNote(j);
				toScore.setCurrentMeasureNumber(i);
				toScore.addNote(Note.cloneNote(n));
			}
		}
	}
	
	private BufferedImage convertScoreToImage(Score score) {
		
		BufferedImage image = new BufferedImage(WIDTH, 240, IMAGE_TYPE);
		
		score.render(0);
		score.getScorePainter().render(image.getGraphics(), 0.0, false);
		
		return image;
	}
	
	/**
	 * All 100 scores stay reachable through the vector, so none can be collected during the run.
	 */
	public void mouseClicked(MouseEvent e) {
		// loop 100 times to see how much memory used
		Vector vec = new Vector(100);
		for (int i = 0; i < 100; i ++) {
			try {
				vec.add(initializeScore(Score.load("./lib/score/Untitled-0.xml")));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			System.out.println(i);
		}
	}
	
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	
	public static void main(String[] args) throws IOException {
		new PreviewScoreTest(Score.load("./lib/score/Untitled-0.xml"));
	}

}
