/*
 * Randomly reorders a pattern. A notation score is cloned and rebuilt from its notes, its measures
 * or its four-measure groups in shuffled order; any other pattern has its events permuted
 * directly. Each branch fills an index array 0..n-1, swaps every slot with a randomly chosen slot,
 * and then copies items into the result in that index order. Notation results are retranscribed
 * before they are wrapped, so a note-level shuffle can get a fresh measure layout.
 */
package com.misatec.lolc.event.op.unary;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.util.NotationUtils;
import com.softsynth.jmsl.score.Note;
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.Track;

import java.util.LinkedList;
import java.util.Random;

/**
 * To shuffle a pattern into a random order. For a notation score the argument
 * gives the scale of shuffling (0 notes, 1 measures, otherwise hypermeasures
 * of four measures).
 */
public class Shuffle extends PatternOp {

	/**
	 * returns the method name
	 */
	public LolcMethod.Method getMethodName() {
		return LolcMethod.Method.SHUFFLE;
	}

	/**
	 * Evaluates the given pattern, for a single patterns.
	 */
	public Pattern eval(Pattern p, LinkedList<Float> params) {
		if (p instanceof NotationScore) {
			// Cloning leaves the caller's score untouched. The result is a new blank score with
			// the same number of staves, filled by the chosen branch.
			Score s = ((NotationScore) p).getClonedScore();
			Score result = new Score(s.getNumStaves(), 1400, 800, "blank", false);
			int opScale = paramToInt(params.get(0));
			// shuffle by individual notes (require retranscribe).
			if (opScale == 0) {
				int numNote = 0;
				LinkedList<Note> notes = new LinkedList<Note>();
				for (int i=0; i<s.size(); i++ ) {
					// Only staff 0, track 0 of each measure is read, so other staves and tracks
					// are dropped from the note-level result.
					Track t = s.getMeasure(i).getStaff(0).getTrack(0);
					for (int j=0; j<t.size(); j++) {
						notes.add(t.getNote(j));
						numNote++;

					}
				}

				int[] rand = new int[numNote];
				Random rgen = new Random();
				// rand starts as the identity order. The next loop only swaps entries, so rand
				// stays a permutation and every note is placed exactly once.
				for (int i=0; i<numNote; i++ ) {
					rand[i] = i;
				}
				for (int i=0; i<numNote; i++ ) {
					int randPos = rgen.nextInt(numNote);
					int temp = rand[i];
					rand[i] = rand[randPos];
					rand[randPos] = temp;
				}

				// One measure with the global time signature and the source's first key signature
				// is added up front. addNote then appends the notes in sequence, and
				// retranscription regroups them later.
				result.addMeasure(GlobalEnvironment.getGlobalEnv().getBeatPerMeasure(), GlobalEnvironment.getGlobalEnv().getBeatUnitInt());
				result.getMeasure(0).getStaff(0).setKeySignature(s.getMeasure(0).getStaff(0).getKeySignature());
				for (int i=0; i<numNote; i++ ) {
					// Tie-outs are cleared because a note's former tie partner is usually no
					// longer next to it after shuffling.
					notes.get(rand[i]).setTiedOut(false);
					result.addNote(notes.get(rand[i]));
				}

				// shuffle by measure.
			} else if (opScale == 1) {
				int numMeasure = s.size();
				int[] rand = new int[numMeasure];
				Random rgen = new Random();
				for (int i=0; i<numMeasure; i++ ) {
					rand[i] = i;
				}
				for (int i=0; i<numMeasure; i++ ) {
					int randPos = rgen.nextInt(numMeasure);
					int temp = rand[i];
					rand[i] = rand[randPos];
					rand[randPos] = temp;
				}

				for (int i=0; i<numMeasure; i++ ) {
					result.insertMeasure(s.getMeasure(rand[i]));
				}
				// shuffle by hypermeasure.
			} else {
				int numMeasure = s.size();
				// Measures are grouped in fours, and the extra last group holds the remainder.
				// With 10 measures there are 3 groups, and the last one holds measures 8 and 9.
				// With 8 measures the last group is empty and adds nothing.
				int numHyperMeasure = numMeasure / 4 + 1;
				int numLastHyperMeasure = numMeasure % 4;
				int[] rand = new int[numHyperMeasure];
				Random rgen = new Random();
				for (int i=0; i<numHyperMeasure; i++ ) {
					rand[i] = i;
				}
				for (int i=0; i<numHyperMeasure; i++ ) {
					int randPos = rgen.nextInt(numHyperMeasure);
					int temp = rand[i];
					rand[i] = rand[randPos];
					rand[randPos] = temp;
				}
				for (int i=0; i<numHyperMeasure; i++ ) {
					int currentHyperMeasure = rand[i];
					for (int j=0; j< ((currentHyperMeasure == numHyperMeasure - 1)? numLastHyperMeasure : 4); j++) {
						// Group g covers source measures 4g through 4g+3.
						result.insertMeasure(s.getMeasure(currentHyperMeasure * 4 + j));
					}
				}


			}

			return new NotationScore(NotationUtils.retranscribeScore(result));
		}
		else {

			// For an empty pattern every loop is skipped, so nextInt is never called with zero.
			int[] rand = new int[p.size()];
			Event[] events = new Event[p.size()];
			Random rgen = new Random();
			for (int i=0; i<p.size(); i++ ) {
				rand[i] = i;
			}
			for (int i=0; i<p.size(); i++ ) {
				int randPos = rgen.nextInt(p.size());
				int temp = rand[i];
				rand[i] = rand[randPos];
				rand[randPos] = temp;
			}

			for (int i=0; i<p.size(); i++ ) {
				events[i] = p.getEvent(rand[i]);
			}

			return new Pattern(events);
		}
	}

	/**
	 * Not used in this case
	 */
	public Pattern eval(Pattern p1, Pattern p2, LinkedList<Float> params) {

		return null;
	}

}
