/*
 * Asks the server to play a named stream's pattern at a scheduled time for a number of loops. The
 * server echoes it and queues the stream, and for a stored stream it also records the time.
 */
package com.misatec.lolc.network.protocol;

import com.misatec.lolc.event.Pattern;

public class ScheduleMessage extends MessageData {

	private static final long serialVersionUID = 4329096712195475760L;

	/**
	 * Lets the server build the right stream class when the named stream is not in the table.
	 */
	public enum StreamType{BUFFERED_STREAM, NOTATION_STREAM};
	
	private Pattern 			pattern;
	private String 				varName;

	private long				scheduledTime;
	/**
	 * Holds the loop count given as loopCount, which is passed on to the coder's pattern queue.
	 */
	private int					loopTime;
	private StreamType			streamType;

	public ScheduleMessage(String userId, String code, String name, Pattern p, long schedTime, int loopCount, StreamType type){
		super(userId, code, MessageData.MsgType.SCHED);
		setPattern(p);
		setVarName(name);
		scheduledTime = schedTime;
		loopTime = loopCount;
		streamType = type;
	}

	public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}

	public Pattern getPattern() {
		return pattern;
	}

	public long getScheduledTime() {
		return scheduledTime;
	}

	public void setScheduledTime(long scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public int getLoopTime() {
		return loopTime;
	}

	public void setLoopTime(int loopTime) {
		this.loopTime = loopTime;
	}

	public StreamType getStreamType() {
		return streamType;
	}

	public void setStreamType(StreamType streamType) {
		this.streamType = streamType;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public String getVarName() {
		return varName;
	}
}
