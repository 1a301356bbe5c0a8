/*
 * Loads start-up data from files under lib/code and lib/sound and hands the results to the
 * visualization frame, the sound feature registry, the interpreter and LolcVariableInfo.
 * loadStageLayout reads performer positions from XML. loadSoundFeatures restores cached features
 * and extracts features for any new .wav file. loadFromFile evaluates start-up code line by line
 * and links each stream name to the features of its sound file, so loadSoundFeatures should run
 * first for those lookups to find anything. loadTestVarFromFile replays a test script on a
 * background thread.
 */
package com.misatec.lolc.util;

import com.misatec.lolc.gui.server.visualization.NewServerVisualFrame;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.util.features.LolcFeatureExtractor;
import com.misatec.lolc.util.features.LolcSoundFeatureList;
import com.misatec.lolc.util.features.LolcSoundFeatures;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import processing.core.PVector;

public class LoadVariable {

	
	public static void loadOSCVariables() {
	}
	
	public static void loadStageLayout() throws IOException {
		
		// The map is filled in place. Because setCoderPositions runs after the try block, a
		// missing file or a parse error still hands the frame an empty or partly filled map.
		HashMap<String,PVector> layout = new HashMap<String,PVector>();
		
		try {

			File layoutFile = new File(Constants.CODE_PATH + "stageLayout.xml");

			if (layoutFile.exists()) {
		
				DocumentBuilderFactory dbf
				= DocumentBuilderFactory.newInstance();
				// Do not resolve external entities or DTDs
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(layoutFile);
				doc.getDocumentElement().normalize();
				
				NodeList nodeList = doc.getElementsByTagName("Performer");
				
				for (int i = 0; i < nodeList.getLength(); i++) {
					
					Node perfNode = nodeList.item(i);
					// The id is the value of the first attribute of each Performer element,
					// whatever that attribute is called. A Performer with no attributes throws
					// here, which ends the loop and keeps only the entries read so far.
					String id = perfNode.getAttributes().item(0).getFirstChild().getNodeValue();
					// Each coordinate is the text of the first matching child element, so
					// <XCoord>120.5</XCoord> gives x = 120.5f. A repeated id replaces the position
					// stored earlier for that id.
					float x = Float.parseFloat(((Element) perfNode).getElementsByTagName("XCoord").item(0).getFirstChild().getNodeValue());
					float y = Float.parseFloat(((Element) perfNode).getElementsByTagName("YCoord").item(0).getFirstChild().getNodeValue());
					layout.put(id, new PVector(x,y));
				}
			}
		} catch(Exception e) {
			e.printStackTrace();	
		}
		NewServerVisualFrame.getVisualFrame().setCoderPositions(layout);
	}
	
	
	
	
	/**
	 * The cache file holds a serialized HashMap even though its name ends in .txt. When the file
	 * is missing or cannot be read, the map stays empty and every .wav file is treated as needing
	 * extraction.
	 */
	@SuppressWarnings("unchecked")
	public static void loadSoundFeatures() throws IOException {
		
		FileInputStream instream = null;
		HashMap<String,LolcSoundFeatures> listOfSoundFeatures = new HashMap<String,LolcSoundFeatures>();
		
		try {
			
			File featureInfoFile = new File(Constants.CODE_PATH + "soundFeatures.txt");

			if (featureInfoFile.exists()) {
				
				instream = new FileInputStream(featureInfoFile);
				ObjectInputStream ois = new ObjectInputStream(instream);
				// The cast is unchecked, so a file holding a different kind of map will only fail
				// later, when its values are used.
				listOfSoundFeatures = (HashMap<String, LolcSoundFeatures>) ois.readObject();

				ois.close();
				instream.close();
				
				LolcSoundFeatureList.getInstance().initMapping(listOfSoundFeatures);
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		// Extract sound features if needed
		// loop through the file list and add to the LolcSoundFeatures object the ones that are not in the list (new files)
		
		// Get list of files in sound directory
		File folder = new File("./lib/sound/");
		
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) 
			{
				return name.endsWith(".wav");
			}
		};
		
		// Get sound file list
		File[] listOfFiles = folder.listFiles(filter);
		
		// Compile list of files missing features
		ArrayList<String> listOfSoundsMissingFeatures = new ArrayList<String>(); 
		
		// If ./lib/sound does not exist, listFiles returns null and this loop throws
		// NullPointerException out of the method.
		for (File f : listOfFiles) {
			
			String fileName = f.getName();
			
			if (!listOfSoundFeatures.containsKey(fileName)) {
				listOfSoundsMissingFeatures.add(fileName);
			}
			else {
				LolcSoundFeatureList.getInstance().addSoundFeatures(fileName, listOfSoundFeatures.get(fileName));
			}
		}
		
		LolcFeatureExtractor extractor = new LolcFeatureExtractor();
		
		for (String fileName : listOfSoundsMissingFeatures) {
			
			String fullPath = "./lib/sound/" + fileName;
			double[] extractedFeatures;
			
			try {
				
				// Each file gets its own start and stop around the extraction. Any exception skips
				// only that file, and the loop moves on to the next one.
				extractor.start();
				extractedFeatures = extractor.loadFilesAndGetFeatures(fullPath);
				extractor.stop();
				
				// Only elements 3, 1 and 2 of the feature array are used, passed in that order. An
				// array with fewer than five elements throws, and that file is skipped.
				LolcSoundFeatures f = new LolcSoundFeatures(extractedFeatures[3],
															extractedFeatures[1], 
															extractedFeatures[2]);
				
				LolcSoundFeatureList.getInstance().addSoundFeatures(fileName, f);
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Any initialMode other than 1 or 2 evaluates every line. A missing startup.lolc throws
	 * FileNotFoundException to the caller.
	 */
	public static void loadFromFile(int initialMode) throws IOException {
		
		FileInputStream fis = new FileInputStream(new File(Constants.CODE_PATH + "startup.lolc"));			
		DataInputStream dis = new DataInputStream(fis);
		BufferedReader br = new BufferedReader(new InputStreamReader(dis));
		
		LolcInterpreter interp = new LolcInterpreter();
		
		String code;
		while ((code = br.readLine()) != null) {
			
			// Mode 1 skips notation (.xml) lines, mode 2 keeps only them
			if (!(initialMode == 1 && code.indexOf(".xml") >= 0) &&
				!(initialMode == 2 && code.indexOf(".xml") < 0)) {
				
				interp.eval(code);
				// For example, drums : "kick.wav" splits into the name drums and the token
				// "kick.wav", whose first and last characters are then cut off to give kick.wav. A
				// blank line is skipped, while a non-empty line without a colon throws
				// NoSuchElementException and ends loading.
				StringTokenizer tok = new StringTokenizer(code,":");
				if (tok.hasMoreTokens()) {
					String patternName = tok.nextToken().trim();
					String filename = tok.nextToken().trim();
					filename = filename.substring(1, filename.length()-1);

					if (patternName != null && filename != null) {
						LolcVariableInfo.addVariableSoundFeatures(patternName, 
								LolcSoundFeatureList.getInstance().getSoundFeatures(filename)); 
						LolcVariableInfo.addFileToVarMapping(filename, patternName);
					}
				}
			}
			
		}
		
		br.close();
		dis.close();
		fis.close();
	}
	
	public static void loadTestVarFromFile() throws IOException {
		
		FileInputStream fis = new FileInputStream(new File(Constants.TEST_FILE_PATH + "InfiniteLolcVar.lolc"));			
		final DataInputStream dis = new DataInputStream(fis);
		final BufferedReader br = new BufferedReader(new InputStreamReader(dis));
		
		// The read loop runs on a new thread so that the caller returns at once. That thread
		// evaluates one line every 100 ms and closes the streams after the last line.
		Thread t = new Thread(new Runnable() {
			
			String code;
			
			LolcInterpreter interp = new LolcInterpreter();
			
			public void run() {
				
				try {
					
					while ((code = br.readLine()) != null) {
						
						interp.eval(code);
						Thread.sleep(100);
	
					}
					
					br.close();
					dis.close();
					fis.close();
					
				} catch (Throwable e) {
					// Any error, including an interruption of the sleep, stops the replay and is
					// only printed.
					LolcLog.javaErr(e);
				}
				
			}
			
		});
		
		t.start();
	}
	
	
}
