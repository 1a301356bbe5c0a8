/*
 * Base for playable streams: holds a Pattern, a list of Sounds with a matching list of their path
 * names, and lineage data such as parent and child names, the creating method and scheduled times.
 * The shorter constructors all chain into the full one, which stamps creationTime with
 * LOLCClock.getSystemTimeMillis() when none is given. Subclasses supply sendEvent and sendKill,
 * which carry the actual sending.
 */
package com.misatec.lolc.event;

import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.util.LOLCClock;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;

public abstract class Stream {


	private static final long serialVersionUID = 6362478078746719287L;
	protected int beat;
	protected Pattern pattern;
	/**
	 * Raw list; getSound and getSoundBufs cast each element to Sound.
	 */
	protected LinkedList sound;
	/**
	 * Kept in step with sound by the constructor, addSound and removeSound; setSoundPaths replaces
	 * it without touching sound.
	 */
	protected LinkedList<String> soundPath;
	protected boolean isRunning;
	protected String varName;					// stream Name (Stream name should
												// be equal to the name in the
												// environment.
	protected String userName;					// user environment name

	protected long creationTime;

	protected LolcMethod.Method op;              // operation method that created
											// this stream

	protected LinkedList<String>	parents;				// method parents

	protected LinkedList<String>	children;				// streams created from
															// this stream

	protected LinkedList<Long> scheduledTimeList; // sorted scheduled times

	protected int numTimeScheduled;					// number of times
														 // scheduled

	public Stream() {
	}

	public Stream(LinkedList<? extends Sound> sound, Pattern pattern,
				  String name, LinkedList<String> parents,
				  LinkedList<String> children,
				  LolcMethod.Method op, LinkedList<Long> scheduledTimes,
				  int numTimeScheduled, long creationTime) {
		this.sound = sound;
		this.pattern = pattern;
		varName = name;
		beat = 0;
		// With a null sound list soundPath also stays null.
		if (sound != null) {
			soundPath = new LinkedList<String>();
			for (int i = 0; i < sound.size(); i++)
				soundPath.add(sound.get(i).getPathName());
		}

		this.creationTime = creationTime;
		this.parents = parents;
		this.op = op;
		this.scheduledTimeList = scheduledTimes;
		this.numTimeScheduled = numTimeScheduled;
		this.children = children;
	}

	public Stream(LinkedList<? extends Sound> sound, Pattern pattern,
		  String name, LinkedList<String> parents,
		  LinkedList<String> children,
		  LolcMethod.Method op, LinkedList<Long> streamScheduledTimes, int numTimeScheduled) {
		// The creation time is taken when this constructor runs.
		this(sound, pattern, name, parents, children, op, streamScheduledTimes,
			 numTimeScheduled, LOLCClock.getSystemTimeMillis());

	}

	public Stream(LinkedList<? extends Sound> sound, Pattern pattern,
			String name) {
		// A stream built this way starts with no lineage, no scheduled times and a zero schedule
		// count.
		this(sound, pattern, name, null, null, null, null, 0);
	}

	/**
	 * Copy constructor
	 */
	public Stream(Stream s) {
		// The copy shares the Sound objects in a new list, gets a deep copy of the pattern and
		// keeps the name, while lineage, op and scheduled times start empty and creationTime is
		// the moment of copying.
		this(new LinkedList(s.getSounds()),
				new Pattern(s.getPattern()), s.getVarName(), null, null, null, null, 0);
	}

	public int getPatternLength() {
		return pattern.getEvents().length;
	}

	// ------------------------------------------------------------ Bean Methods

	public long getBeat() {
		return beat;
	}

	public void setBeat(int beat) {
		this.beat = beat;
	}

	public Sound getSound(int index) {
		return (Sound) sound.get(index);
	}

	public LinkedList<? extends Sound> getSounds() { return sound; }

	public void addSound(Sound sound) {
		this.sound.add(sound);
		this.soundPath.add(sound.getPathName());
	}

