/*
 * Plays a group of streams as one: each given stream is turned into a BufferedStream by
 * BufferedStream.newBufferedStream, and sendEvent and sendKill pass the same arguments to every
 * member in array order. Only the implicit no-argument Stream constructor runs, so the inherited
 * Stream fields keep their default values.
 */
package com.misatec.lolc.event;

import com.misatec.lolc.sound.BufferedStream;

import java.io.IOException;
import java.util.LinkedList;

public class BufferedGroupStream extends Stream {

	private BufferedStream[] streams;

	// ----------------- Constructor

	public BufferedGroupStream(LinkedList<Stream> streams) {
		// The array gets exactly one slot per stream, filled in list order; an empty list gives an
		// empty group, and then sends do nothing.
		this.streams = new BufferedStream[streams.size()];

		for (int i = 0; i < streams.size(); i++) {
			this.streams[i] = BufferedStream.newBufferedStream(streams.get(i));
		}
	}

	/**
	 * The copy gets a new array of copied members, so an operation on the copy leaves bgs as it was.
	 */
	public BufferedGroupStream(BufferedGroupStream bgs) {
		this.streams = new BufferedStream[bgs.getStreams().length];

		for (int i = 0; i < streams.length; i++) {
			streams[i] = BufferedStream.newBufferedStream(bgs.getStream(i));
		}
	}

	public void sendKill(int numBeat) throws IOException {
		for (int i = 0; i < streams.length; i++) {
			streams[i].sendKill(numBeat);
		}
	}

	public void sendEvent(int numLoop, int numBeat, boolean isPreview,
			int out, boolean kill) throws IOException {

		for (int i = 0; i < streams.length; i++) {
			streams[i].sendEvent(numLoop, numBeat, isPreview, out, kill);
		}

	}

	// --------------- Bean Methods
	public BufferedStream[] getStreams() {
		return streams;
	}

	/**
	 * The caller's array is stored as given, not copied, so later changes to it change this group.
	 */
	public void setStreams(BufferedStream[] streams) {
		this.streams = streams;
	}

	public BufferedStream getStream(int index) {
		return streams[index];
	}

	/**
	 * An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException; the old member is
	 * replaced in place.
	 */
	public void setStream(BufferedStream stream, int index) {
		streams[index] = stream;
	}

	public int size() {
		return streams.length;
	}
}
