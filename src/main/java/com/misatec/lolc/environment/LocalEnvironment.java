package com.misatec.lolc.environment;

import com.misatec.lolc.event.Stream;
import com.misatec.lolc.gui.client.textEdit.CommandWindow;
import com.misatec.lolc.gui.client.visualization.VisualPanel;
import com.misatec.lolc.gui.util.P5Color;
import com.misatec.lolc.gui.util.RealTimeSwing;
import com.misatec.lolc.language.node.expr.SchedExpr;
import com.misatec.lolc.language.node.expr.TimeExpr;
import com.misatec.lolc.language.parse.EventInterpreter;
import com.misatec.lolc.language.symbol.LolcCommand;
import com.misatec.lolc.language.symbol.LolcEnv;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.language.symbol.LolcType;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.network.client.ClientCoder;
import com.misatec.lolc.network.protocol.ActionMessage;
import com.misatec.lolc.network.protocol.AssignMessage;
import com.misatec.lolc.network.protocol.AssignOSCMessage;
import com.misatec.lolc.network.protocol.ClientUpdateMessage;
import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.notation.NotationFile;
import com.misatec.lolc.notation.NotationStream;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.osc.OSCStream;
import com.misatec.lolc.sound.BufferedSound;
import com.misatec.lolc.sound.BufferedStream;
import com.misatec.lolc.util.LOLCClock;
import com.misatec.lolc.util.LolcLog;
import com.misatec.lolc.util.LolcVariableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Per-process settings, command history and client/server clock synchronisation state, shared
 * through getLocalEnv.
 */
public class LocalEnvironment
{
    private static LocalEnvironment localEnv = null;

    private long localAppStartTime;

    // These are use for the LOLC event language
    private String userName;
    private String defaultDuration;
    private String defaultAmplitude;

    // Client/server stuff
    private ClientCoder clientNetwork;
    private String code;
    private boolean isServer;
    /**
     * Number of round trips averaged before offsetTime is set.
     */
    public static final int NUM_SERVER_TIME = 25;
    /**
     * Each slot first holds the local send time of a request, then is overwritten with that
     * round's estimated offset.
     */
    private long[] offsetSamples; //send times, then offsets, of the clock handshake
    private long offsetTime; //offset time
    private int latencyOverrideMs; //allow user to add extra latency
    private int countServerTime;   //counter for handshake with server
    private String performerColor;
    private int outChan;
    private int previewChan;
    private boolean stereoPreview = true;
    private boolean stereoPlayback = true;

    private long lastUpdate;         //last time visualization was updated
    private int  audioDeviceID;
    /**
     * Minimum gap in milliseconds between two visualization updates.
     */
    private static final long MIN_UPDATE_TIME = 125;
    private double notationTranspose;
    private int maxScheduleMeasure;

    private HashMap<Integer, NotationStream> notationsSchedule = null;

    private LinkedList<String> commandHistory;
    private int currentCmdIndex;

    //OSC Inputs
    private String oscIP = "localhost";
    private int oscPort = 12000;

    //IO OPTIONS
    private int minMidiNote;
    private int maxMidiNote; 
    private String[] ghostNames;
    
    /**
     * Construct a system-wide environment
     * By default, all the symbol tables for Lol compiler
     * are created (e.g. schedule, time, etc.)
     */
    public LocalEnvironment()
    {
        // An empty array keeps ghost mode off until setGhostNames is called.
        this.ghostNames = new String[0];
        this.setMaxMidiNote(127); 
        this.setMinMidiNote(1);

        this.defaultDuration = "q";
        this.defaultAmplitude = "mf";
        this.userName = "default";
        this.clientNetwork = null;
        this.isServer = false;
        
        this.offsetTime = 0;
        this.offsetSamples = new long[NUM_SERVER_TIME];
        Arrays.fill(this.offsetSamples, 0);
        this.countServerTime = 0;

        this.performerColor = P5Color.COLORS[0];
        this.setOutChan(0);
        this.setPreviewChan(0);

        // The first immediate visualization update is allowed only after MIN_UPDATE_TIME has
        // passed since construction.
        this.lastUpdate = LOLCClock.getLOLCTimeMillis() + MIN_UPDATE_TIME;

        this.setNotationTranspose(0.0);

        this.setCommandHistory(new LinkedList<String>());
        
        // The history starts with one empty entry and index -1.
        this.setCurrentCommand(-1);
        commandHistory.addFirst("");
        
        // The schedule, time, method and command tables are initialised before the interpreter
        // tables are built.
        SchedExpr.initSchedTable();
        TimeExpr.initTimeTable();
        LolcMethod.initMethodTable();
        LolcCommand.initCommandTable();
        
        
        EventInterpreter.createTables();
    }



////////////   Symbol table Manipulation system wide /////////////////////////////

