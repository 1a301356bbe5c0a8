/*
 * Rewrites note durations and dynamics of a notation score at random, at the level chosen by the
 * first parameter, or replaces the events of any other pattern with random ones. Levels 1 and 2
 * split a span into note lengths the same way: draw distinct random cut points on a slot grid,
 * sort them, and take the gaps between neighbouring cuts.
 */
package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.NoteFactory;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.LinkedList;
import java.util.Random;

/**
 * Differentiate the durations and dynamics of notes by three different levels.
 * Level 0 randomizes the duration and the dynamic of every note on its own.
 * Level 1 works measure by measure: the notes of a measure are placed on randomly
 * picked eighth note slots, or sixteenth note slots when there are more than three
 * notes. If the number of notes in a measure is above 16, an error is printed.
 * Level 2 does the same over hypermeasures of four measures on sixteenth note slots.
 * The number of notes in a hypermeasure is restricted to 16 per measure, 64 in four
 * measures. Dynamics of notes are randomized at every level. Regular patterns get
 * random notes and amplitudes.
 */
public class Differentiate extends PatternOp {
	
	public Differentiate() {
		super();
	}

	@Override
	public Pattern eval(Pattern p, LinkedList<Float> params) {
		
		if (p instanceof NotationScore) {
			Score s = ((NotationScore)p).getScore();
			// Counts are read from the original score and every edit goes to this clone. An early
			// return of p therefore hands back the input untouched and drops any edits already
			// made to earlier measures.
			Score result = ((NotationScore)p).getClonedScore();
			
			// Only 0 and 1 are checked; any other value takes the hypermeasure branch.
			int opScale = paramToInt(params.get(0));
			
			if (opScale == 0) {
				Random rgen = new Random();
				
				for (int i=0; i<s.size(); i++) {
					Track t = s.getMeasure(i).getStaff(0).getTrack(0);
					for (int j=0; j<t.size(); j++) {
						// randomized between whole and sixteenth notes
						int randInt = rgen.nextInt(5);
						// randInt 0 to 4 gives 4/2^randInt beats, from 4.0 (whole) down to 0.25
						// (sixteenth); the same randInt is stored as the note's duration code.
						double duration = 4.0 / (Math.pow(2, randInt));
						
						result.getMeasure(i).getStaff(0).getTrack(0).getNote(j).setNoteDur(randInt);
						result.getMeasure(i).getStaff(0).getTrack(0).getNote(j).setDurationData(duration);
						result.getMeasure(i).getStaff(0).getTrack(0).getNote(j).setHoldData(duration);
						
						int randomDynamic = rgen.nextInt(8) + 1;
						result.getMeasure(i).getStaff(0).getTrack(0).getNote(j).setDynamic(randomDynamic);
						
						NoteFactory.updateFromDur(result.getMeasure(i).getStaff(0).getTrack(0).getNote(j));
					}
				}
				
			} else if (opScale == 1) {
				// measure-wise duration and dynamics generation.
				Random rgen = new Random();
				
				for (int i=0; i<s.size(); i++) {
					Track t = s.getMeasure(i).getStaff(0).getTrack(0);
					
					int baseNoteDur = -1;

					// The grid has 2^baseNoteDur slots: 8 for up to three notes, 16 for four to
					// sixteen. These limits keep the cuts needed within the cut positions
					// available (at most 2 of 7, or 15 of 15), so the redraw loop below can
					// finish.
					if (t.size() <= 3) {
						baseNoteDur = 3;
					} else if (t.size() > 3 && t.size() <= 16) {
						baseNoteDur = 4;
					} else {
						LolcLog.err("We can't differentiate measure by measure when there more than 16 notes in a measure.");
						return p;
					}
					
					// Cut positions run from 1 to grid-1, with 0 and the grid end as fixed ends; n
					// notes need n-1 cuts.
					int numSlot = (int) (Math.pow(2, baseNoteDur) - 1);
					int numToChoose = t.size() - 1;
					
					// Only an empty track gives -1; skipping it keeps a negative size from
					// reaching the array allocation.
					if(numToChoose < 0) {
						continue;
					}
					
					int[] slotsPick = new int[numToChoose];
					boolean unique;
					
					System.out.println("baseNoteDur : " + baseNoteDur + "  numSlot: " + numSlot + ", numToChoose: " + numToChoose);
					
					for (int k=0; k<numToChoose; k++) {
						unique = false;
						
						// A pick equal to any earlier pick is redrawn until all picks are
						// distinct.
						while (!unique) {
							unique = true;
							
							slotsPick[k] = rgen.nextInt(numSlot) + 1;
							for (int l=0; l<k; l++) {
								if (slotsPick[k] == slotsPick[l]) {
									unique = false;
								}
							}
						}
						
						System.out.println("slot picked : " + slotsPick[k]);
					}
					// Bubble sort into ascending order, so neighbouring cuts bound consecutive
					// notes.
					for (int k=0; k<numToChoose-1; k++) {
						for (int l=0; l<numToChoose-k-1; l++) {
							if (slotsPick[l] > slotsPick[l+1]) {
								int temp = slotsPick[l];
								slotsPick[l] = slotsPick[l+1];
								slotsPick[l+1] = temp;
							}
						}
					}
					
					int prevDynamic = -1;
					for (int j=0; j<t.size(); j++) {
						double duration = -1;
						int interval = 0;
						
						// The first note runs from 0 to the first cut, the last from the last cut
						// to the grid end, and a lone note fills the whole grid. Example: three
						// notes, grid 8, sorted cuts [2, 5] give intervals 2, 3, 3.
						if (j == 0) {
							interval = (j == t.size()-1) ? (int) Math.pow(2, baseNoteDur) : slotsPick[j];
						} else if (j == t.size()-1) {
							interval = (int) (Math.pow(2, baseNoteDur) - slotsPick[j-1]);
						} else {
							interval = slotsPick[j] - slotsPick[j-1];
						}
						
						// Each slot is 4/2^baseNoteDur beats (0.5 or 0.25), so intervals 2, 3, 3
						// become 1.0, 1.5 and 1.5, and every measure sums to 4.0.
						duration = interval * (4.0 / Math.pow(2, baseNoteDur)); 
						
						if (j != t.size()-1) {
							System.out.println("interval : " + interval + ", slot picked : " + slotsPick[j] + " duration: " + duration);
						} else {
							// slotsPick has no entry for the last note, so the grid end numSlot+1
							// is printed instead.
							System.out.println("interval : " + interval + ", slot picked : " + (numSlot+1) + " duration: " + duration);
						}
						
						result.getMeasure(i).getStaff(0).getTrack(0).getNote(j).setDurationData(duration);
						result.getMeasure(i).getStaff(0).getTrack(0).getNote(j).setHoldData(duration);
						NoteFactory.updateFromDur(result.getMeasure(i).getStaff(0).getTrack(0).getNote(j));
						
						int randomDynamic = rgen.nextInt(8) + 1;
						result.getMeasure(i).getStaff(0).getTrack(0).getNote(j).setDynamic(randomDynamic);
					}
				}
				
			} else {
				// generate duration and dynamics
				Random rgen = new Random();
				
				int numMeasure = s.size();
				// Measures are grouped in fours with the remainder last: 9 measures give groups of
				// 4, 4 and 1. With 8 measures the third group has 0 measures and is skipped below.
				int numHyperMeasure = numMeasure / 4 + 1;
				int numLastHyperMeasure = numMeasure % 4; 
				 
				for (int i=0; i<numHyperMeasure; i++) {
					int noteIndex = 0;
					int baseNoteDur = 4;
					int numNoteInHyperMeasure = 0;
					for (int j=0; j<((i == numHyperMeasure-1) ? numLastHyperMeasure : 4); j++) {
						numNoteInHyperMeasure += s.getMeasure(i*4+j).getStaff(0).getTrack(0).size();
					}
					
					// 16 slots per measure, minus one for the cut positions: 63 for a full group,
					// 15 for a one-measure remainder.
					int numSlot = (int) (Math.pow(2, baseNoteDur) * ((i == numHyperMeasure-1) ? numLastHyperMeasure : 4) - 1);
					int numToChoose = numNoteInHyperMeasure - 1;
					boolean unique;
					
					System.out.println("numMeasure: " + numMeasure + " numNoteInHyperMeasure : " + numNoteInHyperMeasure);
					
					// Placed before the allocation so a numToChoose of -1 never reaches it.
					if (numNoteInHyperMeasure == 0) {
						continue;
					}
					
					int[] slotsPick = new int[numToChoose];
					
					// With as many notes as slots plus one (64 in four measures), the distinct cuts
					// exactly fill the slots. Any more notes could never be drawn uniquely.
					if (numToChoose > numSlot) {
						LolcLog.err("Erorr: There are too many notes in hypermeasure to differentiate based on the sixteenth note");
						return p;
					}
					
					System.out.println("baseNoteDur : " + baseNoteDur + "  numSlot: " + numSlot + ", numToChoose: " + numToChoose);
					
					for (int k=0; k<numToChoose; k++) {
						unique = false;
						
						while (!unique) {
							unique = true;
							
							slotsPick[k] = rgen.nextInt(numSlot) + 1;
							for (int l=0; l<k; l++) {
								if (slotsPick[k] == slotsPick[l]) {
									unique = false;
								}
							}
						}
						
						System.out.println("slot picked : " + slotsPick[k]);
					}
					
					for (int k=0; k<numToChoose-1; k++) {
						for (int l=0; l<numToChoose-k-1; l++) {
							if (slotsPick[l] > slotsPick[l+1]) {
								int temp = slotsPick[l];
								slotsPick[l] = slotsPick[l+1];
								slotsPick[l+1] = temp;
							}
						}
					}
					
					
					for (int k=0; k<((i == numHyperMeasure-1) ? numLastHyperMeasure : 4); k++) {
						// through measures in a hypermeasure
						Track t = s.getMeasure(i*4+k).getStaff(0).getTrack(0);
						
						for (int j=0; j<t.size(); j++) {
							int noteDur = -1;
							double duration = -1;
							int interval = 0;
							
							// noteIndex runs across all measures of the group, so one set of cuts
							// spans measure boundaries and a note's length is not limited by its
							// own measure.
							if (noteIndex == 0) {
								interval = (noteIndex == numNoteInHyperMeasure-1) ? numSlot+1 : slotsPick[noteIndex];
							} else if (noteIndex == numNoteInHyperMeasure-1) {
								interval = numSlot+1 - slotsPick[noteIndex-1];
							} else {
								interval = slotsPick[noteIndex] - slotsPick[noteIndex-1];
							}
							
							// Slot length is 4 times the beat unit for a full group, or 4 times
							// the measure count for the last group, divided by the slot count. If
							// getBeatUnitInt returns 4, a full group gives 16/64 = 0.25; a
							// one-measure remainder gives 4/16 = 0.25.
							duration = interval * (4.0 * ((i == numHyperMeasure-1) ? numLastHyperMeasure : GlobalEnvironment.getGlobalEnv().getBeatUnitInt()) / (numSlot+1)) ; 
							// noteDur is computed only for the log output and is not written to
							// any note.
							noteDur = baseNoteDur - ((int) (Math.log(duration) / Math.log(2))) - 1;
							
							if (noteIndex != numNoteInHyperMeasure-1) {
								System.out.println("note: " + noteIndex + " interval : " + interval + ", slot picked : " + slotsPick[noteIndex] + " duration: " + duration + " NoteDur: " + noteDur);
							} else {
								System.out.println("note: " + noteIndex + " interval : " + interval + ", slot picked : " + (numSlot+1) + " duration: " + duration + " NoteDur: " + noteDur);
							}
							
							// The clone is addressed with the original's measure and note indices,
							// so both must share the same layout.
							result.getMeasure(i*4+k).getStaff(0).getTrack(0).getNote(j).setDurationData(duration);
							result.getMeasure(i*4+k).getStaff(0).getTrack(0).getNote(j).setHoldData(duration);
							NoteFactory.updateFromDur(result.getMeasure(i*4+k).getStaff(0).getTrack(0).getNote(j));
							
							int randomDynamic = rgen.nextInt(8) + 1;
							result.getMeasure(i*4+k).getStaff(0).getTrack(0).getNote(j).setDynamic(randomDynamic);
							
							noteIndex++;
						}
					}
				}
			}
			return new NotationScore(NotationUtils.retranscribeScore(result));
			
		} else {
			// For regular patterns
			Event[] events = new Event[p.size()];
		    // Each position gets a uniformly random entry of NOTES and AMPS plus 1.0F, keeping
		    // only the input's sound index at that position; the input pattern is left as it is.
		    for (int i=0; i<p.size(); i++) {
		        events[i] = new Event(PatternConstants.NOTES[(int) (Math.random()*PatternConstants.NOTES.length)], 
		        		PatternConstants.AMPS[(int) (Math.random()*PatternConstants.AMPS.length)], 1.0F, p.getSoundIndices()[i]);
		    }
		    return new Pattern(events);
		}
	}

	@Override
	public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {
		return null;
	}

	@Override
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.DIFFERENTIATE;
	}

}
