/*
 * Fast Fourier transform of one block of samples, used by Features for the power and magnitude
 * spectra. The input is zero-padded to the next power of two N (optionally Hanning-windowed first)
 * and transformed in place by the iterative radix-2 Cooley-Tukey method. Both spectra hold the
 * first N/2 bins, from 0 Hz up to just below the Nyquist frequency.
 */
package com.misatec.lolc.util.features;

public class FFT {

	private double[] real;
	private double[] imaginary;

	public FFT(double[] realIn, double[] imaginaryIn, boolean inverse, boolean useHanningWindow) throws Exception {
		int n = 1;
		while (n < realIn.length) {
			n *= 2;
		}
		real = new double[n];
		imaginary = new double[n];
		for (int i = 0; i < realIn.length; i++) {
			// periodic Hanning window over the samples given, not over the padding
			double w = useHanningWindow ? 0.5 - 0.5 * Math.cos(2 * Math.PI * i / realIn.length) : 1.0;
			real[i] = realIn[i] * w;
			if (imaginaryIn != null) {
				imaginary[i] = imaginaryIn[i] * w;
			}
		}

		// bit-reversal permutation
		for (int i = 1, j = 0; i < n; i++) {
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			if (i < j) {
				double t = real[i]; real[i] = real[j]; real[j] = t;
				t = imaginary[i]; imaginary[i] = imaginary[j]; imaginary[j] = t;
			}
		}

		// butterflies; the inverse transform turns the twiddle the other way and scales by 1/N
		double sign = inverse ? 1.0 : -1.0;
		for (int len = 2; len <= n; len *= 2) {
			double angle = sign * 2 * Math.PI / len;
			for (int start = 0; start < n; start += len) {
				for (int k = 0; k < len / 2; k++) {
					double wr = Math.cos(angle * k);
					double wi = Math.sin(angle * k);
					int a = start + k;
					int b = a + len / 2;
					double br = real[b] * wr - imaginary[b] * wi;
					double bi = real[b] * wi + imaginary[b] * wr;
					real[b] = real[a] - br;
					imaginary[b] = imaginary[a] - bi;
					real[a] += br;
					imaginary[a] += bi;
				}
			}
		}
		if (inverse) {
			for (int i = 0; i < n; i++) {
				real[i] /= n;
				imaginary[i] /= n;
			}
		}
	}

	public double[] getMagnitudeSpectrum() {
		double[] magnitude = getPowerSpectrum();
		for (int i = 0; i < magnitude.length; i++) {
			magnitude[i] = Math.sqrt(magnitude[i]);
		}
		return magnitude;
	}

	public double[] getPowerSpectrum() {
		double[] power = new double[real.length / 2];
		for (int i = 0; i < power.length; i++) {
			power[i] = real[i] * real[i] + imaginary[i] * imaginary[i];
		}
		return power;
	}
}
