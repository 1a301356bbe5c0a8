package com.misatec.lolc.lolBOT;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.gui.server.visualization.ScheduledItem;
import com.misatec.lolc.gui.server.visualization.ScheduledQueue;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.language.node.expr.SchedExpr;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.network.protocol.ScheduleMessage;
import com.misatec.lolc.util.Constants;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Class for storing and managing LOLBot data during the performance, the storing functionality of LOLBot and retrieval of LOLBot data.
 */

public class lolBOT {
	private LolcInterpreter bInterpreter;
	private Hashtable<String, bigBAG> loltable;
	private botBAG bag;
	Stream newMsg;
	private bigBAG bigbag;
	private bigBAG theBag;
	private GlobalEnvironment globenv;
	private int currMeas;
	private int currBeat;
	
	/**
	 * Class for ordering NearestNeighbour objects according to the weight given to them by LOLBot
	 */
	public class nnObjComparator implements Comparator<nnObj> {
		   public int compare(nnObj x, nnObj y) {
			   if(x.getAccentCounter() < y.getAccentCounter())
				   return -1;
			   if(x.getAccentCounter() > y.getAccentCounter())
				   return 1;
			   if(x.getAccentCounter() == y.getAccentCounter())
			   {
				   if(x.getOffCounter() < y.getOffCounter())
					   return -1;
				   if(x.getOffCounter() > y.getOffCounter())
					   return 1;
			   }
			  
			  return 0;
		   }
		}
	private ScheduledQueue schedQ = new ScheduledQueue();
	private List<ScheduledItem> schedL;
	private List<ScheduleMessage> schedC;
	private float[] ampTemp;
	/**
	 * Initializes SchedExpr class
	 */
	private SchedExpr schedExpr = new SchedExpr();
	
	private boolean lolbotON; //Switch for whether LOLBot is on
	
	 private static List<ampObj> ampArray;//Arraylist for storing the amplitudes of the patterns at every beat
	 
	private int lastMeasPlayed; //Stores the time of the last pattern played
	private int measToPlayAt = 0;//Stores the measure to play a pattern at
	 Comparator<nnObj> comparator = new nnObjComparator();//Comparator for ranking nnObjs
	
	private float performanceWeight;
	
private static lolBOT instance = null;
	
   /**
    * Lazily creates one shared instance; the check is not synchronized.
    */
   public static lolBOT getLolBOT(){
		
		
		if(instance == null)
			instance = new lolBOT();
	
		return instance;
	}
	
	 /**
	  * Constructor for class. Initializes instance Variables that need to be initialized
	  */
	public lolBOT()
	{ lolbotON = false;
	globenv = GlobalEnvironment.getGlobalEnv();
		bInterpreter = new LolcInterpreter();
		ampArray = new ArrayList<ampObj>();
		loltable = new Hashtable<String,bigBAG>(Constants.HASH_SIZE,Constants.LOAD_FACTOR);
	}
	
