/*
 * Carries out the server side of each coder request: it checks and stores streams in the shared
 * LolcVariable table, echoes requests to connected clients, updates the server's visual frame, and
 * records per-coder queues and interaction. Handlers reach server state only through
 * clientHandler.getServer() and the sender's socket, so each call acts on the coder that sent the
 * message. kill, sched, chat, removeVar and global broadcast first, while assign and assignOSC
 * broadcast only after their checks pass and the stream is stored. Handlers that cast the message
 * rely on it being the subclass matching its type.
 */
package com.misatec.lolc.network.protocol;

import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.gui.server.visualization.FontLibrary;
import com.misatec.lolc.gui.server.visualization.NewServerVisualFrame;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.network.protocol.MessageData.MsgType;
import com.misatec.lolc.network.protocol.ScheduleMessage.StreamType;
import com.misatec.lolc.network.server.ClientMessageHandler;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.NotationStream;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.osc.OSCStream;
import com.misatec.lolc.sound.BufferedStream;
import com.misatec.lolc.util.Constants;
import com.misatec.lolc.util.InfoMessage;
import com.misatec.lolc.util.LOLCClock;
import com.misatec.lolc.util.LolcLog;
import com.misatec.lolc.util.LolcVariableInfo;
import com.misatec.lolc.util.features.LolcSoundFeatureList;
import com.misatec.lolc.util.features.LolcSoundFeatures;

import java.io.File;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * Server-side handlers for the messages received from connected coders.
 */
public class LolcServerAction {

	/**
	 * Creates a named OSC stream from a coder's OSC assignment and broadcasts it, refusing names
	 * already in the table as assign does.
	 */
	public static void assignOSC(MessageData msgData, ClientMessageHandler clientHandler){
		AssignOSCMessage data = (AssignOSCMessage) msgData;
		
		// A name already in the table is refused, and only the sender is told, with VAR_EXISTS;
		// nothing is stored or broadcast.
		if (LolcVariable.get(data.getVarName()) != null){
			clientHandler.getServer().sendEvent(clientHandler.getCoderSocket(), new ActionMessage(null, MsgType.VAR_EXISTS));
			LolcLog.err("Variable already exists. Cannot overwrite existing stream.");
		} else {
			// The owner and name are set before storing, so replays in init carry them.
			Stream stream = PatternOp.oscEval(new LinkedList<Stream>(), data.getOscData(), 2);
			stream.setVarName(data.getVarName());
			stream.setUserName(data.getUserID());
			LolcVariable.put(data.getVarName(), stream);
			
			String coderColor = clientHandler.getServer().getCoderColor(clientHandler.getCoderSocket());
			NewServerVisualFrame.getVisualFrame().addInfoBar(data.getUserID() + ": " + data.getCode(), data.getUserID(), 40, FontLibrary.FontType.ASSIGN, coderColor);
			
			// broadcast event to all of the clients
			clientHandler.getServer().broadCastEvent(data);
			LolcLog.info(InfoMessage.SERVER_BROADCAST);
			// Interaction is recorded against the sender itself, typed as ASSIGN.
			clientHandler.getServer().updateCoderInteraction(clientHandler.getCoderSocket(), data.getUserID(), MsgType.ASSIGN);
		}
	}
	
