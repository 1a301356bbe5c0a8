/*
 * Batch tool that transcribes each MIDI file in a fixed input directory into a score, trims it to
 * its first measure and saves it to a fixed output directory. A file that fails to transcribe is
 * skipped.
 */
package com.misatec.lolc.util;

import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.transcribe.BeatDivisionSchemeList;
import com.softsynth.jmsl.score.transcribe.TranscribeMidiFile;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class ScoreImporter {

	public static final String inputDir = "/Users/user/Desktop/midi-in/";
	public static final String outputDir = "/Users/user/Desktop/midi-out/";
	
	public static void main(String[] args) {
		File inDir = new File(inputDir);
		final File[] midiFiles = inDir.listFiles(new FileFilter() {
			public boolean accept(File fileName) {
				return fileName.getName().endsWith(".mid");
			}
		});
		
		for (int i = 0; i < midiFiles.length; i++) {
			BeatDivisionSchemeList.defaultSetup();
			TranscribeMidiFile t =
				new TranscribeMidiFile(midiFiles[i].getAbsolutePath());
			Score s = null;
			try {
				s = t.transcribe();
				
				// keep only the first measure
				while (s.size() > 1) {
					s.getScoreCollection().deleteMeasure(s.getMeasure(s.size() - 1));					
				}
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			
			try {
				// Output is named by loop index with no extension, so names follow listFiles order
				// and skipped files leave gaps.
				s.save(outputDir+i);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
