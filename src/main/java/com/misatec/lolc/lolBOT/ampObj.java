package com.misatec.lolc.lolBOT;

/**
 * Holds one amplitude reading together with the measure, beat and sub beat it falls on; all fields
 * start at zero until they are set.
 */
public class ampObj {
	
	//holds the amplitude 
	 private float Amplitude;
	 
	//holds the beat the amplitude was played on
	private int BeatNum;
	
	//holds the sub beat the amplitude was played on
	private int SBeatNum;
	
	//holds the measure the amplitude was played in
	private int MeasureNum;
	
	//holds the number to keep track to the number of exact players playing
	private int numPlaying;
	
	protected void setMeasureNum(int measNum) {// sets the measure number
		this.MeasureNum = measNum;
	}
	
	protected void setBeatNum(int beatNum) {//sets the beat number
		this.BeatNum= beatNum;
	}
	protected void setSBeatNum(int sbeatNum) {//sets the sub beat number
		this.SBeatNum = sbeatNum;
	}
	
	protected void setAmplitude(float amplitude) { //sets the amp
		this.Amplitude = amplitude;
	}
	
	
	protected int getMeasureNum() { //return the measure number
		return MeasureNum;
	}

	protected int getBeatNum() { // return the beat number
		return BeatNum;
	}

	protected int getSBeatNum() {//return the sub beat number
		return SBeatNum;
	}

	protected float getAmplitude() {//return the amplitude number
		return Amplitude;
	}
	
	
	protected void setnumPlaying(int numPlaying) {//sets the number playing
		 this.numPlaying = numPlaying;
	 }
	 
	protected int getnumPlaying() {//gets the number playing
		 return numPlaying;
	 }

}
