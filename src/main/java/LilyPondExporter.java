/*
 * Converts each listed score XML file into a LilyPond .ly file whose name has its digit spelled
 * out. Any duration error report from the writer goes to standard error. An IOException on one
 * file is printed, and the loop goes on with the next stub.
 */
import com.softsynth.jmsl.score.Score;
import com.softsynth.jmsl.score.util.LilyPondWriter;

import java.io.File;
import java.io.IOException;

public class LilyPondExporter {
	static String[] filestubs={"a2","a3","a4","a5","a6","bb2","bb3","bb4","bb5","bb6","c2","c3","c4","c5","c6","c7","d2","d3","d4","d5","d6","eb2","eb3","eb4","eb5","eb6","f2","f3","f4","f5","f6","g2","g3","g4","g5","g6","x1","x2","x3","x4","y1","y2","y3","y4","y5","y6","z1","z2","z3","z4","z5","z6","rest"};
	
	public static void main(String[] args) {
		Score score;
		for(int i=0; i<filestubs.length; i++){
			try {
				score=Score.load("lib/score/"+filestubs[i]+".xml");
				// convert turns a stub such as "c7" into "cseven", so the output file names hold
				// words, not digits.
				File outputfile=new File("/Users/someuser/Desktop/temp/"+convert(filestubs[i])+".ly");
				LilyPondWriter writer=new LilyPondWriter(score, outputfile);
				writer.write();
				// Duration errors don't stop the batch; they are only reported after the file has
				// been written.
				if(writer.durationErrorsInScore()){
					System.err.println(writer.getDurationErrorReport());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		
		/**
		 * Only the first digit found, from 1 up to 7, is spelled out, so a name like "x12" would
		 * give "xone2".
		 */
		private static String convert(String original){
			String na=original;
			if(na.contains("1")) {
				na=na.replace("1", "one"); return na;}
			else if(na.contains("2")) {
				na=na.replace("2", "two"); return na;}
			else if(na.contains("3")) {
				na=na.replace("3", "three"); return na;}
			else if(na.contains("4")) {
				na=na.replace("4", "four"); return na;}
			else if(na.contains("5")) {
				na=na.replace("5", "five"); return na;}
			else if(na.contains("6")) {
				na=na.replace("6", "six"); return na;}
			else if(na.contains("7")) {
				na=na.replace("7", "seven"); return na;}
			return na;
	}
}
