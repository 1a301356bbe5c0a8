/*
 * Carries the name of a variable to remove; its sender and code are null, and the server only
 * rebroadcasts it.
 */
package com.misatec.lolc.network.protocol;

public class RemoveVarMessage extends MessageData {

	private static final long serialVersionUID = 2086614571146675978L;

	private String varName;
	
	public RemoveVarMessage(String name) {

		super(null, null, MessageData.MsgType.REMOVE_VAR);
		setVarName(name);
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public String getVarName() {
		return varName;
	}
	

}
