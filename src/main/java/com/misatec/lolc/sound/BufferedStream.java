/*
 * Abstract Stream subclass for sample-based streams: each constructor forwards its arguments to
 * the matching Stream constructor, and every static newBufferedStream factory builds a
 * BufferedStreamJS from the same arguments, so callers get that concrete subclass without naming
 * it. Sending and killing events are left to subclasses.
 */
package com.misatec.lolc.sound;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.network.protocol.AssignMessage;
import com.misatec.lolc.sound.jsyn.BufferedStreamJS;
import com.misatec.lolc.util.LOLCClock;

import java.io.IOException;
import java.util.LinkedList;

/**
 * An object that messages sounds and patterns to the server, for scheduling.
 */
public abstract class BufferedStream extends Stream {

	/**
	 * Starts with a null pattern and an empty name, then gives the stream a single event lasting
	 * the beat clock's shortest note divided by the beat unit, at mezzo forte.
	 */
	protected BufferedStream(LinkedList<BufferedSound> sound) {
		this(sound, null, "");
		final Event e = new Event(GlobalEnvironment.getGlobalEnv()
				.getBeatClock().getShortestNote()
				/ GlobalEnvironment.getGlobalEnv().getBeatUnitInt(),
				PatternConstants.MEZO_FORTE, 1.0f, false);
		// Assigned after the delegated call because that call passes a null pattern; without this
		// line the stream would have no events to play.
		pattern = new Pattern(new Event[] { e });
	}

	protected BufferedStream(LinkedList<BufferedSound> soundIn, Pattern pattern, String name) {
		super(soundIn, pattern, name);
	}

	protected BufferedStream(LinkedList<BufferedSound> soundIn, Pattern pattern, String name, LinkedList<String> parents,
			LinkedList<String> children, LolcMethod.Method op, LinkedList<Long> streamScheduledTimes,
			int numTimeScheduled) {
		super(soundIn, pattern, name, parents, children, op, streamScheduledTimes, numTimeScheduled);
	}

	protected BufferedStream(Stream stream) {
		super(stream);		
	}
	
	/**
	 * Passes null sounds, so only the sound paths carried by the message identify the samples.
	 */
	protected BufferedStream(AssignMessage data) {
		this(null, data.getPattern(), data.getVarName());
		userName = data.getUserID();
		soundPath =  data.getSoundPaths();
		children = data.getStreamChildren();
		parents = data.getStreamParents();
		op = data.getStreamOp();
		// Scheduling history from the message is discarded, so the rebuilt stream starts with no
		// scheduled times and a count of zero.
		scheduledTimeList = null; 
		numTimeScheduled = 0;

		// A creation time of zero or less in the message falls back to the current system time.
		creationTime = (data.getStreamCreationTime()>0? 
								data.getStreamCreationTime() : 
								LOLCClock.getSystemTimeMillis());
	}
	protected BufferedStream(LinkedList<BufferedSound> sounds,
			Pattern pattern, String varName, LinkedList<String> streamParents,
			LinkedList<String> streamChildren, LolcMethod.Method streamOp,
			LinkedList<Long> streamScheduledTimes, int numTimeStreamScheduled,
			long streamCreationTime) {
		 super(sounds,
				pattern, varName, streamParents,
				streamChildren, streamOp,
				streamScheduledTimes, numTimeStreamScheduled,
				streamCreationTime);
	}

	public static BufferedStream newBufferedStream(LinkedList<BufferedSound> sound) {
		return new BufferedStreamJS(sound);
	}

	public static BufferedStream newBufferedStream(LinkedList<BufferedSound> soundIn, Pattern pattern, String name) {
		return new BufferedStreamJS(soundIn, pattern, name);
	}

	public static BufferedStream newBufferedStream(LinkedList<BufferedSound> soundIn, Pattern pattern, String name,
			LinkedList<String> parents, LinkedList<String> children, LolcMethod.Method op,
			LinkedList<Long> streamScheduledTimes, int numTimeScheduled) {
		return new BufferedStreamJS(soundIn, pattern, name, parents, children, op, streamScheduledTimes,
				numTimeScheduled);
	}

	public static BufferedStream newBufferedStream(Stream stream) {
		return new BufferedStreamJS(stream);
	}
	
	public static BufferedStream newBufferedStream(AssignMessage data) {
		return new BufferedStreamJS(data);
	}

	/**
	 * Declared to return Stream, though the object built is a BufferedStreamJS.
	 */
	public static Stream newBufferedStream(
			LinkedList<BufferedSound> sounds,
			Pattern pattern, String varName, LinkedList<String> streamParents,
			LinkedList<String> streamChildren, LolcMethod.Method streamOp,
			LinkedList<Long> streamScheduledTimes, int numTimeStreamScheduled,
			long streamCreationTime) {
		return new BufferedStreamJS(sounds,
				 pattern,  varName,  streamParents,
				 streamChildren,  streamOp,
				 streamScheduledTimes,  numTimeStreamScheduled,
				 streamCreationTime);
	}

	/**
	 * Subclasses decide how the pattern's events reach the sound engine for the given loop count,
	 * beat, preview flag and output.
	 */
	@Override
	public abstract void sendEvent(int numLoop, int numBeat, boolean isPreview, int out, boolean kill) throws IOException;
	
	/**
	 * Kill the stream now
	 * 
	 */
	@Override
	public abstract void sendKill(int numBeat) throws IOException;
}