	/**
	 * Validates, builds and stores a new stream, then broadcasts it. The checks run in order: an
	 * existing name yields VAR_EXISTS, then any missing or out-of-folder sound path yields
	 * SOUND_NOT_EXIST, and both reply to the sender only. A NotationScore pattern becomes a
	 * NotationStream, and anything else becomes a BufferedStream that may carry sound features.
	 */
	public static void assign(MessageData msgData, ClientMessageHandler clientHandler){
		AssignMessage data = (AssignMessage) msgData;
	
		// check to make sure that the variable does not exist on the LolcServer LolcVariable table
		if (LolcVariable.get(data.getVarName()) != null){
			MessageData msg = new ActionMessage(null, MsgType.VAR_EXISTS);
			clientHandler.getServer().sendEvent(clientHandler.getCoderSocket(), msg);
			LolcLog.err("Variable already exists. Cannot overwrite existing stream."); 
			
		// check to make sure all of the sound files exist
		} else if (!soundsExist(data)){
			MessageData msg = new ActionMessage(null, MsgType.SOUND_NOT_EXIST);
			clientHandler.getServer().sendEvent(clientHandler.getCoderSocket(), msg);
			LolcLog.err(" <No such sound file>");
			
			try{
				throw new Exception();
			} catch(Exception e){
				e.printStackTrace();
			}
		} else {
			
			Stream stream = null;
			Pattern p = data.getPattern();

			if (p instanceof NotationScore)
				stream = new NotationStream(data);
			else {

				stream = BufferedStream.newBufferedStream(data);
				
				LolcSoundFeatures soundFeatures = null;
				// Derives a file name from the source text by dropping quotes and keeping the last
				// ':'-separated token. For example, code k : "bd.wav" loses its quotes, splits
				// into "k " and " bd.wav", and trims to bd.wav.
				String filename = data.getCode().replaceAll("\"", "") ;
				
				// keep only the part after the last ':'
				if (filename != null && filename.length() > 0) {
				
					StringTokenizer tok = new StringTokenizer(filename, ":");
					while (tok.hasMoreElements()){
						filename = tok.nextToken();
					}
					filename = filename.trim();
				}
				
				
				Integer filePathValue = null;
				
				// Only a one-event stream whose code ends in .wav gets sound features and a file
				// mapping. The mapping must be added before it is read back as the numeric
				// file-path value. Other streams send both as null.
				if (stream.getPatternLength() == 1 && filename.endsWith(".wav")){
					soundFeatures = LolcSoundFeatureList.getInstance().getSoundFeatures(filename);
					LolcVariableInfo.addFileToVarMapping(filename, stream.getVarName());
					filePathValue = LolcVariableInfo.getFilenameMappedToVar(stream.getVarName());
				}
				
				// Set on the message before the broadcast below so that clients receive them.
				data.setStreamSoundFeatures(soundFeatures);
				data.setFilePathValue(filePathValue);
			}


			// add the stream to the LolcServer LVS
			LolcVariable.put(data.getVarName(), stream);
						
			String coderColor = clientHandler.getServer().getCoderColor(clientHandler.getCoderSocket());
			NewServerVisualFrame.getVisualFrame().addInfoBar(data.getUserID() + ": " + data.getCode(), data.getUserID(), 40, FontLibrary.FontType.ASSIGN, coderColor);
				
			// broadcast event to all of the clients
			clientHandler.getServer().broadCastEvent(data);
			
					
			LolcLog.info(InfoMessage.SERVER_BROADCAST);
				
			// check to see if any parents need to be updated
			if (data.getStreamParents() != null){
				for (String s : data.getStreamParents()){
					Stream var = LolcVariable.get(s);
					if (var != null) {
						var.addChild(data.getVarName());
						MessageData updateData = new ClientUpdateMessage(var.getUserName(), var.getVarName(), var.getPattern(), var.getParents(), var.getChildren(), var.getSoundPaths(), var.getOp(), var.getNumTimeScheduled(), var.getScheduledTimes());
						clientHandler.getServer().broadCastEvent(updateData);
					}
				}
			}
			
			// update the coder interaction
			LinkedList<String> userIds = getIdOfParentStreamCreators(data);
			
			// If parents belong to other coders, the interaction is recorded against them with
			// this message's type; otherwise it is recorded against the sender itself.
			if (userIds != null && userIds.size() > 0)
				clientHandler.getServer().updateCoderInteraction(clientHandler.getCoderSocket(), userIds, data.getMsgType());
			else 
				clientHandler.getServer().updateCoderInteraction(clientHandler.getCoderSocket(), data.getUserID(), MsgType.ASSIGN);
		}
	}
	
	/**
	 * Returns null when the message has no parent list. Otherwise it returns the creators of the
	 * parents still in the table, leaving out empty names, the sender and "LolcServer", compared
	 * without case. For example, parents owned by ann, LolcServer and bob, sent by bob, give
	 * [ann]. A creator who owns two parents appears twice.
	 */
	private static LinkedList<String> getIdOfParentStreamCreators(AssignMessage data){
		LinkedList<String> streamParents = data.getStreamParents();
		
		if (streamParents != null){
			LinkedList<String> userIds = new LinkedList<String>();
			String currentCreator = data.getUserID();
			
			for (String varName : streamParents){
				Stream parent = LolcVariable.get(varName);
				
				if (parent != null){
					String parentCreator = parent.getUserName();
					
					if (parentCreator != null 
							&& parentCreator.length() > 0
							&& !parentCreator.equalsIgnoreCase("LolcServer"))
						{
						if (!parentCreator.equalsIgnoreCase(currentCreator))
							userIds.add(parentCreator);
						}
				}
			}
			return userIds;
		}
			return null;
	}
	