    public void removeVariable(String varName){
        LolcVariable.remove(varName);
        // The name is removed from both the value heap and the symbol table, so neither keeps a
        // stale entry.
        LolcEnv.getTable().remove(varName);
        LolcLog.info("Deleted variable " + varName);
    }
    
    public void removeAllVariables(){
        LolcVariable.getTable().clear();
        LolcEnv.getTable().clear();
        LolcLog.info("Deleted all variables");
    }
    
    public void updateVariable(AssignMessage data)
    {
        Stream stream;
        // A non-positive creation time in the message falls back to the local system clock.
        long creationTime = (data.getStreamCreationTime() > 0)
        ? data.getStreamCreationTime()
                : LOLCClock.getSystemTimeMillis();
        // Only the first sound path decides between a notation stream and a buffered stream. An
        // empty path list throws IndexOutOfBoundsException here.
        if (NotationUtils.isScoreFile(data.getSoundPaths().get(0))) {
            stream = new NotationStream(NotationFile.retrieveNotationSounds(data.getSoundPaths()),
                    data.getPattern(), data.getVarName(),
                    data.getStreamParents(),
                    data.getStreamChildren(), data.getStreamOp(), null, 0,creationTime);
        }

        else {
            stream = BufferedStream.newBufferedStream(BufferedSound.retrieveBufferedSounds(data.getSoundPaths()),
                    data.getPattern(), data.getVarName(),
                    data.getStreamParents(),
                    data.getStreamChildren(), data.getStreamOp(), null, 0,creationTime);
        }

        // The user name is now known:
        stream.setUserName(data.getUserID());

        // This sends the newly created stream to the local heap:
        LolcVariable.put(data.getVarName(), stream);

        // Register the symbol if it is not known yet
        if (LolcEnv.getSymbol(data.getVarName()) == null)
            LolcEnv.putSymbol(data.getVarName(), LolcType.Type.STREAM);

        // If this is a simple single-sound stream, add it to our table of
        // stream file paths
        if (stream.getPatternLength() == 1)
        {
            // Features and the file mapping are recorded only when both are present in the
            // message.
            if (data.getStreamSoundFeatures() != null &&
                    data.getFilePathValue() != null) {
                LolcVariableInfo.addVariableSoundFeatures(data.getVarName(),
                        data.getStreamSoundFeatures());
                LolcVariableInfo.addFileToVarMapping(data.getVarName(),
                        data.getFilePathValue());
            }
        }
        
        // !!TO DO: Fix this throttling hack?
        if (LOLCClock.getLOLCTimeMillis() > lastUpdate){
            // Calls arriving within MIN_UPDATE_TIME of the last update schedule a deferred update
            // under the key "UpdateVariable" instead of redrawing now.
            VisualPanel.getVisualPanel().update();
            lastUpdate = LOLCClock.getLOLCTimeMillis() +  MIN_UPDATE_TIME;
        } else {
            // it's too soon from the last update so we postpone it.
            RealTimeSwing.invokeOnce("UpdateVariable", MIN_UPDATE_TIME,null, new Runnable() {
                public void run() {
                    VisualPanel.getVisualPanel().update();
                }
            });
        }

        LolcLog.info("New stream created --->  " + data.getVarName());
    }

    /**
     * Update multiple streams or an existing stream
     * @param data
     */
    public void updateExistingVariable(ClientUpdateMessage data){

        final Stream stream;
        String varName = data.getVarName();
        if(varName !=null && varName.length() > 0)
        {
            // An existing stream is updated in place: its schedule times, schedule count and
            // children are replaced.
            stream = (LolcVariable.get(varName));

            if(stream != null)
            {
                stream.setScheduledTimes(data.getStreamScheduledTimeList());
                stream.setNumTimeScheduled(data.getNumTimeStreamScheduled());
                stream.setChildren(data.getStreamChildren());
            }
            else
            {
                
                // An unknown name is created as a full new stream from the same message.
                this.updateVariable(data);
            }
        }
        
        // Same throttling as in updateVariable. It runs even when varName is null or empty.
        if (LOLCClock.getLOLCTimeMillis() > lastUpdate){
            VisualPanel.getVisualPanel().update();
            lastUpdate = LOLCClock.getLOLCTimeMillis() +  MIN_UPDATE_TIME;
        } else {
            // it's too soon from the last update so we postpone it.
            RealTimeSwing.invokeOnce("UpdateVariable", MIN_UPDATE_TIME,null, new Runnable() {
                public void run() {
                    VisualPanel.getVisualPanel().update();
                }
            });
        }
        
        
    }

