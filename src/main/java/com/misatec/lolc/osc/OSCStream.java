package com.misatec.lolc.osc;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.sound.jsyn.JSyn;
import com.softsynth.jmsl.JMSL;
import com.softsynth.jmsl.MusicJob;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * <p>It is similar with a Stream, but it goes with a LinkedList of OSCMessages and their data.
 * <p>Every time an event needs to be scheduled, the path of the message, which 
 * is an URL formated string, and the data of the message are retrieved and sent to the remote machine.
 * <p>This will permit sending messages to any program listening to OSC messages, like for example a
 * spatialization program, a domotic program, etc... 
 */
public class OSCStream extends Stream {

	private ArrayList<MusicJob> musicJobs = new ArrayList<MusicJob>();
	private LinkedList<Float> messData = new LinkedList<Float>();
	
	
	/**
	 * Constructs an OSCStream from a list of OSC messages.
	 */
	public OSCStream(LinkedList<OSCMessage> oMess) {
		super(oMess, null, null);
		if (oMess != null) {
			soundPath = new LinkedList<String>();
			for(int i=0;i<sound.size();i++){
				soundPath.add(((OSCMessage) sound.get(i)).getPathName());	
			}
			messData = new LinkedList<Float>();
			Event[] events = new Event[sound.size()];
			for(int i=0;i<sound.size();i++){
				messData.add(((OSCMessage) sound.get(i)).getMessageData());	
				events[i] = new Event(GlobalEnvironment.getGlobalEnv().getBeatClock().getShortestNote()
						/ GlobalEnvironment.getGlobalEnv().getBeatUnitInt(), PatternConstants.MEZO_FORTE, 1.0f, i);
			}
			pattern = new Pattern(events);
		}
	}

	/**
	 * Construct an OSCStream from a general Stream
	 * @param stream
	 */
	public OSCStream(Stream stream){
		super(stream);
	}
	
	@Override
	public void sendEvent(int numLoop, int numBeat, boolean isPreview, int out, boolean kill) throws IOException {
		Hashtable<Integer, MusicJob> localMusicJobs = new Hashtable<Integer, MusicJob>();

		for(int i=0;i<pattern.size();i++){
			int bufNum = ((OSCMessage) sound.get(pattern.getEvent(i).getSoundIndex())).getBufNum();
			if (!localMusicJobs.containsKey(bufNum)) {
				MusicJob job = new MusicJob();
				localMusicJobs.put(bufNum, job);
			}
		}
		int index = 0;
		double trigTimeJMSL = getTrigTimeJMSL(numBeat);
		int bufNum = ((OSCMessage) sound.get(pattern.getEvent(index).getSoundIndex())).getBufNum();

		for (int i = 0; i < pattern.size(); i++) {
			index = i % pattern.size();
			String url = varName;
			Float messageData= ((OSCMessage) sound.get(pattern.getEvent(index).getSoundIndex())).getMessageData();
			Enumeration<Integer> iter = localMusicJobs.keys();
			while (iter.hasMoreElements()) {
				int key = iter.nextElement();
				if (key == bufNum) {
					sendOSC(messageData,url,trigTimeJMSL,numLoop);
					musicJobs.add(localMusicJobs.get(key));

				}
			}
		}

	}
	public void sendOSC(final float messArg, final String urlPath, double trigTime, int numLoop){

		MusicJob sender = new MusicJob() {
			public double repeat(double time) throws InterruptedException {
				OSCPlayer.getOSCPlayer().sendMessage(messArg, urlPath );
				return time;
			}
		};
		sender.setRepeats(numLoop);
		sender.setRepeatPause(1.0);// TODO: review this should be removed or put it at an event params
		sender.launch(trigTime);
		musicJobs.add(sender);
	}

	/**
	 * Kill the stream at the given beat
	 * @param numBeat 
	 * 
	 */
	@Override
	public void sendKill(int numBeat) throws IOException {
		MusicJob killer = new MusicJob() {
			@Override
			public double start(double beatTime) {
				Iterator<MusicJob> i = musicJobs.iterator();
				while (i.hasNext()) {
					MusicJob job = i.next();
					if (job.isRunning()) {
						job.finishAll();
					}
					i.remove();
				}
				return 0;
			}
		};
		killer.launch(getTrigTimeJMSL(numBeat));
	}


	public double getTrigTimeJMSL(int numBeat) {
		// beat clock
		long startTrigTime = GlobalEnvironment.getGlobalEnv()
				.getBeatClock().getEventTrigTime(numBeat)
				- LocalEnvironment.getLocalEnv().getOffsetTime();
		long trigTime = GlobalEnvironment.getGlobalEnv().getBeatClock()
				.getNextTrigTime(0, startTrigTime);
		double trigTimeJMSL = (trigTime - ((JSyn) SoundEngine
				.getSoundEngine()).getJSynStartTimeInSysMs()) * .001
				* JMSL.clock.getRate();

		return trigTimeJMSL + JMSL.clock.getAdvance();	// jobs run the advance ahead; an OSC message has no time stamp
	}

	
	public LinkedList<Float> getMessData() {
		return messData;
	}
	public void setMessData(LinkedList<Float> messData) {
		this.messData = messData;
	}
}
