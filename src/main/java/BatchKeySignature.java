/*
 * Loads each listed score XML file, puts one shared KeySignature object on staff 0 of each
 * measure, and saves the score under the same stub name in an output folder. An IOException on one
 * file is printed, and the loop goes on to the next stub.
 */
import com.softsynth.jmsl.score.KeySignature;
import com.softsynth.jmsl.score.Score;

import java.io.IOException;

public class BatchKeySignature {
	static String[] filestubs={"a2","a3","a4","a5","a6","bb2","bb3","bb4","bb5","bb6","c2","c3","c4","c5","c6","c7","d2","d3","d4","d5","d6","eb2","eb3","eb4","eb5","eb6","f2","f3","f4","f5","f6","g2","g3","g4","g5","g6","x1","x2","x3","x4","y1","y2","y3","y4","y5","y6","z1","z2","z3","z4","z5","z6","rest"};
	
	public static void main(String[] args) {
		KeySignature sig=new KeySignature();
		sig.setKeySignatureType(1);
		sig.setNumAccidentals(2);
		Score score;
		for(int i=0; i<filestubs.length; i++){
			try {
				score=Score.load("lib/score/"+filestubs[i]+".xml");
				for(int j=0; j<score.getScoreCollection().size(); j++){
					score.getMeasure(j).getStaff(0).setKeySignature(sig);
				}
				score.save("/Users/someuser/Desktop/temp/"+filestubs[i]+".xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Spells out the first digit found, checking from 1 up to 7, and replaces every copy of that
	 * digit. For example, "bb2" becomes "bbtwo", and "rest" has no digit so it comes back
	 * unchanged.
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