	/**
	 * Echoes the kill to all clients and shows it on the visual frame. At the message's beat time
	 * it then removes from this coder's queue either one named stream or, when no name is given,
	 * all of them; a null name shows as *.
	 */
	public static void kill(MessageData msgData, ClientMessageHandler clientHandler){
		
		// broadcast event to all of the clients
		clientHandler.getServer().broadCastEvent(msgData);

		KillMessage data = (KillMessage)msgData;
		
		String killMsg = "kill ";
		
		if (data.getVarname() == null)
			killMsg += " *";
		else
			killMsg += " " + data.getVarname();
		
		String coderColor = clientHandler.getServer().getCoderColor(clientHandler.getCoderSocket());
		NewServerVisualFrame.getVisualFrame().addInfoBar(data.getUserID() + ": " +killMsg, data.getUserID(), 40, FontLibrary.FontType.SCHED, coderColor);
		
		if (data.getVarname() != null)
			clientHandler.getServer().removeFromCoderQueue(clientHandler.getCoderSocket(), data.getVarname(), data.getBeatTime());
		else
			clientHandler.getServer().removeAllFromCoderQueue(clientHandler.getCoderSocket(), data.getBeatTime());
	}
	
	/**
	 * Echoes the schedule request, then queues a stream for this coder at the scheduled time with
	 * its loop count.
	 */
	public static void sched(MessageData msgData, ClientMessageHandler clientHandler){
		
		// broadcast event to all of the clients
		clientHandler.getServer().broadCastEvent(msgData);
	
		
		ScheduleMessage data = (ScheduleMessage)msgData;
		
		String coderColor = clientHandler.getServer().getCoderColor(clientHandler.getCoderSocket());
		NewServerVisualFrame.getVisualFrame().addInfoBar(data.getUserID() + ": " + data.getCode(), data.getUserID(), 40, FontLibrary.FontType.SCHED, coderColor);
		
		Stream scheduledStream = LolcVariable.get(data.getVarName());
		// For a stream in the table, interaction goes to the stream's creator. The stream gains
		// the time and a higher count before an update carrying that count is broadcast.
		if (scheduledStream != null){
			clientHandler.getServer().updateCoderInteraction(clientHandler.getCoderSocket(), scheduledStream.getUserName(), data.getMsgType());
			scheduledStream.addScheduledTime(data.getScheduledTime());
			scheduledStream.incNumTimeScheduled();
		
			ClientUpdateMessage msg = new ClientUpdateMessage(data.getUserID(), data.getVarName(), data.getPattern(), 
					scheduledStream.getParents(), scheduledStream.getChildren(), scheduledStream.getSoundPaths(), 
					scheduledStream.getOp(), scheduledStream.getNumTimeScheduled(), scheduledStream.getScheduledTimes());
			msg.setNumTimeStreamScheduled(scheduledStream.getNumTimeScheduled());
			clientHandler.getServer().broadCastEvent(msg);
		} else {
			
			// An unknown name still plays: a temporary stream is built from the message pattern,
			// with its class chosen by the stream type. It is queued but neither stored in the
			// table nor counted.
			if (data.getStreamType() == StreamType.BUFFERED_STREAM){
				scheduledStream = BufferedStream.newBufferedStream(null, data.getPattern(), "temp");
			} else {
				scheduledStream = new NotationStream(null, data.getPattern(), "temp");
			}
		}
		clientHandler.getServer().updateCoderPatternQueue(clientHandler.getCoderSocket(), scheduledStream, data.getScheduledTime(), data.getLoopTime());
	}
	
	/**
	 * Removes the performer from the display, then halts the message handler before the server
	 * drops the coder's socket.
	 */
	public static void quit(MessageData data, ClientMessageHandler clientHandler){

		LolcLog.info(InfoMessage.SERVER_SOCKET_CLOSE + data.getUserID());
		NewServerVisualFrame.getVisualFrame().removePerformer(data.getUserID());

		clientHandler.halt();
		clientHandler.getServer().removeLiveCoder(clientHandler.getCoderSocket());
	}
	
	public static void chat(MessageData msgData, ClientMessageHandler clientHandler){
		
		// broadcast event to all of the clients
		clientHandler.getServer().broadCastEvent(msgData);
		
		ChatMessage data = (ChatMessage)msgData;
		
		String coderColor = clientHandler.getServer().getCoderColor(clientHandler.getCoderSocket());
		NewServerVisualFrame.getVisualFrame().addInfoBar(data.getUserID() + ": " + data.getCode(), data.getUserID(), 40, FontLibrary.FontType.CHAT, coderColor);
		NewServerVisualFrame.getVisualFrame().addChat(data.getUserID(), data.getCode());
	}

	public static void removeVar(MessageData data, ClientMessageHandler clientHandler){
		
		// broadcast event to all of the clients
		clientHandler.getServer().broadCastEvent(data);
	}	
	
