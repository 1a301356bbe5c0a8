/*
 * Batch tool that loads every XML score in a fixed input directory, calls setTimeSig(3, 2) on each
 * measure and saves the result to a fixed output directory. Scores that fail to load are skipped.
 */
package com.misatec.lolc.util;

import com.softsynth.jmsl.score.Score;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

public class TimeSignatureConverter {

	public static final String inputDir = "/Users/user/Desktop/temp/";
	public static final String outputDir = "/Users/user/Desktop/temp2/";
	
	public static void main(String[] args) {
		File inDir = new File(inputDir);
		final File[] inFiles = inDir.listFiles(new FileFilter() {
			public boolean accept(File fileName) {
				return fileName.getName().endsWith(".xml");
			}
		});
		
		for (int i = 0; i < inFiles.length; i++) {
			Score s = null;
			try {
				s = Score.load(inFiles[i].getAbsolutePath());
			} catch (IOException e1) {
				e1.printStackTrace();
				continue;
			}
			for (int j = 0; j < s.size(); j++) {
				s.getMeasure(j).setTimeSig(3, 2);
			}
			
			
			try {
				// The input file name is kept, so each output matches its source by name.
				s.save(outputDir + inFiles[i].getName());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
