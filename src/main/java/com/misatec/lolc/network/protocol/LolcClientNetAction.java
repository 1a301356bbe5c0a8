package com.misatec.lolc.network.protocol;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.gui.client.ClientNetworkPanel;
import com.misatec.lolc.gui.client.textEdit.CommandWindow;
import com.misatec.lolc.gui.client.visualization.VisualPanel;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.lolBOT.lolBOT;
import com.misatec.lolc.network.client.ClientNetwork;
import com.misatec.lolc.util.LolcLog;

import java.util.LinkedList;

/**
 * Static handlers, one per message type, run on the client for messages received from the server.
 * Each casts the message to the subclass its type implies.
 */
public class LolcClientNetAction {
	
	
	/**
	 * Local environment will manage and update variables
	 * Checks if a variable exists locally so we don't have repeats
	 */
	public static void assign(final MessageData msgData, ClientNetwork clientCoder) {
		// Rejects an assignment whose name already exists locally and asks the server to drop it,
		// so the local and shared variable sets stay consistent.
		AssignMessage data = (AssignMessage) msgData;
		// Check if a stream exists locally with this name
		if (LolcVariable.get(data.getVarName()) != null) {
			LolcLog.err(data.getVarName() + "Variable already locally exists. Cannot overwrite exsing stream");
			// There is a problem with this stream. Ask server to remove the variable
			MessageData msg = new RemoveVarMessage(data.getVarName());
			clientCoder.getOutQueue().push(msg);
		}
		else {
			LocalEnvironment.getLocalEnv().updateVariable(data);
			// Post this message to the command window
			if (!(data.getCode() == null || data.getCode().equalsIgnoreCase(""))) {
				CommandWindow.getCommandWindow().postAssignMsg(data.getUserID(), data.getCode());
			}
		}
	}
	
	public static void varExists(MessageData data, ClientNetwork clientCoder) {
		LolcLog.err("Variable already exists. Cannot overwrite existing stream.");
	}
	
	public static void removeVar(final MessageData msgData, ClientNetwork clientCoder) {
		RemoveVarMessage data = (RemoveVarMessage) msgData;
		LocalEnvironment.getLocalEnv().removeVariable(data.getVarName());
	}
	
	public static void chat(MessageData data, ClientNetwork clientCoder) {
		CommandWindow.getCommandWindow().postChatMsg(data.getUserID(), data.getCode());
	}
	
	
	
	/**
	 * Replaces the global environment with the one sent by the server
	 */
	public static void global(final MessageData msgData, ClientNetwork clientCoder) {
		GlobalEnvMessage data = (GlobalEnvMessage) msgData;
		// Replaces the whole global environment rather than merging with the current one.
		GlobalEnvironment.setGlobalEnv(data.getGlobalEnv());
	}
	
	public static void soundNotExist(MessageData data, ClientNetwork clientCoder) {
		LolcLog.err(" <No such sound file>");
	}
	
	public static void quit(MessageData data, ClientNetwork clientCoder) {
		// Network shutdown comes before the panel reset so the panel is not reset while the
		// connection is still live.
		clientCoder.shutdown();
		ClientNetworkPanel.getNetPanel().resetConnection();
	}
	
	public static void deleteAll(MessageData data, ClientNetwork clientCoder) {
		LocalEnvironment.getLocalEnv().removeAllVariables();
		VisualPanel.getVisualPanel().update();
	}
	
