/*
 * Describes a variable assignment sent as type ASSIGN: the assigned name, its pattern, the
 * stream's parent, child and sound-path lists, and the stream operation. Four constructors build
 * on each other, each adding a few fields to what the shorter one sets, so fields a call doesn't
 * cover keep the defaults of the base constructor. Getters hand out the stored lists themselves,
 * so a caller that edits one changes the message.
 */
package com.misatec.lolc.network.protocol;

import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.util.features.LolcSoundFeatures;

import java.util.LinkedList;

public class AssignMessage extends MessageData {
	private static final long serialVersionUID = -5925152660041689357L;
	
	protected Pattern pattern;
	protected String varName;
	protected LinkedList<String> streamParents;
	protected LinkedList<String> soundPaths;
	protected LinkedList<String> streamChildren;
	protected LolcMethod.Method streamOp;
	/**
	 * Kept apart from streamScheduledTimeList; nothing here keeps the count and the list's size in
	 * step.
	 */
	protected int numTimeStreamScheduled;
	protected LinkedList<Long> streamScheduledTimeList;
	protected long streamCreationTime;
	protected LolcSoundFeatures streamSoundFeatures;
	/**
	 * Boxed so null can mean no value: it is set only by the twelve-argument constructor or by
	 * setFilePathValue.
	 */
	protected Integer filePathValue;
	
	/**
	 * Base constructor, with parameters in the order parents, children, then sound paths. It
	 * clears every scheduling and sound field (count 0, list null, creation time 0, features and
	 * file path null), which the longer constructors then overwrite.
	 */
	public AssignMessage(String userID, String code, String varName, Pattern pattern, LinkedList<String> streamParents, LinkedList<String> streamChildren, LinkedList<String> soundPaths, LolcMethod.Method op) {
		super(userID, code, MsgType.ASSIGN);
		this.pattern = pattern;
		this.varName = varName;
		this.streamOp = op;
		this.streamParents = streamParents;
		this.streamChildren = streamChildren;
		this.soundPaths = soundPaths;
		this.numTimeStreamScheduled = 0;
		this.streamScheduledTimeList = null;
		this.streamCreationTime = 0;
		this.streamSoundFeatures = null;
		this.filePathValue = null;
	}
	
	/**
	 * Adds the schedule: the count and time list are written after the base call, replacing its 0
	 * and null.
	 */
	public AssignMessage(String userID, String code, String varName, Pattern pattern, LinkedList<String> streamParents, LinkedList<String> streamChildren, LinkedList<String> soundPaths, LolcMethod.Method op, int numTimeStreamScheduled, LinkedList<Long> streamScheduledTimeList) {
		this(userID, code, varName, pattern, streamParents, streamChildren, soundPaths, op);
		this.streamScheduledTimeList = streamScheduledTimeList;
		this.numTimeStreamScheduled = numTimeStreamScheduled;
	}
	
	/**
	 * Adds creation time on top of the schedule; sound features and file path stay null.
	 */
	public AssignMessage(String userID, String code, String varName, Pattern pattern, LinkedList<String> streamParents, LinkedList<String> streamChildren, LinkedList<String> soundPaths, LolcMethod.Method op, int numTimeStreamScheduled, LinkedList<Long> streamScheduledTimeList, long streamCreationTime) {
		this(userID, code, varName, pattern, streamParents, streamChildren, soundPaths, op, numTimeStreamScheduled, streamScheduledTimeList);
		this.streamCreationTime = streamCreationTime;
	}
	
	/**
	 * Adds file path and sound features but leaves creation time at 0; the int file path is boxed,
	 * so getFilePathValue then returns non-null.
	 */
	public AssignMessage(String userID, String code, String varName, Pattern pattern, LinkedList<String> streamParents, LinkedList<String> streamChildren, LinkedList<String> soundPaths, LolcMethod.Method op, int numTimeStreamScheduled, LinkedList<Long> streamScheduledTimeList, int filePathValue, LolcSoundFeatures soundFeatures) {
		this(userID, code, varName, pattern, streamParents, streamChildren, soundPaths, op, numTimeStreamScheduled, streamScheduledTimeList);
		this.filePathValue = filePathValue;
		this.streamSoundFeatures = soundFeatures;
	}
	
	public Pattern getPattern() {
		return pattern;
	}
	public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}
	public String getVarName() {
		return varName;
	}
	public void setVarName(String varName) {
		this.varName = varName;
	}
	/**
	 * Returns the stored list, not a copy, so edits through it reach the message.
	 */
	public LinkedList<String> getStreamParents() {
		return streamParents;
	}
	public void setStreamParents(LinkedList<String> streamParents) {
		this.streamParents = streamParents;
	}
	public LinkedList<String> getSoundPaths() {
		return soundPaths;
	}
	public void setSoundPaths(LinkedList<String> soundPaths) {
		this.soundPaths = soundPaths;
	}
	public LinkedList<String> getStreamChildren() {
		return streamChildren;
	}
	public void setStreamChildren(LinkedList<String> streamChildren) {
		this.streamChildren = streamChildren;
	}
	public LolcMethod.Method getStreamOp() {
		return streamOp;
	}
	public void setStreamOp(LolcMethod.Method streamOp) {
		this.streamOp = streamOp;
	}
	public long getStreamCreationTime() {
		return streamCreationTime;
	}
	public void setStreamCreationTime(long streamCreationTime) {
		this.streamCreationTime = streamCreationTime;
	}

	public LolcSoundFeatures getStreamSoundFeatures() {
		return streamSoundFeatures;
	}

	public void setStreamSoundFeatures(LolcSoundFeatures streamSoundFeatures) {
		this.streamSoundFeatures = streamSoundFeatures;
	}
	
	public Integer getFilePathValue() {
		return filePathValue;
	}

	public void setFilePathValue(Integer filePathValue) {
		this.filePathValue = filePathValue;
	}
	
	public LinkedList<Long> getStreamScheduledTimeList() {
		return streamScheduledTimeList;
	}

	public void setStreamScheduledTimeList(LinkedList<Long> streamScheduledTimeList) {
		this.streamScheduledTimeList = streamScheduledTimeList;
	}

	public int getNumTimeStreamScheduled() {
		return numTimeStreamScheduled;
	}

	public void setNumTimeStreamScheduled(int numTimeStreamScheduled) {
		this.numTimeStreamScheduled = numTimeStreamScheduled;
	}
}