    /**
     * Creates a new variable (Stream) and put in the the variable table
     * Sends the stream to local environment and the Client Coder
     * @param varName
     * @param stream
     */
    public void createVariable(String varName, Stream stream)
    {
        // First, check if this variable exists on the local table:
        if( LolcVariable.get(varName) == null)
        {
            // It a newly created variable on the local side
            // Set the variable name if it doesn't have one
            if( stream.getVarName() == null || stream.getVarName().length() == 0)
                stream.setVarName(varName);

            // Check for network Client
            if(clientNetwork != null && clientNetwork.isConnected() )
            {
                // When connected, the stream is only queued to the server and is not put into
                // LolcVariable in this branch.
                MessageData data;

                if( stream instanceof OSCStream)
                {
                    OSCStream str = (OSCStream)stream;
                    data =
                        new AssignOSCMessage(
                                getUserName(),
                                getCode(),
                                str.getVarName(),
                                str.getPattern(),
                                str.getParents(),
                                str.getChildren(),
                                str.getMessData()
                        );


                    clientNetwork.getOutQueue().push(data);
                    System.out.println("osc stream sent to server");
                }
                else
                {
                    data =
                        new AssignMessage(
                                getUserName(),
                                getCode(),
                                stream.getVarName(),
                                stream.getPattern(),
                                stream.getParents(),
                                stream.getChildren(),
                                stream.getSoundPaths(),
                                stream.getOp()
                        );
                    clientNetwork.getOutQueue().push(data);
                    System.out.println("osc stream NOT NOT NOT sent to server");
                }
            }
            else
            {
                    // With no connected client, the stream is stored directly in the local heap.
                    LolcVariable.put(stream.getVarName(), stream);
                
                // Server will maintain its own PlistPane and Visualization
               if(!this.isServer)
                   VisualPanel.getVisualPanel().getpListPane().addToList(stream);

                LolcLog.info("New stream created --->  " + stream.getVarName());

                // Server will not post assign messages:
                if(!this.isServer)
                    CommandWindow.getCommandWindow().postAssignMsg(this.getLocalEnv().getUserName(),getCode());
            }
        }
        // We do not create/overwrite the variable
        else
        {
            // An existing name is never replaced; only an error is logged.
            LolcLog.err("Variable already exists. Cannot overwrite existing stream.");
        }
    }
    
    /**
     * Puts an OSC stream received from the server in the variable table under varName
     */
    public void createOSCVariable(String varName, Stream oscStream){
        oscStream.setVarName(varName);
        LolcVariable.put(varName, oscStream);
        if (LolcEnv.getSymbol(varName) == null)
            LolcEnv.putSymbol(varName, LolcType.Type.STREAM);
        VisualPanel.getVisualPanel().getpListPane().addToList(oscStream);
        LolcLog.info("New stream created --->  " + varName);
    }


    /**
     * Asks the server for its current time
     * Stores the send time, which setOffsetTime reads when the reply returns
     */
    public void requestServerTime()
    {
        // Check to see if there's a server
        if( clientNetwork != null && clientNetwork.isConnected())
        {
            // Records the local send time in the current slot, wrapped as setOffsetTime wraps the
            // counter after a full round. setOffsetTime later reads it to measure the round trip.
            offsetSamples[countServerTime % NUM_SERVER_TIME] = LOLCClock.getLOLCTimeMillis();
            clientNetwork.getOutQueue().push( new ActionMessage(null,MessageData.MsgType.SERVER_TIME));
        }
    }

