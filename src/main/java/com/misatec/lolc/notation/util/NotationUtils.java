/*
 * Static helpers for LOLC notation. The central path, retranscribeScore, flattens the notes of
 * staff 0, track 0 into a CopyBuffer, then into a five-column MusicShape (duration, pitch,
 * amplitude, hold, source index) with ties merged. It transcribes that shape into a new score
 * using the global tempo and time signature, trims excess trailing rests, and copies per-note
 * attributes back through the index column. getScoreAsMusicShape shares the flattening step to
 * give NoteInfo rows. A static flag makes the beat-division change to the global
 * BeatDivisionSchemeList happen once per JVM. Other helpers cover measure arithmetic, removing
 * repeated dynamics, saving and checking score file names.
 */
package com.misatec.lolc.notation.util;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.util.PatternConversion;
import com.misatec.lolc.gui.client.NotationViewer;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.MusicShape;
import com.softsynth.jmsl.score.CopyBuffer;
import com.softsynth.jmsl.score.Measure;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;
import com.softsynth.jmsl.score.transcribe.BeatDivisionScheme;
import com.softsynth.jmsl.score.transcribe.BeatDivisionSchemeList;
import com.softsynth.jmsl.score.transcribe.ElementMissedException;
import com.softsynth.jmsl.score.transcribe.SearchPathListExpansionException;
import com.softsynth.jmsl.score.transcribe.Transcriber;
import com.softsynth.jmsl.score.transcribe.TranscriberListener;
import com.softsynth.jmsl.util.TimeSignature;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Vector;

public class NotationUtils {
	
	private static final int NUM_OF_MEASURE_FOR_DYNAMIC_CHECK = 10;
	
	private static boolean fixedBeatDivisions = false;
	
	/**
   	 * Returns whether the file name f has an XML score extension.
   	 * @param f
   	 * @return true if f is a recognized file format, false otherwise.
   	 */
    public static boolean isScoreFile(String f) {
    	// Checks only the last three characters and only those two cases, so "a.Xml" is rejected
    	// and a name merely ending in xml is accepted.
    	if(!f.endsWith("xml") && !f.endsWith("XML")) 
    	{
    		return false;
    	}
    	return true;
    }
    
	/**
	 * Determines if a given file has a score file extension
	 * @param f is the score file to be checked
	 */
    public static boolean isScoreFile(File f) {
    	return isScoreFile(f.getName());
    }

	public static Score retranscribeScore(Score score) {
		// A score with no sounding notes, including an empty one, is returned as the same object,
		// untranscribed.
		if (allRests(score)) {
			return score;
		}
		
		CopyBuffer buffer = copyScoreIntoBuffer(score);
		LinkedList<Note> oldNotes = new LinkedList<Note>();
		MusicShape musicShape = copyBufferToMusicShape(buffer, oldNotes);
		Score result = new Score(score.getNumStaves(), 1400, 800, "blank", false);
		// The source's total duration in beats is the target used to trim trailing rests after
		// transcription.
		transcribeMusicShape(result, musicShape, oldNotes, getScoreDurInBeats(score));
		
		// Key signatures come from the measure at the same index, clamped to the source's last
		// measure. With 3 source measures and a 5-measure result, measures 3 and 4 take measure
		// 2's key.
		for (int i = 0; i < result.getScoreCollection().size(); i++) {
			int sourceMeasure = i;
			if(sourceMeasure >= score.size())
				sourceMeasure = score.size() - 1;
			result.getMeasure(i).getStaff(0).setKeySignature(score.getMeasure(sourceMeasure).getStaff(0).getKeySignature());
		}
		return result;
	}

	private static CopyBuffer copyScoreIntoBuffer(Score score) {
		CopyBuffer buffer = new CopyBuffer();
		for (int i = 0; i < score.size(); i++) {
			// Only staff 0, track 0 is read, measure by measure, so other staves and tracks are
			// left out.
			Track t = score.getMeasure(i).getStaff(0).getTrack(0);
			for (int j = 0; j < t.size(); j++) {
				Note n = t.getNote(j);
				buffer.add(n);
			}
		}
		return buffer;
	}
	