	public static void global(MessageData data, ClientMessageHandler clientHandler){
		
		// broadcast event to all of the clients
		clientHandler.getServer().broadCastEvent(data);
	}

	/**
	 * Registers the coder's ID and color, then replays every stored stream to this coder alone as
	 * an AssignMessage (an AssignOSCMessage for OSC streams), so a late joiner sees the current
	 * state.
	 */
	public static void init(MessageData msgData, ClientMessageHandler clientHandler){
		
		// The ID and color are keyed by socket, so later calls such as getCoderColor find them for
		// this coder.
		InitMessage data = (InitMessage)msgData;
		
		LolcLog.info(InfoMessage.SERVER_NEW_SOCKET + data.getUserID());
		
		clientHandler.getServer().updateCoderId(clientHandler.getCoderSocket(), data.getUserID());
		clientHandler.getServer().updateCoderColor(clientHandler.getCoderSocket(), data.getUserColor());
		
		NewServerVisualFrame.getVisualFrame().addPerformer(data.getUserID(), data.getUserColor());
		
		// send every existing stream to the new coder
		Enumeration<Stream> e = LolcVariable.getTable().elements();
		while (e.hasMoreElements()){
			Stream strm = e.nextElement();
			
			LolcSoundFeatures soundFeatures = null;
			Integer filePathValue = null;
			// For a one-event stream with known sound features, the first event's pitch is set to
			// the spectral centroid before the stream is sent.
			if (strm.getPatternLength() == 1){
				soundFeatures = LolcVariableInfo.getSoundFeatures(strm.getVarName());
				filePathValue = LolcVariableInfo.getFilenameMappedToVar(strm.getVarName());
				
				if (soundFeatures != null){
					double scVal = soundFeatures.getSpecCentroid();
					
					strm.getPattern().getEvent(0).setPitch((float)scVal);
				}
			}
			
			// OSC streams have no sound files, so they go as their OSC data
			if (strm instanceof OSCStream)
				clientHandler.getServer().sendEvent(clientHandler.getCoderSocket(),
						new AssignOSCMessage(strm.getUserName(), null, strm.getVarName(), strm.getPattern(), strm.getParents(), strm.getChildren(), ((OSCStream) strm).getMessData()));
			else
				clientHandler.getServer().sendEvent(clientHandler.getCoderSocket(), 
					new AssignMessage(strm.getUserName(), null, strm.getVarName(), strm.getPattern(), strm.getParents(), strm.getChildren(), strm.getSoundPaths(), strm.getOp(), strm.getNumTimeScheduled(), strm.getScheduledTimes(), strm.getCreationTime()));
		}
	}
	
	/**
	 * Replies to the sender only, with the server clock in milliseconds as the message's code
	 * text.
	 */
	public static void time(MessageData data, ClientMessageHandler clientHandler){
		ActionMessage msg = new ActionMessage(null, String.valueOf(LOLCClock.getLOLCTimeMillis()), MsgType.SERVER_TIME);
		clientHandler.getServer().sendEvent(clientHandler.getCoderSocket(), msg);
	}
	
	/**
	 * Returns false at the first path that is outside its folder or does not exist. Score files
	 * are checked under SCORE_PATH and all others under SOUND_PATH. An empty path list returns
	 * true.
	 */
	private static boolean soundsExist(AssignMessage data){
		LinkedList<String> paths = data.getSoundPaths();
		
		for (int i = 0; i < paths.size(); i++){
			File soundFile;
			if (NotationUtils.isScoreFile(paths.get(i))){
				if (!isInsideFolder(Constants.SCORE_PATH, paths.get(i))) return false;
				soundFile = new File(Constants.SCORE_PATH + paths.get(i));
				if (!soundFile.exists()) return false;
			} else {
				if (!isInsideFolder(Constants.SOUND_PATH, paths.get(i))) return false;
				soundFile = new File(Constants.SOUND_PATH + paths.get(i));
				if (!soundFile.exists()) return false;
			}
		}
		return true;
	}
	
	/**
	 * Resolves both paths to absolute, normalized form and accepts name only if it lands strictly
	 * below base. For example, "../x.wav" normalizes to a path outside base and is rejected. A
	 * null name, or a runtime failure while resolving, gives false.
	 */
	private static boolean isInsideFolder(String base, String name){
		if (name == null) return false;
		try {
			java.nio.file.Path baseDir = new File(base).toPath().toAbsolutePath().normalize();
			java.nio.file.Path target = new File(base + name).toPath().toAbsolutePath().normalize();
			return target.startsWith(baseDir) && !target.equals(baseDir);
		} catch (RuntimeException e) {
			return false;
		}
	}

}
