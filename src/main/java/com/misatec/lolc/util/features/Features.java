/*
 * Computes a five-value feature vector from raw audio samples: zero-crossing count, spectral
 * centroid in bin units, a frequency in hertz derived from that centroid, RMS level and duration
 * in seconds, all assuming a fixed 44100 Hz rate. getFeatures builds the power spectrum once
 * through FFT and passes it to both spectral steps, so the centroid must exist before its
 * conversion to hertz. extractPeaks and extractMagnitudeSpectrum are not used by getFeatures.
 */
package com.misatec.lolc.util.features;

import java.util.LinkedList;

public class Features {

  private static double sampling_rate = 44100.0;

  public static double[] getFeatures(double[] samples) throws Exception {
    
    double[] features = new double[5];
    
    // Slot order is fixed: 0 zero crossings, 1 centroid bin, 2 centroid in hertz, 3 RMS, 4
    // seconds.
    features[0] = extractZeroCrossings(samples, sampling_rate);
    double[] powerSpec = extractPowerSpectrum(samples);
    features[1] = extractSpectralCentroid(samples, powerSpec);
    // Takes the centroid computed on the line above, so these two steps cannot be reordered.
    features[2] = extractStrongestFreqViaSpecCent(sampling_rate, powerSpec, features[1]);
    features[3] = extractRMS(samples);
    features[4] = getLength(samples);
    
    return features;
  }

  public static double[] extractMagnitudeSpectrum(double[] soundSamplesDouble) throws Exception {
    FFT fft = new FFT(soundSamplesDouble, null, false, true);
    return fft.getMagnitudeSpectrum();
  }

  public static int extractPeaks(double[] soundSamplesDouble, double[] magSpectrum) throws Exception {

    final int peakThreshold = 10;
    double max = 0.0;

    double[] bins = magSpectrum;
    for (int i = 0; i < magSpectrum.length; i++) {
      if (magSpectrum[i] > max)
        max = magSpectrum[i];
    }
    // Peaks must exceed one tenth of the largest bin, e.g. a maximum of 50 sets the threshold to
    // 5.
    max /= peakThreshold;

    // local maxima method
    LinkedList<Double> val = new LinkedList<>();
    // The first and last bins are skipped because they lack a neighbour on one side.
    for (int i = 1; i < bins.length - 1; i++) {
      if ((bins[i - 1] < bins[i]) && (bins[i + 1] < bins[i]) && bins[i] > max)
        val.add(bins[i]);
    }

    // transform list to array
    Double[] ret_tmp = val.toArray(new Double[0]);
    double[] ret = new double[ret_tmp.length];

    // arrays were copied within the loop;
    for (int i = 0; i < ret.length; i++)
      ret[i] = ret_tmp[i];

    // Integer division of the peak count by 30, so 59 peaks yield 1 and fewer than 30 yield 0.
    return ret.length / 30;

  }

  public static double getLength(double[] samples) {
    // For example 88200 samples give 2.0 seconds.
    double lengthInSeconds = samples.length / sampling_rate;
    return lengthInSeconds;
  }

  public static double extractRMS(double[] soundSamplesDouble) throws Exception {
    double sum = 0;
    for (int i = 0; i < soundSamplesDouble.length; i++) {
      sum += Math.pow(soundSamplesDouble[i], 2);
    }
    // An empty array gives 0/0, so the result is NaN.
    double avg = sum / soundSamplesDouble.length;
    double rms = Math.sqrt(avg);
    return rms;
  }

  public static double extractZeroCrossings(double[] samples, double sampling_rate) throws Exception {
    long count = 0;
    // here we can add a condition, to find significant peaks and not the noise
    // ones around 0

    for (int samp = 0; samp < samples.length - 1; samp++) {
		// Sign changes count once each, and leaving zero counts too, so [1, 0, -1] yields one
		// crossing (0 to -1) while 1 to 0 is not counted.
		if ((samples[samp] > 0) && (samples[samp + 1] < 0))
			count++;
		else if ((samples[samp] < 0) && (samples[samp + 1] > 0))
			count++;
		else if ((samples[samp] == 0) && (samples[samp + 1] != 0))
			count++;
	}
    return count;
  }

  public static double[] extractPowerSpectrum(double[] samples) throws Exception {

    FFT fft = new FFT(samples, null, false, true);
    return fft.getPowerSpectrum();
  }

  public static double extractSpectralCentroid(double[] samples, double[] powerSpectrum) throws Exception {

    double total = 0; 
    double weighted_total = 0;

    for (int bin = 0; bin < powerSpectrum.length; bin++) {
      // Each bin is weighted by its index, so the centroid is a fractional bin number, not hertz.
      weighted_total += bin * powerSpectrum[bin];
      total += powerSpectrum[bin];
    }

    // An all-zero spectrum returns 0 instead of dividing by zero.
    if (total != 0)
      return weighted_total / total;
    else
      return 0;
  }

  public static double extractStrongestFreqViaSpecCent(double sampling_rate, double[] powerSpectrum, double spectralCentroid)
      throws Exception {

    // Maps the centroid bin onto 0 to Nyquist, e.g. bin 256 of 1024 at 44100 Hz gives 256/1024 *
    // 22050 = 5512.5 Hz.
    return spectralCentroid / powerSpectrum.length * (sampling_rate / 2);
  }
}
