/*
 * Asks to stop a variable under type KILL, with no code; beatTime has no setter, so only the
 * constructor fixes it.
 */
package com.misatec.lolc.network.protocol;

public class KillMessage extends MessageData {

	// Generated serial
	private static final long serialVersionUID = 8168949728959043197L;
	
	/**
	 * A null name here is shown by the client's kill handler as "*".
	 */
	private String varname;
	private int beatTime;

	public String getVarname() {
		return varname;
	}

	public void setVarname(String varname) {
		this.varname = varname;
	}

	public KillMessage(String userID, String varName, int beatTime) {
		super(userID, null, MsgType.KILL);
		this.varname = varName;
		this.beatTime = beatTime;
	}
	
	public int getBeatTime() {
		return beatTime;
	}
}
