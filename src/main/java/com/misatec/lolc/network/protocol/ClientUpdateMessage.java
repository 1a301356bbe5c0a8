/*
 * Resends an assignment as an update: the same fields as an assignment, but with no code and type
 * UPDATE_VAR.
 */
package com.misatec.lolc.network.protocol;

import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.language.symbol.LolcMethod;

import java.util.LinkedList;

public class ClientUpdateMessage extends AssignMessage {

	private static final long serialVersionUID = 9186271060852731033L;
	
	public ClientUpdateMessage(String userID, String varName, Pattern pattern, LinkedList<String> streamParents, LinkedList<String> streamChildren, LinkedList<String> soundPaths, LolcMethod.Method op, int numTimeStreamScheduled, LinkedList<Long> streamScheduledTimeList) {
		super(userID, null, varName, pattern, streamParents, streamChildren, soundPaths, op, numTimeStreamScheduled, streamScheduledTimeList);
		// Must follow the super call, which sets the type to ASSIGN.
		this.msgType = MsgType.UPDATE_VAR;
	}
	
	/**
	 * Copies field references from an assignment; its code, creation time, file path and sound
	 * features are not carried over.
	 */
	public ClientUpdateMessage(AssignMessage data) {
		this(data.userID, data.getVarName(), data.getPattern(), data.getStreamParents(), data.getStreamChildren(), data.getSoundPaths(), data.getStreamOp(), data.numTimeStreamScheduled, data.getStreamScheduledTimeList());
	}
}
