/* Stand-in for old JSyn's SynthSampleQueue (com.softsynth.jsyn), which no registry serves: a sample
 * reader's queue. Queued sample data plays after what is already queued; clear drops what has not
 * played yet. Both act at their engine tick. */
package com.softsynth.jsyn;

public class SynthSampleQueue {
	private final SampleReader reader;
	// read and written on the engine thread only
	private int end;
	private int generation;

	SynthSampleQueue(SampleReader reader) {
		this.reader = reader;
	}

	public void clear(int time) {
		reader.context.schedule(time, () -> {
			generation++;
			end = time;
		});
	}

	/** The last argument's meaning is not implied by the callers (always 16); it is ignored. */
	public void queue(int time, SynthSample sample, int startFrame, int numFrames, int unused) {
		reader.context.schedule(time, () -> {
			int begin = Math.max(time, end);
			end = begin + (int) Math.round(numFrames / sample.frameRate * reader.context.getTickRate());
			if (begin == time) {
				reader.play(begin, sample);
				return;
			}
			int queuedIn = generation;
			reader.context.schedule(begin, () -> {
				if (queuedIn == generation)
					reader.play(begin, sample);
			});
		});
	}
}