    /**
     * Sets the offset time for its displaying clock
     * to the offset between the client and the server.
     * Find out the latest offset from the time the request
     * was sent and its known system time
     * @param serverTime takes the current server time to be processed
     */
    public void setOffsetTime(String serverTime)
    {
        // Server time minus local time at the moment the reply is handled.
        long timeDiff = (Long.parseLong(serverTime) - LOLCClock.getLOLCTimeMillis());
        // Wraps the index, so after a completed round of NUM_SERVER_TIME samples a new round
        // starts at slot 0.
        countServerTime = countServerTime % NUM_SERVER_TIME;
        // Half the round trip is taken as one-way latency. For example, sent at 1000 and received
        // at 1080 gives a ping of 40. With a server time of 5000, timeDiff is 3920 and the stored
        // estimate is 3960.
        long ping = (LOLCClock.getLOLCTimeMillis() - offsetSamples[countServerTime]) >> 1;
        offsetSamples[countServerTime] = timeDiff + ping;
        // After the increment, the counter holds the number of samples gathered in this round.
        countServerTime++;

        // Only after a full round is offsetTime changed. Until then, each reply triggers the next
        // request.
        if(countServerTime >= NUM_SERVER_TIME)
        {
            // Integer division truncates the mean toward zero, then the user latency override is
            // added.
            long offsetSum = 0L;
            for(int i = 0; i < NUM_SERVER_TIME; i++)
                offsetSum += offsetSamples[i];

            //user can override this value for compensating for high/low latency
            offsetTime = (offsetSum / NUM_SERVER_TIME) + this.getLocalEnv().getLatencyOverrideMs();  
        }
        else
            requestServerTime();
    }

    /***
     * return the extra latency set by the user
     * This value is added to the offset time when synchronizing with the server,
     *   when the user needs to override the default latency (0)
     * @return current latency override in milliseconds
     */
    public int getLatencyOverrideMs() {
    	return latencyOverrideMs;
    }
    /**
     * sets new latency wanted by the user
     * @param latency new latency
     */
    public void setLatencyOverrideMs(int latency) {
    	latencyOverrideMs = latency;
    }
    
    
    /**
     * return current count server time
     * This counter is used for synchronizing the time with the server or other client
     * @return current client server time
     */
    public int getCountServerTime() {
		return countServerTime;
	}

    
    /**
     * sets new value for the server time counter
     * @param countServerTime new value for the counter
     */
	public void setCountServerTime(int countServerTime) {
		this.countServerTime = countServerTime;
	}

    
    /**
     * get the current offset time (offset between client/server time)
     * @return current offset time in long
     */
    public long getOffsetTime() {
		return offsetTime;
	}

    /**
     * sets the offset time directly
     * @param offsetTime
     */
	public void setOffsetTime(long offsetTime) {
		this.offsetTime = offsetTime;
	}


	/**
     * Returns the default duration symbol
     * @return duration String representation of the default duration
     */
    public String getDefaultDuration()
    {
        return this.defaultDuration;
    }

    /**
     * Sets default duration for functioning in the lol language
     * @param duration
     */
    public void setDefaultDuration(String duration)
    {
        this.defaultDuration = duration;
    }

    /**
     * Returns the default amplitude symbol
     * @return duration String representation of the default amplitude
     */
    public String getDefaultAmplitude()
    {
        return this.defaultAmplitude;
    }

    /**
     * Sets default amplitude for functioning in the lol language
     * @param amplitude
     */
    public void setDefaultAmplitude(String amplitude)
    {
        this.defaultAmplitude= amplitude;
    }

        /**
         * return the localAppStartTime
     * @return the local time application started
     */
    public long getLocalAppStartTime() {
        return localAppStartTime;
    }

    /**
     * sets new time for the start of the application
     * @param localAppStartTime
     */
    public void setLocalAppStartTime(long localAppStartTime) {
        this.localAppStartTime = localAppStartTime;
    }

    /**
     * Get thecurrent local environment 
     * @return lolc system wide
     */
    public static LocalEnvironment getLocalEnv() {
        if( localEnv == null)
        {
            localEnv = new LocalEnvironment();
        }
        return localEnv;
    }

    /**
     * returns current user name
     * get userName
     * @return returns a string (the actual name of the (lol) user 
     */
    public String getUserName()
    {
        return this.userName;
    }

    /**
     * sets new user name
     * @param name
     */
    public void setUserName(String name)
    {
        this.userName = name;
    }

    /**
     * get clientNetwork
     * @return Returns the clientNetwork.
     */
    public ClientCoder getClientNetwork() {
        return clientNetwork;
    }

    /**
     * sets client network
     * @param clientNetwork The clientNetwork to set.
     */
    public void setClientNetwork(ClientCoder clientNetwork) {
        this.clientNetwork = clientNetwork;
    }

    /**
     * get code
     * @return Returns the session code
     */
    public String getCode() {
        return code;
    }

    /**
     * sets a code name
     * @param code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Checks if current session is a server or not
     * @return true if it is or false if not
     */
    public boolean isServer() {
        return isServer;
    }

