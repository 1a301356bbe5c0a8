package com.misatec.lolc.sound;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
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

	protected BufferedStream(LinkedList<BufferedSound> sound) {
		this(sound, null, "");
		final Event e = new Event(GlobalEnvironment.getGlobalEnv()
				.getBeatClock().getShortestNote()
				/ GlobalEnvironment.getGlobalEnv().getBeatUnitInt(),
				0.17782794f, 1.0f, false);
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
	
	protected BufferedStream(AssignMessage data) {
		this(null, data.getPattern(), data.getVarName());
		userName = data.getUserID();
		soundPath =  data.getSoundPaths();
		children = data.getStreamChildren();
		parents = data.getStreamParents();
		op = data.getStreamOp();
		scheduledTimeList = null; 
		numTimeScheduled = 0;

		creationTime = (data.getStreamCreationTime()>0? 
								data.getStreamCreationTime() : 
								LOLCClock.getSystemTimeMillis());
	}
	protected BufferedStream(LinkedList<BufferedSound> retrieveBufferedSounds,
			Pattern pattern, String varName, LinkedList<String> streamParents,
			LinkedList<String> streamChildren, LolcMethod.Method streamOp,
			LinkedList<Long> streamScheduledTimes, int numTimeStreamScheduled,
			long streamCreationTime) {
		 super(retrieveBufferedSounds,
				pattern, varName, streamParents,
				streamChildren, streamOp,
				streamScheduledTimes, numTimeStreamScheduled,
				streamCreationTime);
	}

	public static BufferedStream newBufferedStream(LinkedList<BufferedSound> sound) {
		final BufferedStream object = new BufferedStreamJS(sound);
		return object;
	}

	public static BufferedStream newBufferedStream(LinkedList<BufferedSound> soundIn, Pattern pattern, String name) {
		final BufferedStream object = new BufferedStreamJS(soundIn, pattern, name);
		return object;
	}

	public static BufferedStream newBufferedStream(LinkedList<BufferedSound> soundIn, Pattern pattern, String name,
			LinkedList<String> parents, LinkedList<String> children, LolcMethod.Method op,
			LinkedList<Long> streamScheduledTimes, int numTimeScheduled) {
		final BufferedStream object = new BufferedStreamJS(soundIn, pattern, name, parents, children, op, streamScheduledTimes,
				numTimeScheduled);
		return object;
	}

	public static BufferedStream newBufferedStream(Stream stream) {
		final BufferedStream object = new BufferedStreamJS(stream);
		return object;
	}
	
	public static BufferedStream newBufferedStream(AssignMessage data) {
		final BufferedStream object = new BufferedStreamJS(data);
		return object;
	}

	public static Stream newBufferedStream(
			LinkedList<BufferedSound> retrieveBufferedSounds,
			Pattern pattern, String varName, LinkedList<String> streamParents,
			LinkedList<String> streamChildren, LolcMethod.Method streamOp,
			LinkedList<Long> streamScheduledTimes, int numTimeStreamScheduled,
			long streamCreationTime) {
		final BufferedStream object = new BufferedStreamJS(retrieveBufferedSounds,
				 pattern,  varName,  streamParents,
				 streamChildren,  streamOp,
				 streamScheduledTimes,  numTimeStreamScheduled,
				 streamCreationTime);
		return object;
	}

	@Override
	public abstract void sendEvent(int i, int j, boolean b, int out, boolean taggedForCurrentUser) throws IOException;
	
	/**
	 * Kill the stream now
	 * 
	 */
	@Override
	public abstract void sendKill(int k) throws IOException;
}