	/**
	 * Loads LOLBot hastable that contains all the data from previous performances.
	 * If no file is found, LOLBot is treated as the first entry to any LOLC program
	 */
	public void loadTable()
	{
		try
		{
			FileInputStream botTableInFile = new FileInputStream(Constants.STASH_PATH+"botTable.ser");
			ObjectInputStream botTableIn = new ObjectInputStream(botTableInFile);
			
			// Replaces the empty table created by the constructor; on any failure that empty table
			// is kept.
			loltable =  (Hashtable)botTableIn.readObject();
			
			botTableInFile.close();
			botTableIn.close();
			
			System.out.println(loltable.keySet());
		}
		catch(FileNotFoundException fnf)
		{
			fnf.printStackTrace();
			System.out.println("File Not Found. This must be LOLBot's first LOLC :)");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		catch(ClassNotFoundException cnf)
		{
			cnf.printStackTrace();
		}
		
	}
	/**
	 * Saves a hasthable of LOLBot data to file for long-term storage
	 */
	public void saveTable()
	{
		try
		{
			FileOutputStream botTableOutFile = new FileOutputStream(Constants.STASH_PATH +"botTable.ser");
			ObjectOutputStream botTableOut = new ObjectOutputStream(botTableOutFile);
			
			botTableOut.writeObject(loltable);
			
			botTableOut.close();
			botTableOutFile.close();
			
			System.out.println(loltable.keySet());
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			System.out.println(e);
		}
	}
/**
 * Sends message through lolbot interpreter
 * @param msg
 */
	public void sendMessage(String msg)
	{
		bInterpreter.eval(msg);	
	}
	/**
	 * Stores the message String to the hastable as the value of a key and creates a new key. Ths stores all the information for that patter within that value, ready for use by LOLBot.
	 * @param msg
	 */
	public void newPat(String msg)
	{
		// an inline pattern's varName is its code text, which names no variable
		if (LolcVariable.get(msg) == null) return;
		String key = binRep(msg);
		botBAG bag = new botBAG();
		bag.addBag(LolcVariable.get(msg));
		System.out.println(msg);
		System.out.println((LolcVariable.get(msg)).getPatternLength());
		if(loltable.containsKey(key))
		{
			if(loltable.get(key).ifContains(bag))
			{
				System.out.println("already exists");
			}
			else{
				loltable.get(key).addBAG(bag);
				System.out.println("bag added");
			}
			
			
		}
		else
		{
			bigBAG bigbag = new bigBAG();
			loltable.put(key, bigbag);
	
			loltable.get(key).addBAG(bag);
			System.out.println("bigBAG added");
		
		}
		Enumeration e = loltable.keys();
		while(e.hasMoreElements()){
			System.out.println("key in table is" + e.nextElement());
			
		}
	}
	
	/**
	 * Main method of LOLBot. Performs the binary string representations of the current amplitudes of the session and every key in LOLBot's hastable.
	 * Finds key whose string is equal to the session string or a nearest neighbour and calls a closest neighbour to search for the pattern within the extreme values of the key
	 * Then plays the pattern
	 */
	private void run()
	{
		currMeas = globenv.getCurrentMeasure();
		currBeat = globenv.getCurrentBeat();
		
		float[] futureAmp = null;
		int howlong = 16;
		int checker = -1;
		int k = 5;
		int neighbour = -1;
			 
			 
		// Searches from five measures ahead up to measure currMeas+24 for one that has stored
		// amplitudes; if none is found checker becomes 0 and the window starts at the beginning of
		// ampArray.
		while(checker==-1)
		{
			checker = indexOfMeasure((currMeas+k));
			
			measToPlayAt = (currMeas+k);
			if(++k > 24)
			checker = 0;
		}
		// checker is the index of the first ampObj in that measure, and the 16 values read from
		// there are zero-filled past the end of ampArray.
		futureAmp = futureAmp(checker, howlong);
		
		String binAmpKey = binRepOfAmps(futureAmp);
		
		System.out.println("pattern  searching for: " + binAmpKey);
		
		String findKey;
		
			if(loltable.containsKey(binAmpKey))
			{
				
				neighbour = closestNeighbour(binAmpKey,futureAmp);
				System.out.println("closest neighbour");
				findKey = binAmpKey;
			}
			else
			{
				findKey = nearestNeighbour(binAmpKey);
				// The == check compares references, so it matches only when the empty literal
				// itself is returned.
				if(findKey == "")
					System.out.println("no pattern so long");
				else
				{
					neighbour = closestNeighbour(findKey,futureAmp);
				
				}	
			}
			
		// neighbour stays -1 when no key was found or the bag is empty, and then nothing is
		// played.
		if(neighbour != -1){
			setBotStartMeasure(globenv.getCurrentMeasure());
			bigBAG tempBigBag = loltable.get(findKey);
			ArrayList<Stream> tempStreamArray = tempBigBag.getAllStreams();
			for(int i = 0; i < tempStreamArray.size(); i++)
			{
				System.out.println("Stream: " + tempStreamArray.get(i).getVarName());
			}
			botBAG tempBotBag = tempBigBag.returnBotBag(neighbour);
			Stream tempStream = tempBotBag.returnStream();
			String tempVarName = tempStream.getVarName();
			playMessage(tempVarName);
		}
		}
	/**
	 * Plays a message 
	 * @param varName
	 */

	private void playMessage(String varName)
	{
		String playVar = "loop ";
		String when = " @" + measToPlayAt + " ~32";
		sendMessage(playVar.concat(varName).concat(when));
	}
	
	/**
	 * Called by main method, called in the case no key is present matching the query string.
	 * Goes through the hastable of LOLBot and ranks every key against the query key based on its similarity.
	 * Handles differences in lengths of keys and assigns values of 1 where the query key value is 1 and the database key value is 0, and also where the keys are not equal.
	 * @param binAmpKey
	 * @return string key that is an estimated nearest neighbour
	 */
	
	private String nearestNeighbour(String binAmpKey)
	{
		String closestKey = "";
		int accentCounter = 0;
		int offCounter = 0;
		int accentsOff = 10000;
		int offsOff = 10000;
		int loopCounter = 0;
		// The comparator orders by fewest missed accents first, then by fewest mismatched
		// positions, so the head of the queue is the closest key.
		PriorityQueue<nnObj> rankList = new PriorityQueue<nnObj>(100,comparator);
		Enumeration<String> loltableKeys = loltable.keys();
		
		while(loltableKeys.hasMoreElements())
		{
			loopCounter++;
			
			String keyToCompareL = loltableKeys.nextElement();
			String keyToCompare = "";
			
			// Keys longer than the query are cut to its length and shorter ones are repeated
			// cyclically, so both strings are equal in length before the character comparison.
			if(keyToCompareL.length() >= binAmpKey.length())
			{
				keyToCompare = cutToLength(keyToCompareL,binAmpKey.length());
			}
			else if( keyToCompareL.length() < binAmpKey.length())
			{
				keyToCompare = repeatToLength(keyToCompareL,binAmpKey);
			}
			
			for(int i = 0; i < binAmpKey.length(); i++)
			{
				
				
				if(binAmpKey.toCharArray()[i] != keyToCompare.toCharArray()[i])	
				{
					offCounter++;
				}
				if(binAmpKey.toCharArray()[i] == '1' && keyToCompare.toCharArray()[i] =='0')
				{
					accentCounter++;
				}
				
				
			}
			
			
			// closestKey, accentsOff and offsOff track the best key seen, but the returned key
			// comes from rankList, not from these.
			if(accentCounter < accentsOff)
			{
				accentsOff = accentCounter;
				closestKey = keyToCompareL;
				offsOff = offCounter;
			
				}
			
			else if(accentsOff == accentCounter && offCounter < offsOff)
			{
				accentsOff = accentCounter;
				offsOff = offCounter;
				closestKey = keyToCompareL;
				
			}
			
			rankList.add(new nnObj(keyToCompareL,accentCounter,offCounter));
			accentCounter = 0;
			offCounter = 0;
			
		}
		// The performance weight drops that share of the best ranked keys before picking, so a
		// weight of 0.0 returns the closest match and 0.5 with 10 keys discards 5 and returns the
		// sixth best; the last key is always kept, so element() has one to return.
		for(int i = 0, drop = (int)(performanceWeight*rankList.size()); i< drop && rankList.size() > 1; i++)
		{
			rankList.remove();
		}
		return rankList.element().getBinCode();	
	}
	
	private String repeatToLength(String keyToCompareL, String binAmpKey)
	{
		int counter = 0;
		String keyToCompare = keyToCompareL;
		{
			// The bound is computed once from the original lengths, so the key grows by exactly
			// the missing number of characters; for "101" against a query of 8, five characters
			// are appended, giving "10110110".
			for(int i = 0; i < binAmpKey.length()-keyToCompare.length(); i++)
			{
				if(counter < keyToCompare.length())
				{
					keyToCompareL = keyToCompareL + keyToCompare.charAt(counter);
					counter++;
				}
				else
				{
					counter = 0;
					keyToCompareL = keyToCompareL + keyToCompare.charAt(counter);
					counter++;
				}
				
			}
			return keyToCompareL;
		}
	}
	
	private String extendToLength(String keyToCompareL, String binAmpKey)
	{
		try
		{
			return keyToCompareL + keyToCompareL.substring(0, binAmpKey.length()-keyToCompareL.length());
		}
		catch(StringIndexOutOfBoundsException e)
		{
			int repeatAmount = (binAmpKey.length()- keyToCompareL.length())/keyToCompareL.length();
			for(int i = 0; i < repeatAmount -1; i++)
			{
			keyToCompareL =	keyToCompareL + keyToCompareL;
			}
			return keyToCompareL;
		}
	}
	
	private String cutToLength(String keyToCompareL, int length)
	{
		
		
			return keyToCompareL.substring(0, length);
		
		
	}
	
	private String padder(String keyToCompare, int i)
	{
		int loopTime = i-keyToCompare.length();
		String buffZero = "0";
		
		for(int j = 0; j < loopTime; j++)
		{
			keyToCompare = buffZero.concat(keyToCompare);
		}
		
		return keyToCompare;
		
		
	}
	
	/**
	 * Takes a key as well as an array of floats representing the current amplitudes of the session
	 * and iterates through every member of that key, gathering arrays of all of the amplitueds that make up the key
	 * then finds the closest neighbor by key by using euclidean distances
	 * @param binAmpKey
	 * @param futureAmp
	 * @return integer index representing the closest neighbor to the query pattern in the key collection
	 */
	
	private int closestNeighbour(String binAmpKey, float[] futureAmp)
	{
		
		int closestIndex = -1;
		float diff = 0;
		float square = 0;
		float sum = 0;
		float euclid = 10000000;
		
		
		
		
		for(int j = 0; j < loltable.get(binAmpKey).lengthOfBigBag(); j++)
		{
			
			float[] patAmpArray = new float[futureAmp.length];
			int counterDur = 0;
			int counterPat = 0;
			for(int j1 = 0; j1 < futureAmp.length; j1++)
			{
				// counterDur is the start of the next event in duration units, 8 to a slot. Each
				// slot holds the summed amplitudes of the events that start in it, so a duration of
				// 16 fills one slot with the amplitude and one with 0, and events shorter than 8
				// share a slot as they do in ampArray.
				if(j1 == counterDur/8 && counterPat < loltable.get(binAmpKey).returnBotBag(j).returnStream().getPattern().getAmp().length)
				{
				for(; j1 == counterDur/8 && counterPat < loltable.get(binAmpKey).returnBotBag(j).returnStream().getPattern().getAmp().length; counterPat ++)
				{
				patAmpArray[j1] += loltable.get(binAmpKey).returnBotBag(j).returnStream().getPattern().getAmp()[counterPat];
				counterDur = counterDur + loltable.get(binAmpKey).returnBotBag(j).returnStream().getPattern().getDur()[counterPat];
				}
				}
				else
				{
					patAmpArray[j1] = 0.0f;
				}
				
			}
		
				sum = 0;
				for(int i = 0; i < futureAmp.length; i++)
				{
					 diff = Math.abs(patAmpArray[i] - futureAmp[i]);
				
					 square = diff*diff;
				
					 sum += square;
				
				}
				// Picks the bag whose amplitude profile has the smallest Euclidean distance to the
				// upcoming amplitudes.
				float distE = (float)(Math.sqrt(sum));
			if(distE < euclid)
			{
				euclid = distE;
				closestIndex = j;
			}
			
			
				
			
		}
	
		return closestIndex;
	}
	
	private String binRepOfAmps(float[] futureAmp)
	{
		float sum = 0;
		String binaryrep = "";
		for(int i = 0; i < futureAmp.length; i++)
		{
			sum += futureAmp[i];
		}
		// Each slot becomes 1 only when strictly above the mean, so a flat profile gives all
		// zeros; for amps 2,0,4,2 the mean is 2 and the key is "0010".
		float avg = sum/futureAmp.length; 
		for(int i =0; i< futureAmp.length; i++)
		{
			if(futureAmp[i] > avg)
				binaryrep = binaryrep.concat("1");
			else
				binaryrep = binaryrep.concat("0");
		}
		
		return binaryrep;
	}
	
	private float[] futureAmp(int checker, int howlong)
	{
		float[] tempAmp = new float[howlong];
		int counter2 = 0;
		
		for(int counter = checker; counter < checker + (howlong); counter++)
		{
			if(ampArray.size() > counter)
			{
				
				tempAmp[counter2] = ampArray.get(counter).getAmplitude();
				counter2++;
		
			}
			else
			{
				tempAmp[counter2] = 0;
				counter2++;
			}
			
		}
		
		
		
		return tempAmp;
	}
	
	
	/**
	 * Called by execution thread. Monitors LOLBots current measure and if the measure has advanced past a certain amount,
	 * then LOLBot will run
	 */
	
	public void monitor()
	{
		currMeas = globenv.getCurrentMeasure();
		
		// Runs at most once per eight measures and only when there are amplitudes and stored
		// patterns to compare.
		if(currMeas > lastMeasPlayed + 8 && !ampArray.isEmpty() && !loltable.isEmpty())
	{
		
			lastMeasPlayed = currMeas;
	
			run();
		
		}
	}
	/**
	 * Sets the time of the last played pattern 
	 * @param measure
	 */
	public void setBotStartMeasure(int measure)
	{
		
		lastMeasPlayed = measure;
		
		
	}
	
	/**
	 * Switches LOLBot on or off according to an input of a Boolean.
	 * If true, LOLBot is switched on and the execution thread is created
	 * @param lolbotState
	 */
	
	public void enable(Boolean lolbotState)
	{
		
		if(lolbotState)
		{
			lolbotON = true;
			lastMeasPlayed = globenv.getCurrentMeasure();
			// The thread polls once a second and stops on the next pass after lolbotON becomes
			// false.
			Thread t = new Thread() {

		      public void run() {
		        while(lolbotON)
		        {
		        	System.out.println("bot running");
		        	
		        	monitor();
		        	try {
		        		Thread.sleep(1000);
		        	} catch (InterruptedException ie) {}
		        }
		      }
		    };
		    
		    t.start();
		}
		else if(!lolbotState)
		{
			lolbotON = false;
			
			
		}
		
		
		
		
		
		
	}
	
	/**
	 * Returns whether LOLBot is switched on or off
	 * @return Boolean representing whether the execution thread should be running
	 */
	
	public Boolean getEnabled()
	{
		return lolbotON;
	}
	
	 /**
	  * A method that holds every single instance of every measure and beat. Using the schedulemessage it gathers the length of the pattern. 
	  * It then 'iterates' through each event of the pattern, adding its amplitude to a specific beat if it starts on it.
	  * Every beat the names events may last for are kept track of using a multi counter system and added to as the iterator runs through the pattern. 
	  * @param msgS
	  */
	public void ampArrayUpdate(ScheduleMessage msgS)
	{
		
			int numLooped = msgS.getLoopTime();
			int patLength = msgS.getPattern().size();
			int startMeas = globenv.getBeatClock().getMeasureNumber(msgS.getScheduledTime());
			int startBeat = globenv.getBeatClock().getBeatNumber(msgS.getScheduledTime());
			int patMeas = startMeas;
			// slots run from 1 to 16 in a measure and startBeat counts from 0
			int patBeat = startBeat*4 + 1;
		
			System.out.println("numloops " + numLooped+ " " + "patlen " + patLength + " " + "patMeas and patBeat" + patMeas + " " + patBeat);
			int tempBeat = 0;
			int tempMeas = 0;
			int checker;
			boolean previousq = false;
			
			int counterq = 0;
			for(int loopCounter = 1; loopCounter < numLooped+1; loopCounter++)
		{
			for(int i =0; i<msgS.getPattern().size(); i++)
			{
				int dur = msgS.getPattern().getDur()[i];
				// Durations below 8 are grouped: short events accumulate in counterq until a full
				// 8 is reached, and only the first event of each group opens a new slot; later
				// ones add to it.
				if(dur < 8)
				{
					if(counterq < 8 && previousq == false)
					{
						if(ampArray.size() > 0)
						{
						checker = indexOfBeat(patMeas, patBeat);
						if(checker == -1)
						{
						
							addAmpObj(indexToInsert(patMeas, patBeat), msgS.getPattern().getAmp()[i], patMeas, patBeat);
							ampArray.get(indexOfBeat(patMeas, patBeat)).setnumPlaying(1);
							
							
						}
						else  
						{
							ampArray.get(checker).setAmplitude(ampArray.get(checker).getAmplitude() + msgS.getPattern().getAmp()[i] );
							ampArray.get(checker).setnumPlaying(ampArray.get(checker).getnumPlaying() + 1);
							
						}
						
						}
						else
						{
							addAmpObj(0, msgS.getPattern().getAmp()[i], patMeas, patBeat);
							ampArray.get(0).setnumPlaying(1);
							
						}
					
					}
					else if(previousq == true && counterq < 8)
					{
						
							checker = indexOfBeat(patMeas, patBeat);
							ampArray.get(checker).setAmplitude(ampArray.get(checker).getAmplitude() + msgS.getPattern().getAmp()[i]);

						ampArray.get(checker).setnumPlaying(ampArray.get(checker).getnumPlaying() + 1);
					}
					
					
					
					previousq = true;
					if(previousq == true)
						counterq = counterq + dur;
					else
						counterq = dur;
					previousq = true;
					if(counterq > 7)
					{
						// The overflow beyond 8 carries into the next group, so durations 4 and 6
						// advance one beat and leave 2.
						counterq = counterq - 8;
						tempBeat = beatUpdate(patMeas, patBeat);
						tempMeas = measUpdate(patMeas, patBeat);
					
						previousq = false;
						
						patMeas = tempMeas;
						patBeat = tempBeat;
					}
				}
				
				if(dur > 8 || dur ==8)
				{
					counterq = 0;
					previousq = false;
						if(ampArray.size() > 0)
					{
					checker = indexOfBeat(patMeas, patBeat);
					if(checker == -1)
					{
						addAmpObj(indexToInsert(patMeas, patBeat), msgS.getPattern().getAmp()[i], patMeas, patBeat);
						ampArray.get(indexOfBeat(patMeas, patBeat)).setnumPlaying(1);
						
					}
					else  
					{ 
						ampArray.get(checker).setAmplitude(ampArray.get(checker).getAmplitude() + msgS.getPattern().getAmp()[i] );
						ampArray.get(checker).setnumPlaying(ampArray.get(checker).getnumPlaying() + 1);
						
					}
					
				}
				else
				{
					addAmpObj(0, msgS.getPattern().getAmp()[i], patMeas, patBeat);
					ampArray.get(0).setnumPlaying(1);
					
				}
						tempBeat = beatUpdate(patMeas, patBeat);
						tempMeas = measUpdate(patMeas, patBeat);
						
						patMeas = tempMeas;
						patBeat = tempBeat;
						// A long event covers dur/8 beats; the first gets its amplitude and the
						// rest get zero-amplitude entries that only raise numPlaying.
						for(int durCounter = 1; durCounter < dur/8; durCounter++)
						{
					if(ampArray.size() > 0)
							{
							checker = indexOfBeat(patMeas, patBeat);
							if(checker == -1)
							{
								addAmpObj(indexToInsert(patMeas, patBeat), 0, patMeas, patBeat);
								ampArray.get(indexOfBeat(patMeas, patBeat)).setnumPlaying(1);
							}
							else  
							{ 
								ampArray.get(checker).setnumPlaying(ampArray.get(checker).getnumPlaying() + 1);
							}
								}
								else
									{
									addAmpObj(0, 0, patMeas, patBeat);
									ampArray.get(0).setnumPlaying(1);	
									}
							
							tempBeat = beatUpdate(patMeas, patBeat);
							tempMeas = measUpdate(patMeas, patBeat);
							patMeas = tempMeas;
							patBeat = tempBeat;
						}
					
				}
			}
			


		}
		System.out.println("ampArray size is " + ampArray.size());
		
				
	}
	
	
	
	private int beatUpdate(int patMeas, int patBeat)
	{
		// Beats run from 1 to 16 and wrap to 1, at which point measUpdate advances the measure.
		if(patBeat == 16)
			patBeat= 1;
		else
			patBeat++;
		
		
		
		
		
		return patBeat;
	}
	
	private int measUpdate(int patMeas, int patBeat)
	{
		if(patBeat == 16)
			patMeas++;
		
		
		return patMeas;
	}
	
	
	private void addAmpObj(int index, float amplitude, int measnum, int beatnum)
	{
		ampObj defObj = new ampObj();
		defObj.setMeasureNum(measnum);
		defObj.setAmplitude(amplitude);
		defObj.setBeatNum(beatnum);
		ampArray.add(index,defObj);
		
	}
	
	
	
	private int measAdd(int measnum, int beatnum, int index)
	{
		 int mtoAdd = 0;
		if(beatnum + (index) > 4)
			mtoAdd = mtoAdd + (beatnum +index -1)/4;
		else if(beatnum +index == 4 || beatnum+index < 4)
			mtoAdd = 0;
		return mtoAdd;
	}
	
	
	public int beatAdd(int measnum, int beatnum, int index)
	{
		
		int btoAdd = 0;
		if(beatnum + (index) > 4)
			btoAdd = index - (((beatnum +index -1)/4)*4)- (beatnum);
		else if(beatnum +index == 4 || beatnum+index < 4)
			btoAdd = index -1;
		return btoAdd;
	}
	
	public int indexOfMeasure(int measnum)
	{
		int checker = -1;
		for(int i = 0; i < ampArray.size(); i++)
		{
			if(ampArray.get(i).getMeasureNum() == measnum)
			{
				checker = i;
				break;
			}
		}
		return checker;
	}
	
	public int indexOfBeat(int measnum, int beatnum)
	{
		int checker = -1;
		for(int i = 0; i < ampArray.size(); i++)
		{
			if(ampArray.get(i).getMeasureNum() == measnum && ampArray.get(i).getBeatNum() == beatnum)
			{
				checker = i;
			
			}
		}
		return checker;
	}
	
	public int indexToInsert(int measnum, int beatnum)
	{
		int checker = 0;
		for(int i = 0; i < ampArray.size(); i++)
		{
			// Returns the index of the first entry later than the given measure and beat, or the
			// end of ampArray when none is, which keeps ampArray ordered by measure then beat.
			if((ampArray.get(i).getMeasureNum() == measnum && ampArray.get(i).getBeatNum() > beatnum) || (ampArray.get(i).getMeasureNum() > measnum) )
			{
				checker = i;
				break;
			}
			else
				checker = ampArray.size();
			
			
			
		}
		return checker;
	}
	
	
	
	public void getVariables(ScheduleMessage msgLatest)
	{
		
		for(int i  = 0; i<(LolcVariable.get("pat1")).getPattern().size(); i++)
		{
			System.out.println(msgLatest.getPattern().getDur()[i]);
		}
		
	
		
	}

	public String binRep(String msg)
	{
		float sum = 0;
		int durSum = 0;
		String binaryrep = "";
	
		boolean previousq = false;
		int counterq = 0;
		float ampCounter = 0;
		for(int i = 0; i<(LolcVariable.get(msg)).getPatternLength(); i++)
		{
			sum += (LolcVariable.get(msg).getPattern().getEvent(i)).getAmp();
			durSum += LolcVariable.get(msg).getPattern().getEvent(i).getDur()	;
			
		}
		float avg = sum/(LolcVariable.get(msg)).getPatternLength();
		 // A pattern shorter than one beat with any amplitude is encoded as "1"; one with no sound
		 // and no full beat becomes "0".
		 if(durSum < 8 && sum > 0)
		 {
			 binaryrep = "1";
		 }
		 else if(durSum >= 8 || sum != 0)
			 
		 {	
		
		for(int i = 0; i < (LolcVariable.get(msg)).getPatternLength(); i++)
		{
			
			int dur = (LolcVariable.get(msg)).getPattern().getEvent(i).getDur();
			if(dur < 8)
			{
				if(previousq == true)
				{
					counterq = counterq + dur;
					ampCounter += (LolcVariable.get(msg)).getPattern().getEvent(i).getAmp();
				
					
				}
					
				else
				{
					counterq = dur;
					ampCounter = (LolcVariable.get(msg)).getPattern().getEvent(i).getAmp();
				}
				
				
				previousq = true;
				
				
				
				if(counterq > 7)
				{
					
					// Each full beat of grouped short notes becomes 1 when their summed amplitude
					// reaches the pattern's mean event amplitude.
					if(ampCounter >= avg)
						binaryrep = binaryrep.concat("1");
					else
						binaryrep = binaryrep.concat("0");
					
				counterq = counterq - 8;
					ampCounter = 0;
				
				previousq = false;
				}
				
				
			}
			else if(dur > 8 || dur == 8)
			{
				
				previousq = false;
				counterq = 0;
				
							if(((LolcVariable.get(msg)).getPattern().getEvent(i).getAmp())+ ampCounter >= avg)
								binaryrep = binaryrep.concat("1");
							else
								binaryrep = binaryrep.concat("0");
						
							// Extra beats held by a long note are encoded as 0.
							for(int j = 0; j < (LolcVariable.get(msg)).getPattern().getEvent(i).getDur()/8 -1; j++)
															{
														
															binaryrep = binaryrep.concat("0");
					
					
							
				}
							ampCounter = 0;
				
			}
			
			
		}
		 }
		 else
		 {
			 binaryrep = "0";
		 }
		
		return binaryrep;
		
	}

	public void setPerformanceWeight(int performanceValueFromSlider) {
		// The slider value is a percentage; 25 becomes 0.25.
		performanceWeight = (float)(performanceValueFromSlider/100.0);
		System.out.println(performanceWeight);
	}
	public static void main(String[] args)
	{


	
	}
	
}
