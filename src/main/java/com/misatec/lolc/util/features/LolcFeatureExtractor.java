package com.misatec.lolc.util.features;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthException;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthSampleAIFF;
import com.softsynth.jsyn.SynthSampleWAV;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * this class starts the SynthEngine, takes a sound file, converts it into
 * double as well as extracts audio features--that is, zero crossing, centroid,
 * strongest frequency, rms and length--and returns them into an array. after
 * getting all features, synthengine should be stopped.
 **/

public class LolcFeatureExtractor {

  SynthContext synthContext;
  double samples[];
  double[] features;
  InputStream stream;

  /**
   * Must be called before loadFilesAndGetFeatures, which needs synthContext to build the sample
   * readers.
   */
  public void start() {

    Synth.requestVersion(142);
    synthContext = new SynthContext();

    // Start Engine for device Id 0.
    synthContext.startEngine(0);
  }

  /**
   * The stream is opened before the type check and is never closed here.
   */
  public double[] loadFilesAndGetFeatures(String fileName) throws Exception {
    stream = new BufferedInputStream(new FileInputStream(fileName));
    try {
      // File type is chosen from the file name; any other type only shows an error, leaving
      // samples unchanged, possibly null.
      switch (SynthSample.getFileType(fileName)) {
      case 1: // AIFF
        SynthSampleAIFF sampleAIFF = new SynthSampleAIFF(synthContext);

        // Reads the stream data as 16-bit signed linear points.
        short[] shrtAIFFData = sampleAIFF.loadShorts(stream, true);

        samples = new double[shrtAIFFData.length];
        for (int i = 0; i < shrtAIFFData.length; i++) {
          samples[i] = shrtAIFFData[i];
        }
        break;

      case 2: // WAV
        SynthSampleWAV sampleWAV = new SynthSampleWAV(synthContext);
        short[] shrtWAVData = sampleWAV.loadShorts(stream, true);

        samples = new double[shrtWAVData.length];
        for (int i = 0; i < shrtWAVData.length; i++) {
          samples[i] = shrtWAVData[i];
        }
        break;

      default:
        SynthAlert.showError("Unrecognized sample file suffix on " + fileName);
        break;
      }
    } catch (IOException e) {
      SynthAlert.showError(e);
    }
    features = Features.getFeatures(samples);
    return features;
  }

  /**
   * Call after all extraction is done; engine errors are shown, not rethrown.
   */
  public void stop() {
    try {
      synthContext.stopEngine();
      synthContext.delete();
    } catch (SynthException e) {
      SynthAlert.showError(e);
    }
  }

  public static void main(String argv[]) throws Exception {
    LolcFeatureExtractor extractor = new LolcFeatureExtractor();
    extractor.start();

    String fileName = "./lib/sound/p2.wav";
    double[] extractedFeatures = extractor.loadFilesAndGetFeatures(fileName);

    // Index 0 is the zero crossing count, printed under the label noise.
    System.out.println("features - noise: " + extractedFeatures[0] + " spectralCentroid: "
    + extractedFeatures[1] + "strongestFrequency: " + extractedFeatures[2]);
    extractor.stop();
  }
}
