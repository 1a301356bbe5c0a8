/* Stand-in for old JSyn's SynthSample (com.softsynth.jsyn), which no registry serves: sample data
 * loaded from a 16-bit PCM file, mono or stereo; javax.sound.sampled decodes the file. The file name
 * last passed to getFileType on the same thread names the samples made after it, for the device
 * stand-in's printout. */
package com.softsynth.jsyn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public abstract class SynthSample {
	private static final ThreadLocal<String> lastFileName = new ThreadLocal<String>();

	private final AudioFileFormat.Type fileType;
	final String name;
	short[] data = new short[0];
	int channels;
	double frameRate;

	SynthSample(AudioFileFormat.Type fileType) {
		this.fileType = fileType;
		String fileName = lastFileName.get();
		this.name = fileName == null ? "(unnamed sample)" : new File(fileName).getName();
	}

	/** 1 for AIFF, 2 for WAV, 0 for anything else, by the file name's suffix. */
	public static int getFileType(String fileName) {
		lastFileName.set(fileName);
		String lower = fileName.toLowerCase();
		if (lower.endsWith(".aif") || lower.endsWith(".aiff"))
			return 1;
		if (lower.endsWith(".wav"))
			return 2;
		return 0;
	}

	/** Reads the whole file from the stream; it must be 16-bit PCM of this sample's file type. */
	public void load(InputStream stream) throws IOException {
		try {
			if (AudioSystem.getAudioFileFormat(stream).getType() != fileType)
				throw new IOException("not a " + fileType + " file");
			AudioInputStream in = AudioSystem.getAudioInputStream(stream);
			AudioFormat format = in.getFormat();
			if (format.getSampleSizeInBits() != 16
					|| (format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED))
				throw new IOException("not 16-bit PCM: " + format);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			byte[] b = bytes.toByteArray();
			short[] values = new short[b.length / 2];
			for (int i = 0; i < values.length; i++) {
				int lo = b[2 * i + (format.isBigEndian() ? 1 : 0)] & 0xff;
				int hi = b[2 * i + (format.isBigEndian() ? 0 : 1)];
				values[i] = (short) ((hi << 8) | lo);
			}
			data = values;
			channels = format.getChannels();
			frameRate = format.getFrameRate();
		} catch (UnsupportedAudioFileException e) {
			throw new IOException(e);
		}
	}

	public int getChannelsPerFrame() {
		return channels;
	}

	public int getNumFrames() {
		return channels == 0 ? 0 : data.length / channels;
	}

	/** Loads the stream and returns its sample values, channels interleaved. */
	short[] loadData(InputStream stream) throws IOException {
		load(stream);
		return data;
	}
}
