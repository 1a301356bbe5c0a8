package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.NotationViewer;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.KeySignature;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.NoteFactory;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Staff;
import com.softsynth.jmsl.score.Track;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * Window that renders a preview image of (at most 8 measures of) a score.
 */
public class PreviewFrame extends JFrame {
    
	private static final long serialVersionUID = -6363467281807347287L;
	public static final int WIDTH = 1024;
    public static final int HEIGHT = 120;
    public static final int IMAGE_TYPE = BufferedImage.TYPE_BYTE_GRAY;
    // TODO move this constants to local environment
    private Score score;
    private Canvas canvas;
    private BufferedImage scoreImage;
	
    /**
     * Builds the 8-measure preview score from s, renders it once into an image and shows that
     * image on a canvas; later changes to s are not reflected.
     */
    public PreviewFrame( Score s ) {
        
        Container contentPane;
        contentPane = getContentPane();

        // Create the temporary score that receives the previewed measures
        initializeScore(s.size());

        // Copy measures, notes and correct accidentals into temporary score
        // Each measures requires the same user defined key signature
        // AccPref will be stored in the notes to enforce propre accidental rendering
        addMeasureWithNotes(s, score);
        
        // Rendered once here; the canvas only redraws this cached image, so repaints never touch
        // the score.
        scoreImage = convertScoreToImage(score);

        // paint delegates to update so both clear the full area to white before drawing, avoiding
        // leftover pixels.
        canvas = new Canvas() {

			public void paint(Graphics g) {
               update(g);
            }

            public void update(Graphics g) {
            	
            	Graphics2D g2 = (Graphics2D) g;
            	g2.setColor(Color.white);
            	// Clears twice HEIGHT because the image and the score are both WIDTH by HEIGHT*2.
            	g2.fillRect(0, 0, PreviewFrame.WIDTH, PreviewFrame.HEIGHT*2);
            	
            	if(null != scoreImage)
            		g2.drawImage(scoreImage, 0, 0, this);

            }
            
        };

        canvas.setSize(WIDTH, HEIGHT*2);
        
        // Add the Component in middle of JFrame
        contentPane.add(canvas);
        // pack() right after recomputes the size from the canvas, so this size does not survive.
        setSize(WIDTH*2, HEIGHT*2);
        pack();
        setVisible(true);
    }
    
    private BufferedImage convertScoreToImage(Score score) {
		
    	BufferedImage image = new BufferedImage(WIDTH, HEIGHT * 2, IMAGE_TYPE);
		// Layout must run before the painter draws, otherwise it has nothing positioned to paint.
		score.render(0);
		score.getScorePainter().render(image.getGraphics(), 0, false);
		
		return image;
	}

	private void initializeScore(int scoreLength) {
		
		// Overwritten by convertScoreToImage in the constructor; it only gives scoreImage a value
		// before that runs.
		scoreImage = new BufferedImage(WIDTH, HEIGHT * 2, IMAGE_TYPE);
        score = new Score(1, WIDTH, HEIGHT * 2);
        
        // Always 8 measures, whatever the source length; longer scores are cut and a warning is
        // logged below.
        score.addMeasures(8, GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(),
                GlobalEnvironment.getGlobalEnv().getBeatUnitInt());

        if (scoreLength > score.size()) {
            LolcLog.warn("Only previewing 8 measures of notation.");
        }
	}

	/**
	 * Copies staff 0, track 0 of each measure, up to the shorter of the two scores, applying the
	 * viewer's clef and a converted key signature.
	 */
	private void addMeasureWithNotes(Score fromScore, Score toScore) {
		
		// Compare key signature from current Key Signature, the one stored in each
		// measure, transposition almost surely hap'n
		KeySignature ks;
        
        ks = new KeySignature();
        
        ks.setKeySignatureType(NotationViewer.getNotationViewer().getKeySignature().getKeySignatureType());
        ks.setNumAccidentals(NotationViewer.getNotationViewer().getKeySignature().getNumAccidentals());

        // Bounded by both sizes, so a source shorter than 8 measures leaves the remaining preview
        // measures empty.
        for (int i = 0; i < fromScore.size() && i < toScore.size(); i++) {
            Staff st;
            Track t;

            st = fromScore.getMeasure(i).getStaff(0);
            
            t = st.getTrack(0);

            Staff newStaff;
            newStaff = toScore.getMeasure(i).getStaff(0);
            
            newStaff.setClef(NotationViewer.getNotationViewer().getClef());
            
            KeySignature updatedKS = NotationViewer.getNotationViewer().convertKeySignature(
            		ks.getKeySignatureType(), ks.getNumAccidentals(),
            		fromScore.getMeasure(i).getStaff(0).getKeySignature().getKeySignatureType(), 
            		fromScore.getMeasure(i).getStaff(0).getKeySignature().getNumAccidentals());
            
            newStaff.setKeySignature(updatedKS);

            // Insert the notes in the right staff
            for (int j = 0; j < t.size(); j++) {

                Note n = Note.cloneNote(t.getNote(j));

                // Shifts by whole octaves until the pitch lies strictly between the local min and
                // max MIDI notes; e.g. with max 84, pitch 90 becomes 78. The bounds are exclusive,
                // so a pitch equal to either bound is moved too.
                int transposeScaleOct = 0;
                while (n.getPitchData() + transposeScaleOct >= LocalEnvironment.getLocalEnv().getMaxMidiNote()) {
                	transposeScaleOct -= 12;
                }
                while (n.getPitchData() + transposeScaleOct <= LocalEnvironment.getLocalEnv().getMinMidiNote()) {
                    transposeScaleOct += 12;
                }
                
                // Warning if a transposition one ore several octave
                if (transposeScaleOct != 0) {
                    LolcLog.warn("Warning, a note were transposed up or down one or more octaves to fit within the instrument's range");
                }

                // Global NoteFactory setting; it affects every later note built through
                // NoteFactory, not only this preview.
                NoteFactory.useQuarterToneAccidentals(true);
                // TODO manage global transpose as a single value in the global environment

                n.setPitchData(n.getPitchData() + transposeScaleOct);
                // Recomputes the notation fields from the shifted pitch so the drawn note matches
                // its new pitch.
                NoteFactory.updateFromPitch(n);
                
                // addNote inserts at the score's current measure, so this must be set before each
                // insert.
                setCurrentMeasureNumber(toScore, i);
                toScore.addNote(Note.cloneNote(n));
            }
            
            // Restore the accidental preferences lost by cloneNote
            Track toTrack = toScore.getMeasure(i).getStaff(0).getTrack(0);

            // Matches notes by index, which assumes the destination track holds exactly the notes
            // just added from t, in the same order.
            for (int k = 0; k < toTrack.size(); k++) {
            	toTrack.getNote(k).setAccPref(t.getNote(k).getAccPref());
            }
        }
	}

	private void setCurrentMeasureNumber(Score toScore, int i) {
		toScore.setCurrentMeasureNumber(i);
	}

	public static void main( String[] args )
    throws IOException
    {
        new PreviewFrame( Score.load
        ("./lib/score/test.xml") );
    }
}
