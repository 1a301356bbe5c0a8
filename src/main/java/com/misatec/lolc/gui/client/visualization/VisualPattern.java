package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.NotationStream;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.notation.util.NoteInfo;
import com.misatec.lolc.util.LolcVariableInfo;
import com.misatec.lolc.util.features.LolcSoundFeatures;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Draws a pattern as a row of coloured bars, one per event.
 * The entry point for all painting calls is the paintComponent() method,
 * which is defined in JComponent.
 */

public class VisualPattern extends JPanel {

	private static final long serialVersionUID = -5496208033109058788L;
	// TODO link both trims to staff placements
	public static final float LEFT_TRIM = 80f;
	public static final float RIGHT_TRIM = 80f;
	public static final float MAX_PATTERN_WIDTH = 520f;
	public static final float PATTERN_HEIGHT = 30f;
	
	private static final int MAX_RECURSE = 50;
	
	public static final float SPACE = 1f;

	private LinkedList<VisualEvent> events = new LinkedList<VisualEvent>();
	private int count;
	
	public VisualPattern(final Stream stream) {
		
		float totalWidth = 0;
		
		// Only compute pattern based on Event ( not NoteInfo...)
		if (!( stream instanceof NotationStream ) ) {

			// Get the sc of all sounds in the pattern and sort.
			ArrayList<Double> pitchList = new ArrayList<Double>();
			// The events whose sound has an sc, in the order of pitchList.
			ArrayList<Event> scEvents = new ArrayList<Event>();
			// Collects the spectral centroid of each event's sound; events with no variable name
			// or no features add nothing, so the list can be shorter than the event count.
			for (Event e : stream.getPattern().getEvents()) {
				int bufNum = stream.getSoundBufs()[e.getSoundIndex()];
				String varName = LolcVariableInfo.getVarNameMappedToFilePath(bufNum);
				if (varName != null) {
					LolcSoundFeatures features = LolcVariableInfo.getSoundFeatures(varName);
					if (features != null) {
						double scVal = features.getSpecCentroid();
						pitchList.add(scVal);
						scEvents.add(e);
					}
				}
			}
			
			// replace the pitch of events by the sc of their sounds:
			// the j'th event with an sc gets the j'th collected sc, its own sound's
			int index = 0;
			for (Double val : pitchList) {
				if (index < stream.getPatternLength()) {
					scEvents.get(index++).setPitch(val.floatValue());
				} else {
					break;
				}
			}
			Collections.sort(pitchList);
			// Defaults of 0..1 are used only when no centroid was found.
			double maxPitch = 1;
			double minPitch = 0;
			if (pitchList.size() > 0) {
				maxPitch = pitchList.get(pitchList.size() - 1);
				minPitch = pitchList.get(0);
			}
			
			for (Event event : stream.getPattern().getEvents()) {
				this.events.add(new VisualEvent(event, totalWidth, minPitch, maxPitch,
						PATTERN_HEIGHT));

				// TODO only reset spaces if more than 520 
				totalWidth += this.events.getLast().getWidth() + SPACE;
			}
		}
		else {
			
			NotationStream ns = (NotationStream) stream;
			ArrayList<NoteInfo> musicContent = NotationUtils.getScoreAsMusicShape(((NotationScore) ns.getPattern())
					.getScore());

			// max and min pitch are not stored in the music shape, so they need to be computed again here
			if( musicContent.size() > 0 ) {
			
				ArrayList<NoteInfo> sortedList = new ArrayList<NoteInfo>(musicContent);
				Collections.sort(sortedList, new Comparator<NoteInfo>() {
					@Override
					public int compare(NoteInfo info1, NoteInfo info2) {
						return Double.compare(info1.getPitch(), info2.getPitch()); 
					}
				});
			
				// Sorted by pitch, so the last and first entries give the range that scales bar
				// heights.
				double maxPitch = sortedList.get(musicContent.size() - 1).getPitch();
				double minPitch = sortedList.get(0).getPitch();
				
				for( NoteInfo info : musicContent ) {
						this.events.add(new VisualEvent(info, maxPitch, minPitch, totalWidth,
								PATTERN_HEIGHT ));		
					totalWidth += this.events.getLast().getWidth() + SPACE;
				} 
			}
		}

		// Shrink the events until the pattern fits in MAX_PATTERN_WIDTH
		this.count = 0;
		// count is reset here because it caps the number of resetWidth passes for this pattern.
		resetWidth(events, totalWidth);

		setSize(540, 40);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;

		float sumWidth = 0;
		for (VisualEvent event : this.events) {
			// Zero-height bars are skipped; their width still counts.
			if(event.getHeight() != 0) {
				g2d.setColor(event.getColor());
				g2d.fill(event.getRect());
				g2d.draw(event.getRect());
			}
			
			sumWidth += (event.getWidth() + SPACE);
		}

	}

	private void resetWidth(LinkedList<VisualEvent> events, float totalWidth) {
		// Each pass scales widths by MAX/total, floors them to whole pixels with a minimum of 1
		// and lays them out again. Because of those minimums and SPACE the total can stay above
		// the limit, so the passes stop after MAX_RECURSE.
		if (totalWidth > MAX_PATTERN_WIDTH && count++ < MAX_RECURSE) {
			float factor = MAX_PATTERN_WIDTH / (float) totalWidth;	

			int newWidth = 0;
			int newTotalWidth = 0;
			for (VisualEvent event : events) {
				if ((newWidth = (int) (event.getWidth() * factor)) < 1) {
					newWidth = 1;
				}

				event.setWidth(newWidth);
				event.setLocation(newTotalWidth,
						VisualPattern.PATTERN_HEIGHT - event.getHeight());
				// SPACE is 1, so each step adds the width plus 1; e.g. widths 3 and 4 give
				// positions 0 and 4.
				newTotalWidth += (int) (newWidth + SPACE);
			}

			resetWidth(events, newTotalWidth);
		}
	}
}