	private static boolean allRests(Score score) {
		for (int i = 0; i < score.getScoreCollection().size(); i++) {
			Track track = score.getMeasure(i).getStaff(0).getTrack(0);
			for (int j = 0; j < track.size(); j++) {
				if (!track.getNote(j).isRest()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Return a format of the given score that is suitable for evaluating notation operations. 
	 * This method is split from {@link NotationUtils#retranscribeScore}, providing as of 
	 * now is only intended for evaluation notation operations, like concatenation.
	 * TODO: should this just be the forking/join case of retranscribeScore?
	 * 
	 * @param score
	 * @return
	 */
	public static ArrayList<NoteInfo> getScoreAsMusicShape(Score score) {
		try{
		ArrayList<NoteInfo> lis = new ArrayList<NoteInfo>();
		// An empty track leaves the shape null, so getData throws, the catch prints it and the
		// method returns null rather than an empty list.
		CopyBuffer buffer = copyScoreIntoBuffer(score);
		LinkedList<Note> oldNotes = new LinkedList<Note>();
		MusicShape musicShape = copyBufferToMusicShape(buffer, oldNotes);
		
		for (double[] s: musicShape.getData()) {
			lis.add(new NoteInfo(s));
		}
		
		return lis;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static MusicShape copyBufferToMusicShape(CopyBuffer copyBuffer, LinkedList<Note> oldNotes) {
		MusicShape musicShape = null;
		int index = 0;
		// Notes before the first dynamic mark get amplitude 0.5. After that, a note with dynamic 0
		// reuses the last amplitude: marks d, 0, 0 give all three notes d's amplitude.
		double lastAmp = 0.5;
		Enumeration<Note> e = copyBuffer.elements();
		// a note read past a tie that it does not continue, which is the next one to add
		Note next = null;
		while (next != null || e.hasMoreElements()) {
			Note note = next != null ? next : e.nextElement();
			next = null;
			if (musicShape==null) {
				// Created only when a note arrives, so an empty buffer returns null.
				musicShape = new MusicShape(5);
			}
			double[] performanceData = new double[5];
			for (int i = 0; i < note.getDimensionNameSpace().dimension(); i++) {
				performanceData[i] = note.getData(i);
			}
			// The last column records this element's position in oldNotes; transcribeMusicShape
			// reads it back to recover the source note's attributes.
			performanceData[performanceData.length - 1] = index;
			
			if (note.getDynamic()==0) {
				performanceData[2] = lastAmp;
			}
			else {
				performanceData[2] = PatternConversion.lookupJMSLAmp(note.getDynamic());
				lastAmp = performanceData[2];
			}
			
			// Tied notes of the same pitch merge into one element; a tied quarter plus quarter at
			// the same pitch becomes one element of duration 2. The last note of the tie is the
			// one kept in oldNotes; a following note of another pitch is kept for the next element.
			while(note.getTiedOut() && e.hasMoreElements()) {
				Note nextNote = e.nextElement();
				// Column 1 is compared as pitch; a different pitch ends the merge, and that note
				// is held in next instead of being lost.
				if(nextNote.getData()[1] != note.getData()[1]) {
					next = nextNote;
					break;
				}
				performanceData[0] += nextNote.getData()[0];
				note = nextNote;
			}
			// Hold time is set to the full, possibly merged, duration.
			performanceData[3] = performanceData[0];
			
			musicShape.add(performanceData);
			oldNotes.add(note);
			index++;
		}
		
		return musicShape;
	}

	private static void transcribeMusicShape(Score score, MusicShape musicShape, 
			LinkedList<Note> oldNotes, double targetDurInBeats) {
		
		// Runs before the transcriber is built so the changed division schemes apply to it.
		setupBeatDivisionScheme();
		
		Transcriber transcriber = new Transcriber();
		transcriber.setScore(score);
		// A static setting, so it stays in effect for every later Transcriber.
		Transcriber.setFillBeatWithNote(false);
		
		score.setCurrentMeasureNumber(0);
		score.setCurrentStaffNumber(0);
		int bpm = GlobalEnvironment.getGlobalEnv().getTempo();

		for(int i = 0; i < score.size(); i++) {
			Measure m = score.getMeasure(i);
			m.setTempo(bpm, true);
		}
		
		transcriber.setSourceMusicShape(musicShape);
		// One time signature for the whole result, taken from global beats per measure and beat
		// unit.
		Vector<TimeSignature> timesigs = new Vector<TimeSignature>(1);
		timesigs.add(new TimeSignature(GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(),
									   GlobalEnvironment.getGlobalEnv().getBeatUnitInt()));
		transcriber.setTimeSignatures(timesigs);
		
		// trailing marker element with pitch 0.1, reset to 0 when transcribed
    	double[] data = new double[musicShape.dimension()];
    	for(int i = 0; i < data.length; i++)
    		data[i] = 0;
    	// The marker's index column stays 0, so if it survives transcription it takes
    	// oldNotes.get(0)'s attributes below.
    	data[1] = 0.1;
    	data[0] = 1;
    	data[2] = 1;
    	data[3] = 1;
    	musicShape.add(data);
		// Integrated after the marker is appended, so the marker is included in column 0.
		musicShape.integrate(0);

		try {
			transcriber.addTranscriberListener(new TranscriberListener() {
				
				@Override
				public void notifyCarriedOverMusicShape(Score score, int measureNumber,
														MusicShape musicShape) {
					return;
				}
				
				@Override
				public void noteAdded(Score score, Note note) {
					if (note.getPitchData() == 0.1) {
						note.setPitchData(0);
					}
				}
			});
			transcriber.transcribe();
			
			// Drops trailing all-rest measures only while the result is longer than the source.
			// Target 8 with a 12-beat result whose last 4-beat measure is all rest removes that
			// measure and stops at 8.
			while (isEmptyMeasure(score.getMeasure(score.size()-1)) && targetDurInBeats < getScoreDurInBeats(score))
				score.getScoreCollection().deleteMeasure(score.getMeasure(score.size()-1));
			
			Track t = score.getMeasure(score.size()-1).getStaff(0).getTrack(0);
			// Then drops trailing rests in the last measure under the same length test.
			while (t.size() > 0 && t.getNote(t.size()-1).isRest() && targetDurInBeats < getScoreDurInBeats(score))
				t.deleteNote(t.getNote(t.size()-1));
		} catch (SearchPathListExpansionException e) {
			e.printStackTrace();
		} catch (ElementMissedException e) {
			e.printStackTrace();
		}
		
    	for(int i = 0; i < score.size(); i++) {
    		Track t = score.getMeasure(i).getStaff(0).getTrack(0);
        	for(int j = 0; j < t.size(); j++) {
        		// Every transcribed note, including each piece of a merged tie, maps back to its
        		// source note through the index stored in the last performance-data column.
        		int index = (int) t.getNote(j).getPerformanceData()[t.getNote(j).getPerformanceData().length - 1];
        		Note oldNote = oldNotes.get(index);
        		t.getNote(j).setDynamic(oldNote.getDynamic());
        		t.getNote(j).setMark(oldNote.getMark());
        		t.getNote(j).setText(oldNote.getText());
        		t.getNote(j).setVisible(oldNote.isVisible());
        		t.getNote(j).setStemVisible(oldNote.isStemVisible());
        		
        		t.getNote(j).setAccPref(NotationViewer.getNotationViewer().getAccPref());
        		// Head types other than 0 and 1 are copied, and beaming out of that note is turned
        		// off.
        		if (oldNote.getNoteHeadType()!=0 && oldNote.getNoteHeadType()!=1) {
        			t.getNote(j).setNoteHeadType(oldNote.getNoteHeadType());
        			t.getNote(j).setBeamedOut(false);
        		}
        		// Notes of duration 1 or more break beaming on both sides: neither this note nor
        		// the one before it beams out.
        		if (t.getNote(j).getDurationData()>=1) {
        			t.getNote(j).setBeamedOut(false);
        			if (j >= 1) {
        				t.getNote(j-1).setBeamedOut(false);
        			}
        		}
        		setLyricTextLevel(t.getNote(j));
        	}
    	}
    }

    private static void setLyricTextLevel(Note note) {
		int offset = 30;
		if (note.getLevel() >= 122) {
			// Levels from 122 give (level - 114) * 6, so level 122 gives 48 and 130 gives 96;
			// lower levels keep 30.
			offset = ((note.getLevel() - 122 + 8) * 12 / 2);
		} 
		note.setTextOffsetY(offset);
	}

	private static void setupBeatDivisionScheme() {
		// The flag makes this run once per JVM; later calls keep the already changed global list.
		if (fixedBeatDivisions)
			return;
		BeatDivisionSchemeList.defaultSetup();
		Vector schemes = BeatDivisionSchemeList.getBeatDivisionSchemes();
		for (int i = 0; i < schemes.size(); i++) {
			BeatDivisionScheme scheme = (BeatDivisionScheme) schemes.get(i);
			// Every default scheme with four divisions is widened to eight.
			if (scheme.getNumberOfDivisions()==4) {
				scheme.setNumberOfDivisions(8);
			}
		}
		fixedBeatDivisions = true;
	}

	private static boolean isEmptyMeasure(Measure measure) {
		Track t = measure.getStaff(0).getTrack(0);
		// A measure with no notes, or only rests, counts as empty.
		for(int i = 0; i < t.size(); i++) {
			if (!t.getNote(i).isRest()) {
				return false;
			}
		}
		return true;
	}
    
    public static void saveScore(Score s, String path) {
        try {
        	// Failures are logged, not thrown, so callers get no signal beyond the log.
        	s.save(path);
        } catch (Exception e) {
        	LolcLog.err("Could not save the score to " + path, e);
        }
    }

    /**
     * Returns the measure number in which a note played at
     * a particular numBeat falls.
     * @param numBeat
     * @return measure number for the note
     */
	public static int getScheduleMeasureNum(int numBeat) {
		// Integer division by beats per measure. Current measure 3, current beat 2, 4 beats per
		// measure and numBeat 7 give 3 + 8 / 4 = 5; numBeat 0 at beat 1 stays in measure 3.
		int result = GlobalEnvironment.getGlobalEnv().getCurrentMeasure() + 
			(numBeat + GlobalEnvironment.getGlobalEnv().getCurrentBeat() - 1) / 
			GlobalEnvironment.getGlobalEnv().getBeatPerMeasure();
		return result;
	}
	
	public static double getScoreDurInBeats(Score score) {
		double durSoFar = 0;
		for (int i =0; i < score.size(); i++) {
			Track t = score.getMeasure(i).getStaff(0).getTrack(0);
			for (int j =0; j < t.size(); j++) {
				// Sums duration data of staff 0, track 0 only.
				durSoFar += t.getNote(j).getDurationData();
			}
		}
		return durSoFar;
	}

	public static Score removeRepeatedDynamicMarks(Score score, int startMeasureNumber,
			int endMeasureNumber) {
		// An inverted or out-of-range span is logged and the score is returned unchanged.
		if (startMeasureNumber > endMeasureNumber || startMeasureNumber < 0 || endMeasureNumber >= score.size()) {
			LolcLog.err("Error: illogical measure nubmers in dynamic simplication. ");
			return score;
		}
		int prevDynamic = -1;
		// Looking back happens only when the range's first note has a dynamic. It searches up to
		// 10 earlier measures for the last nonzero mark: start 15 checks measures 14 to 5, and an
		// empty measure stops the search.
		if (score.getMeasure(startMeasureNumber).getStaff(0).getTrack(0).size() > 0 &&
				score.getMeasure(startMeasureNumber).getStaff(0).getTrack(0).getNote(0).getDynamic() != 0) {
			int measureNumforBackTracking = startMeasureNumber - NUM_OF_MEASURE_FOR_DYNAMIC_CHECK > 0 ?
					startMeasureNumber - NUM_OF_MEASURE_FOR_DYNAMIC_CHECK : 0;
			for (int k = startMeasureNumber-1; k >= measureNumforBackTracking; k--) {
				Track t = score.getMeasure(k).getStaff(0).getTrack(0);
				if (t.size() == 0) 
					break;
				for (int l = t.size(); l > 0; l--) {
					Note note = t.getNote(l - 1);
					int dynamic = note.getDynamic();
					if (dynamic!=0) {
						prevDynamic = dynamic;
						break;
					}
				}
				if (prevDynamic != -1)
					break;
			}
		}
		// The pass reaches one measure past the end, unless the end is already the last measure.
		if (endMeasureNumber < score.size()-1) {
			endMeasureNumber++;
		}
		for (int k = startMeasureNumber; k <= endMeasureNumber; k++) {
			Track t = score.getMeasure(k).getStaff(0).getTrack(0);
			for (int l = 0; l < t.size(); l++) {
				Note note = t.getNote(l);
				int dynamic = note.getDynamic();
				// A dynamic equal to the last nonzero one is cleared; prevDynamic is never 0, so
				// unmarked notes are untouched. Marks 5, 5, 0, 3, 3 become 5, 0, 0, 3, 0, and the
				// same score object is returned, changed in place.
				if (prevDynamic == dynamic) {
					note.setDynamic(0);
				}
				if (dynamic != 0) {
					prevDynamic = dynamic;
				}
			}
		}
		return score;
	}
}
