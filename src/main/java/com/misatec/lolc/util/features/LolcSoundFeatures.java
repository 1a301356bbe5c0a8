package com.misatec.lolc.util.features;

import java.io.Serializable;

/**
 * This class is aimed to hold all audio features that a sound-pattern has
 * 
 *        Currently, the main features are amplitude, spectral centroid and
 *        strongest frequency
 */

public class LolcSoundFeatures implements Serializable {

	/**
	 * Kept fixed so serialized feature maps written by saveToFile stay readable after changes to
	 * this class.
	 */
	private static final long serialVersionUID = -1072542124901268515L;

	/*
	 * define all audio features for a sound pattern here. So far, we have
	 * amplitude, spectral centroid and strongest frequency.
	 */

	private String fileName;
	/**
	 * Plain doubles with no range check; zero is the default when the no-argument constructor is
	 * used.
	 */
	private double amplitude;
	private double specCentroid;
	private double strongestFreq;

	public LolcSoundFeatures() {
		
	}
	
	/**
	 * fileName stays null with this constructor; set it separately with setFileName.
	 */
	public LolcSoundFeatures(double amp, double specCentroid, double strongestFreq) {
		super();
		this.amplitude = amp;
		this.specCentroid = specCentroid;
		this.strongestFreq = strongestFreq;
		
		System.out.println("amp = " +amp+ "\tsc = " + specCentroid);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public double getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(double amp) {
		this.amplitude = amp;
	}

	public double getSpecCentroid() {
		return specCentroid;
	}

	public void setSpecCentroid(double specCentroid) {
		this.specCentroid = specCentroid;
	}

	public double getStrongestFreq() {
		return strongestFreq;
	}

	public void setStrongestFreq(double strongestFreq) {
		this.strongestFreq = strongestFreq;
	}

}
