/*
 * Routes each incoming message to a handler chosen by its type, on both sides of the connection.
 * processClientInput runs on the server and hands messages to LolcServerAction, while
 * processServerInput runs on a client and hands them to LolcClientNetAction. Each side accepts its
 * own subset of MsgType values. The handler runs first, and only then may the server log the
 * message.
 */
package com.misatec.lolc.network.protocol;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.network.client.ClientNetwork;
import com.misatec.lolc.network.server.ClientMessageHandler;
import com.misatec.lolc.util.LolcLog;

public class LolcNetProtocol implements NetProtocol {

	@Override
	public void processClientInput(MessageData data, ClientMessageHandler clientHandler) {
		
		switch(data.getMsgType()){
		case INIT:
			LolcServerAction.init(data, clientHandler);
			break;
		case QUIT:
			LolcServerAction.quit(data, clientHandler);
			break;
		case ASSIGN:
			LolcServerAction.assign(data, clientHandler);
			break;
		case SCHED:
			LolcServerAction.sched(data, clientHandler);
			break;
		case CHAT:
			LolcServerAction.chat(data, clientHandler);
			break;
		case REMOVE_VAR:
			LolcServerAction.removeVar(data, clientHandler);
			break;
		case GLOBAL:
			LolcServerAction.global(data, clientHandler);
			break;
		case SERVER_TIME:
			LolcServerAction.time(data, clientHandler);
			break;
		case KILL:
			LolcServerAction.kill(data, clientHandler);
			break;
		case OSC:
			LolcServerAction.assignOSC(data, clientHandler);
			break;
		default:
			// VAR_EXISTS, SOUND_NOT_EXIST, DELETE_ALL and UPDATE_VAR have no server handler, so
			// they end up here with only this warning.
			LolcLog.warn("Does not understand message type " + data.getMsgType());
			break;
		}
		
		// Logging runs after the handler, even for QUIT once the coder is gone. It writes the code
		// text when that is present and non-empty, and otherwise the type name, so a message with
		// null code logs something like KILL.
		if (GlobalEnvironment.getGlobalEnv().isLogOn()){
			if (data.getCode() != null && !data.getCode().equalsIgnoreCase(""))
				LolcLog.getLog().write(data.getUserID(), data.getCode());
			else
				LolcLog.getLog().write(data.getUserID(), data.getMsgType().toString());
		}
	}

	@Override
	public void processServerInput(MessageData data, ClientNetwork client) {

		switch(data.getMsgType()){
		case ASSIGN:
			LolcClientNetAction.assign(data, client);
			break;
		case SCHED:
			LolcClientNetAction.sched(data, client);
			break;
		case CHAT:
			LolcClientNetAction.chat(data, client);
			break;
		case REMOVE_VAR:
			LolcClientNetAction.removeVar(data, client);
			break;
		case VAR_EXISTS:
			LolcClientNetAction.varExists(data, client);
			break;
		case QUIT:
			LolcClientNetAction.quit(data, client);
			break;
		case GLOBAL:
			LolcClientNetAction.global(data, client);
			break;
		case SOUND_NOT_EXIST:
			LolcClientNetAction.soundNotExist(data, client);
			break;
		case DELETE_ALL:
			LolcClientNetAction.deleteAll(data, client);
			break;
		case SERVER_TIME:
			LolcClientNetAction.serverTime(data, client);
			break;
		case UPDATE_VAR:
			LolcClientNetAction.updateVar(data, client);
			break;
		case KILL:
			LolcClientNetAction.kill(data, client);
			break;
		case OSC:
			LolcClientNetAction.assignOSC(data, client);
			break;
		// Types the client has no handler for, such as INIT, are ignored without a warning.
		default:
			break;
		}
		
		
	}
}