    /**
     * sets this current session to be a server
     * @param isServer false or true
     */
    public void setServer(boolean isServer) {
        this.isServer = isServer;
    }


    /**
     * Sets the color of the performer
     * @param colors
     */
    public void setPerformerColor (String colors)
    {
        this.performerColor = colors; 
    }

    /**
     * Gets the color of a particular performer
     * @return color in string
     */
    public String getPerformerColor ()
    {
        return this.performerColor;
    }

    public void setOutChan(int outChan)
    {
        this.outChan = outChan;
    }

    public int getOutChan()
    {
        return this.outChan;
    }

    
    public void setPreviewChan(int previewChan)
    {
        this.previewChan = previewChan;
    }

    public int getPreviewChan()
    {
        return this.previewChan;
    }

    public void setAudioDeviceID(int audioDeviceID)
    {
        this.audioDeviceID = audioDeviceID;
    }

    public int getAudioDeviceID()
    {
        return this.audioDeviceID;
    }

    public void setNotationTranspose(double notationTranspose)
    {
        this.notationTranspose = notationTranspose;
    }

    public double getNotationTranspose()
    {
        return this.notationTranspose;
    }

    
    public void setNotationsSchedule(HashMap<Integer, NotationStream> notationsSchedule)
    {
        this.notationsSchedule = notationsSchedule;
    }

    
    public HashMap<Integer, NotationStream> getNotationsSchedule()
    {
        if (this.notationsSchedule == null)
        {
            this.notationsSchedule = new HashMap<Integer, NotationStream>();
        }
        return this.notationsSchedule;
    }


    public boolean isStereoPreview() {
        return stereoPreview;
    }

    public void setStereoPreview(boolean stereoPreview) {
        this.stereoPreview = stereoPreview;
    }

    public boolean isStereoPlayback() {
        return stereoPlayback;
    }

    public void setStereoPlayback(boolean stereoPlayback) {
        this.stereoPlayback = stereoPlayback;
    }

    public void setMaxScheduleMeasure(int maxScheduleMeasure)
    {
        this.maxScheduleMeasure = maxScheduleMeasure;
    }


    public int getMaxScheduleMeasure()
    {
        return this.maxScheduleMeasure;
    }

    public void setCommandHistory(LinkedList<String> commandHistory) {
      this.commandHistory = commandHistory;
    }

    public LinkedList<String> getCommandHistory() {
      return commandHistory;
    }
    
    

    public void setCurrentCommand(int currentCommand) {
      this.currentCmdIndex = currentCommand;
    }
    
    
    public int getCurrentCommand() {
      return this.currentCmdIndex;
    }
    
    public void setOSCip(String ip) {
        this.oscIP = ip;
    }

    public String getOSCip(){
        return oscIP;
    }
    
    public void setOSCport(int port){
        this.oscPort = port;
    }
    
    public int getOSCport(){
        return this.oscPort;
    }

    /**
     * Set the minimum note value
     * @param minMidiNote
     */
    public void setMinMidiNote(int minMidiNote) {
        this.minMidiNote = minMidiNote;
    }

    
    /**
     * return the minimum midi note
     * @return the minimum midi note
     */
    public int getMinMidiNote() {
        return minMidiNote;
    }

    /**
     * Set the maximum midi note value
     * @param maxMidiNote
     */
    public void setMaxMidiNote(int maxMidiNote) {
        this.maxMidiNote = maxMidiNote;
    }

    /**
     * Get the value of the maximum midi note
     * @return maximum midi note value
     */
    public int getMaxMidiNote() {
        return maxMidiNote;
    }

    /**
     * Set the list of names that will be ghosting the command window,
     * should use a comma separated list like: tom, jerry, etc...
     * @param ghostNames
     */
    public void setGhostNames(String ghostNames) {
        // Splits on commas followed by optional whitespace. Spaces before a comma stay part of the
        // name. An empty string clears the list.
        this.ghostNames = ghostNames.isEmpty() ? new String[0] : ghostNames.split(",\\s*");
    }

    public String[] getGhostNames() {
        return ghostNames;
    }
    
    public boolean isGhostUser(String userName) {
        for (int i = 0; i < ghostNames.length; i++) {
            // Exact, case-sensitive comparison against each ghost name.
            if (ghostNames[i].equals(userName)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Check if the system is in ghost mode
     * @return true if any ghost names are set
     */
    public boolean isGhostMode() {

        // Any non-empty ghost list switches ghost mode on.
        if (ghostNames.length > 0) {
            return true;
        }
        return false;
    }
    
}