	public static void sched(MessageData msgData, ClientNetwork clientCoder) {
		ScheduleMessage data = (ScheduleMessage) msgData;
		// lolBOT sees every scheduled pattern before ghost handling and the playlist update.
		if (lolBOT.getLolBOT().getEnabled()) {
			lolBOT.getLolBOT().ampArrayUpdate(data);
			lolBOT.getLolBOT().newPat(data.getVarName());
		}
		
		// In ghost mode, code scheduled by a ghosted user is also run by a fresh local
		// interpreter; the break runs it once even if the name appears twice.
		if (LocalEnvironment.getLocalEnv().isGhostMode()) {
			// Get the Ghost names
			String[] ghostIds = LocalEnvironment.getLocalEnv().getGhostNames();
			// Iterate through the names and check if one matches from this msg
			// If so then execute this code by the Interpreter
			for (int i = 0; i < ghostIds.length; i++) {
				if (ghostIds[i].equals(data.getUserID())) {
					// Found a matching ghost. Execute this code.
					LolcInterpreter inter = new LolcInterpreter();
					inter.eval(data.code);
					LolcLog.info("ghosting message: " + data.code);
					break;
				}
			}
		}
		
		// End time is pattern length times loop count plus start; for example a duration 4 looped
		// 3 times from time 10 ends at 22.
		VisualPanel.getVisualPanel().getDataPane().getPlayListPane().schedPattern(data.getVarName(), data.getUserID(), data.getScheduledTime(), Pattern.getTotalDur(data.getPattern()) * data.getLoopTime() + data.getScheduledTime());
		VisualPanel.getVisualPanel().getpListPane().schedPattern(data.getVarName(), data.getScheduledTime(),Pattern.getTotalDur(data.getPattern()) * data.getLoopTime() + data.getScheduledTime()); 
		
		// Post this message to the command window
		if (!(data.getCode() == null || data.getCode().equalsIgnoreCase(""))) {
			CommandWindow.getCommandWindow().postSchedMsg(data.getUserID(), data.getCode());
		}
	}
	
	public static void serverTime(MessageData data, ClientNetwork clientCoder) {
		// The server time arrives as the message code string.
		LocalEnvironment.getLocalEnv().setOffsetTime(data.getCode());
	}
	
	public static void updateVar(final MessageData msgData, ClientNetwork clientCoder) {
		ClientUpdateMessage data = (ClientUpdateMessage) msgData;
		// Update new variable
		if (LolcVariable.get(data.getVarName()) == null) {
			LocalEnvironment.getLocalEnv().updateVariable(data);
			// Post this message to the command window
			if (!(data.getCode() == null || data.getCode().equalsIgnoreCase(""))) {
				CommandWindow.getCommandWindow().postAssignMsg(data.getUserID(), data.getCode());
			}
		}
		// Update existing variable
		else {
			LocalEnvironment.getLocalEnv().updateExistingVariable(data);
		}
	}
	
	public static void kill(MessageData msgData, ClientNetwork clientCoder) {
		KillMessage data = (KillMessage) msgData;
		
		// Post this message to the command window
		String killMsg = "kill ";
		// Builds the same kill text shown in the command window and, for ghosted users, evaluated
		// locally; null varname becomes "*".
		if (data.getVarname() == null) {
			killMsg += " *";
		}
		else {
			killMsg += " " + data.getVarname();
		}
		CommandWindow.getCommandWindow().postSchedMsg(data.getUserID(), killMsg);
		
		// In ghost mode, run the kill locally if it came from a ghosted user
		if (LocalEnvironment.getLocalEnv().isGhostMode()) {
			// Get the Ghost names
			String[] ghostIds = LocalEnvironment.getLocalEnv().getGhostNames();
			// Iterate through the names and check if one matches from this msg
			// If so then execute this code by the Interpreter
			for (int i = 0; i < ghostIds.length; i++) {
				if (ghostIds[i].equals(data.getUserID())) {
					// Found a matching ghost. Execute this code.
					LolcInterpreter inter = new LolcInterpreter();
					inter.eval(killMsg);
					LolcLog.info("ghosting message: " + killMsg);
					break;
				}
			}
		}
	}
	
	public static void assignOSC(MessageData msgData, ClientNetwork clientCoder) {
		AssignOSCMessage data = (AssignOSCMessage) msgData;
		// the OSC stream is rebuilt from its data the way osc(...) builds it
		Stream oscStream = PatternOp.oscEval(new LinkedList<Stream>(), data.getOscData(), 2);
		oscStream.setUserName(data.getUserID());
		LocalEnvironment.getLocalEnv().createOSCVariable(data.getVarName(), oscStream);
		if (!(data.getCode() == null || data.getCode().equalsIgnoreCase("")))
			CommandWindow.getCommandWindow().postAssignMsg(data.getUserID(), data.getCode());
	}
}