	/**
	 * Each list drops only its first match, the sound by equals and the path by string equality,
	 * so if two sounds share a path the path entry removed may be the other sound's.
	 */
	public void removeSound(Sound sound) {
		this.sound.remove(sound);
		this.soundPath.remove(sound.getPathName());
	}

	/**
	 * Buffer numbers come out in the same order as the sound list.
	 */
	public int[] getSoundBufs() {
		int[] bufs = new int[sound.size()];
		for (int i = 0; i < sound.size(); i++) {
			bufs[i] = ((Sound) sound.get(i)).getBufNum();
		}
		return bufs;
	}

	public LinkedList<String> getSoundPaths() {
		return soundPath;
	}

	public void setSoundPaths(LinkedList<String> soundPath) {
		this.soundPath = soundPath;
	}

	/**
	 * The array's entries are copied into a new list, so later changes to the array do not reach
	 * it.
	 */
	public void setSoundPaths(String[] soundPath) {
		this.soundPath = new LinkedList<String>();
		for (int i = 0; i < soundPath.length; i++)
			this.soundPath.add(soundPath[i]);
	}

	public int getNumSound() {
		return sound.size();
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

	public void setVarName(String name) {
		this.varName = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	public LolcMethod.Method getOp() {
		return op;
	}

	public void setOp(LolcMethod.Method methodName) {
		this.op = methodName;
	}

	/**
	 * Creates an empty list on first use, so this never returns null and callers may add to the
	 * returned list directly; getChildren works the same way.
	 */
	public LinkedList<String> getParents() {
		if (parents == null)
			parents = new LinkedList<String>();
		return parents;
	}

	public void setParents(LinkedList<String> parents) {
		this.parents = parents;
	}

	public void addParent(String parent) {
		if (parents == null)
			parents = new LinkedList<String>();
		// Names already present are skipped, so each parent appears once; addParents and addChild
		// follow the same rule.
		if (!parents.contains(parent))
			parents.add(parent);
	}

	public void addParents(LinkedList<String> parents) {
		if (this.parents == null)
			this.parents = new LinkedList<String>();
		for(String p : parents) {
			if (!this.parents.contains(p))
				this.parents.add(p);
		}
	}

	/**
	 * Clears the list in place, so any reference obtained from getParents also sees it empty.
	 */
	public void deleteParents() {
		if (parents != null)
			parents.clear();
	}

	public LinkedList<String> getChildren() {
		if (children == null)
			children = new LinkedList<String>();
		return children;
	}

	public void setChildren(LinkedList<String> children) {
		this.children = children;
	}

	public void addChild(String child) {
		if (children == null)
			children = new LinkedList<String>();
		if (!children.contains(child))
			children.add(child);
	}

	public void deleteChildren() {
		if (children != null)
			children.clear();
	}

	/**
	 * Returns null until a list is set or a time is added.
	 */
	public LinkedList<Long> getScheduledTimes() {
		return scheduledTimeList;
	}

	public int getNumTimeScheduled() {
		return numTimeScheduled;
	}

	public void incNumTimeScheduled() {
		numTimeScheduled++;
	}

	public void setNumTimeScheduled(int numTimeScheduled) {
		this.numTimeScheduled = numTimeScheduled;
	}

	/**
	 * For example, adding 200 to [100, 300] gives [100, 200, 300].
	 */
	public void addScheduledTime(long scheduledTime) {
		if (scheduledTimeList == null)
			scheduledTimeList = new LinkedList<Long>();
		scheduledTimeList.add(scheduledTime);
		Collections.sort(scheduledTimeList);
	}

	public abstract void sendEvent(int numLoop, int numBeat, boolean isPreview,
			int out,
			boolean kill) throws IOException;

	public abstract void sendKill(int numBeat) throws IOException;

	/**
	 * The list is stored as given and not sorted, so callers must pass it already in order if the
	 * sorted order is relied upon.
	 */
	public void setScheduledTimes(LinkedList<Long> streamScheduledTimes) {
		this.scheduledTimeList = streamScheduledTimes;
	}

}
