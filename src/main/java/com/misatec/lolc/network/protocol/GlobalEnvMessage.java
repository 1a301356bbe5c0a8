/*
 * Wraps a global environment in a GLOBAL message with no sender or code; the client's global
 * handler installs the carried environment as its own, replacing the previous one.
 */
package com.misatec.lolc.network.protocol;

import com.misatec.lolc.environment.GlobalEnvironment;

public class GlobalEnvMessage extends MessageData {

	// Generated serial
	private static final long serialVersionUID = 6607862371295944961L;

	public GlobalEnvMessage(GlobalEnvironment globalEnv) {
		super(null, null, MsgType.GLOBAL);
		this.setGlobalEnv(globalEnv);
	}

	public void setGlobalEnv(GlobalEnvironment globalEnv) {
		this.globalEnv = globalEnv;
	}

	public GlobalEnvironment getGlobalEnv() {
		return globalEnv;
	}
	
	// The global environment carried by this message
	private GlobalEnvironment globalEnv;

}
