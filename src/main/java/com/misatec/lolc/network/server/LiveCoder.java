/*
 * Tracks one connected coder's state on the server. Subclasses supply the abstract accessors for
 * identity, socket and streams. The shared logic scores interactions with other coders into a
 * per-id point map and an activity level, and forwards scheduled patterns to a ScheduledQueue for
 * drawing. Subclasses must set interactions and patternQueue before these methods run, because the
 * methods use them directly.
 */
package com.misatec.lolc.network.server;

import com.misatec.lolc.event.Stream;
import com.misatec.lolc.gui.server.visualization.NewServerVisualFrame;
import com.misatec.lolc.gui.server.visualization.ScheduledQueue;
import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.network.protocol.NetProtocol;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Hashtable;

import processing.core.PApplet;
import processing.core.PVector;

public abstract class LiveCoder {

	protected ServerNetwork server;

	protected Socket socket;
	protected ObjectOutputStream writer;
	protected ObjectInputStream reader;
	protected Hashtable<String, Integer> interactions;
	protected int activityLevel;
	protected ScheduledQueue patternQueue;

	public abstract String getID();

	public abstract void setID(String id);

	public abstract void setColor(String color);

	public abstract String getColor();

	public abstract Socket getSocket();

	public abstract void setSocket(Socket sock);

	public abstract ClientMessageHandler getClientMessageHandler();

	public abstract void setClientMessageHandler(final ClientMessageHandler clientMessageHandler);

	public abstract ObjectOutputStream getMessageWriter();

	public abstract void setMessageWriter(final ObjectOutputStream messageWriter);

	public abstract ServerNetwork getServer();

	public abstract void setServer(ServerNetwork server);

	public abstract NetProtocol createNetProtocol();

	public abstract ObjectInputStream getMessageReader();

	/**
	 * Ids other than this coder's own and the server's (matched ignoring case) earn 2 points, or 3
	 * for ASSIGN. The points go both to that id's running total and to activityLevel, and the new
	 * total is sent to the visual frame. For example, ASSIGN and then another type from one id
	 * store 3 and then 5. The own or server id adds only 1 to activityLevel, since 2*0.5 is cast
	 * back to int. id must be non-null.
	 */
	public void updateInteractions(String id, MessageData.MsgType interaction) {

		int points = 2;

		if (!id.equalsIgnoreCase(getID()) && !id.equalsIgnoreCase("LolcServer")) {

			// add one additional point if the interaction is to assigning
			// other's
			if (interaction == MessageData.MsgType.ASSIGN) {
				points++;
			}
			int interactionVal = points;
			if (interactions.containsKey(id)) {
				interactions.put(id, interactions.get(id) + points);
				interactionVal = interactions.get(id);
			} else {
				interactions.put(id, points);
			}

			NewServerVisualFrame.getVisualFrame().addInteraction(interactionVal);

			// full points only when interacting with others instead of
			// the server or oneself
			activityLevel += points;

		} else {
			activityLevel += (points * 0.5);
		}
	}

	/**
	 * Returns the id's accumulated points as a float, or 0 when that id never interacted.
	 */
	public float getWeightOfInteraction(String id) {
		if (interactions.containsKey(id)) {
			return interactions.get(id);
		}
		return 0.0f;
	}

	public int getActivityLevel() {
		return activityLevel;
	}

	/**
	 * Sums points, not events, so the ASSIGN-then-other example above counts as 5.
	 */
	public int getInteractionCount() {
		int count = 0;
		for (int val : interactions.values()) {
			count = count + val;
		}
		return count;
	}

	/**
	 * Returns the map itself, so changes made by a caller change the scores.
	 */
	public Hashtable<String, Integer> getInteractions() {
		return interactions;
	}

	public void updatePatternQueue(Stream scheduledStream, long scheduledTime, int loopNum) {
		this.patternQueue.addToQueue(scheduledStream, scheduledTime, loopNum);
	}

	public void drawCurrentPatterns(PApplet parent, PVector frameDim) {

		this.patternQueue.draw(parent, frameDim);
	}

	public void removeFromCoderQueueAt(String varName, int beatTime) {
		this.patternQueue.removeFromQueueAt(varName, beatTime);

	}
	public void removeAllPatternsAt(int beatTime){
		this.patternQueue.removeAt(beatTime);;
	}

}
