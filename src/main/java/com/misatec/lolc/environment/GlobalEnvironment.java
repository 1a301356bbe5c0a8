package com.misatec.lolc.environment;

import com.misatec.lolc.event.time.BeatClock;
import com.misatec.lolc.event.util.PatternConversion;
import com.misatec.lolc.language.parse.EventInterpreter;
import com.misatec.lolc.util.LOLCClock;

import java.io.Serializable;

/**
 * LOLC get current measure, get current beat, tempo
 */
public class GlobalEnvironment implements Serializable {

	/**
	 * GlobalEnvironment is Serializable, so it can be written out and later restored through
	 * setGlobalEnv. Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 5148828215095367140L;
    /**
     * Shared instance. getGlobalEnv creates it on first use, and setGlobalEnv replaces it.
     */
    private static GlobalEnvironment globalEnv = null;

    private long serverAppStartTime;

    /**
     * Every tempo, beat, measure and beat-unit query below goes to this one clock, so replacing
     * the instance resets all of them together.
     */
    private BeatClock beatClock = new BeatClock(120, 128);
    private boolean logOn;


    /**
     * Construct a new GlobalEnvironment
     * crate symbol tables for EventInterpreter
     *
     */
    public GlobalEnvironment() {
        // Stays zero until setServerAppStartTime runs, so elapsedTime equals the full current time
        // until then.
        this.serverAppStartTime = 0;
        // Every construction rebuilds the EventInterpreter tables, including the one done lazily
        // by getGlobalEnv.
        EventInterpreter.createTables();
        this.logOn = false;
    }

    /**
     * set the tempo of the beat clock
     * @param tempo
     */
    public void setTempo(int tempo)
    {
        this.getBeatClock().setTempo(tempo);
    }


    /**
     * return beatClock object
     * @return beatClock
     */
    public BeatClock getBeatClock()
    {
        return beatClock;
    }

    /**
     * return the server starting time
     * @return serverAppStartTime
     */
    public long getServerAppStartTime() {
        return serverAppStartTime;
    }

    /**
     * Set the start time of the server
     * @param serverAppStartTime
     */
    public void setServerAppStartTime(long serverAppStartTime) {
        this.serverAppStartTime = serverAppStartTime;
        // The beat clock gets the same start time, so beat and measure counts share their zero
        // point with elapsedTime.
        this.beatClock.setAppStartTime(serverAppStartTime);
        System.out.println("ServerAppStartTime = " + serverAppStartTime);
        System.out.println("Current TIme = " + LOLCClock.getLOLCTimeMillis());
        // This calls getLocalEnv, which creates the local environment and runs its table setup if
        // none exists yet.
        System.out.println("Offset = " + LocalEnvironment.getLocalEnv().getOffsetTime());

    }

    /**
     * return the current time
     * @return this time
     */
    public long currentTimeMillis()
    {
        // Local clock plus the client/server offset computed in LocalEnvironment.setOffsetTime.
        // The offset is zero until synchronisation finishes. For example, local 10000 with offset
        // 250 gives 10250.
        return LOLCClock.getLOLCTimeMillis() + LocalEnvironment.getLocalEnv().getOffsetTime();
    }

    /**
     * Return the elapsed time since this application started
     * @return the elapsed time
     */
    public long elapsedTime()
    {
        // Measured on the offset-corrected clock. For example, a current time of 10250 with a
        // start of 4000 gives 6250.
        return this.currentTimeMillis() - this.serverAppStartTime;
    }


    /**
     * return globalEnv object
     * @return globalEnv
     */
    public static GlobalEnvironment getGlobalEnv ()
    {
        if (globalEnv == null)
        {
            globalEnv = new GlobalEnvironment();
        }
        return globalEnv;
    }

    /**
     * Set gloabalEnv
     * @param env
     */
    public static void setGlobalEnv(GlobalEnvironment env)
    {
        // Replaces the shared instance. After a null, the next getGlobalEnv builds a fresh one and
        // rebuilds the interpreter tables.
        globalEnv = env;
    }

    /**
     * return shortest note
     * @return shortestNote
     */
    public int getShortestNote()
    {
        return this.beatClock.getShortestNote();
    }

    /**
     * set new value of shortst node
     * @param shortestNote
     */
    public void setShortestNote(int shortestNote)
    {
        this.beatClock.setShortestNote(shortestNote);
    }

    /**
     * return current beat
     * @return current beat
     */
    public int getCurrentBeat()
    {
        return this.beatClock.getCurrentBeat();
    }

    /**
     * return the current measure in millis
     * @return currentMeasure in milliseconds
     */
    public long getCurrentMeasureInMillis()
    {
        return beatClock.getCurrentMeasureInMillis();
    }

    /**
     * return current measure
     * @return current measure
     */
    public int getCurrentMeasure ()
    {
        return this.beatClock.getCurrentMeasure();
    }


    /**
     * check beginning time
     * @return whether the beat start time check holds
     */
    public boolean checkBeatStartTime()
    {
        return beatClock.checkBeatStartTime();
    }

    /**
     * return the tempo value
     * @return tempo
     */
    public int getTempo()
    {
        return this.beatClock.getTempo();
    }

    /**
     * return beat per measure
     * @return beat per measure in int
     */
    public int getBeatPerMeasure()
    {
        return this.beatClock.getBeatPerMeasure();
    }

    /**
     * return beatUnit
     * @return beatUnit in string
     */
    public String getBeatUnit()
    {
        return this.beatClock.getBeatUnit();
    }

    /**
     * return measure per hypermeasure
     * @return measure per hypermeasure in int
     */
    public int getMeasurePerHyperMeasure()
    {
        return this.beatClock.getMeasurePerHyperMeasure();
    }

    /**
     * return current measure mod
     * @return current measure mod in int
     */
    public int getCurrentMeasureMod()
    {
        return this.beatClock.getCurrentMeasureMod();
    }

    /**
     * set measure per hypermeasure
     * @param measurePerHyperMeasure
     */
    public void setMeasurePerHyperMeasure(int measurePerHyperMeasure)
    {
        this.beatClock.setMeasurePerHyperMeasure(measurePerHyperMeasure);
    }

    /**
     * set beat per measure
     * @param beatPerMeasure
     */
    public void setBeatPerMeasure(int beatPerMeasure)
    {
        this.beatClock.setBeatPerMeasure(beatPerMeasure);
    }

    /**
     * set beetUnit
     * @param beatUnit
     */
    public void setBeatUnit (String beatUnit)
    {
        this.beatClock.setBeatUnit(beatUnit);
    }

    /**
     * return if log is On or Off
     * @return true if it is on or false if it is off 
     */
    public boolean isLogOn() {
        return logOn;
    }

    /**
     * set logOn to true or false
     * @param logOn
     */
    public void setLogOn(boolean logOn) {
        this.logOn = logOn;
    }

    /**
     * get the value of beat unit
     * @return beatUnitInt
     */
    public int getBeatUnitInt() {
       // The beat unit is stored as a string in the clock. Only this conversion gives its integer
       // form.
       return PatternConversion.convertBeatUnitStrToInt(this.getBeatUnit());
    }
}
