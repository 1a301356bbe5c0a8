package com.misatec.lolc.network.protocol;

import com.misatec.lolc.event.Pattern;

import java.util.LinkedList;

/**
 * Carries OSC data under type OSC. Only userID, code, the variable name and the float list are
 * kept; the other constructor arguments are ignored and url starts null until setUrl.
 */
public class AssignOSCMessage extends MessageData {
	
	// Generated serial
	private static final long serialVersionUID = 6966575737218342780L;
	
	private LinkedList<Float> oscData;
	private String url;
	private String varName;
	public AssignOSCMessage(String userID, String code, String varName,
			Pattern pattern, LinkedList<String> streamParents,
			LinkedList<String> streamChildren,
			LinkedList<Float> oscMessData) {
		super(userID, code, MsgType.OSC);
		oscData = oscMessData;
		this.varName = varName;
	}
	public String getVarName() {
		return varName;
	}
	public LinkedList<Float> getOscData() {
		return oscData;
	}
	public void setOscData(LinkedList<Float> oscData) {
		this.oscData = oscData;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
