/* Stand-in for JMSL's TimeSignature (com.softsynth.jmsl.util), which no registry serves: a
 * numerator and a denominator; getTotalTime() is the number of beats (numerator) in a measure. */
package com.softsynth.jmsl.util;

public class TimeSignature {
	private final int numerator;
	private final int denominator;

	public TimeSignature(int numerator, int denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
	}

	public int getNumerator() {
		return numerator;
	}

	public int getDenominator() {
		return denominator;
	}

	/** Beats per measure, counted in the denominator's note value. */
	public double getTotalTime() {
		return numerator;
	}
}
