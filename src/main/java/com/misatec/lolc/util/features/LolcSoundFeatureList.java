/*
 * Keeps one shared map from sound-pattern name to its computed features, filled through
 * initMapping or addSoundFeatures and written with Java object serialization. The single instance
 * is created on the first getInstance call and the private constructor keeps others from building
 * more.
 */
package com.misatec.lolc.util.features;

import com.misatec.lolc.util.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Hold a mapping from sound-pattern to soundFeatures which are computed at the
 * starting of the program. it is implemented as a singleton class.
 **/
public class LolcSoundFeatureList implements Serializable {

	private static final long serialVersionUID = 913709510948995005L;
	private static LolcSoundFeatureList instance;
	// map from patternName to LolcSoundFeatures
	private HashMap<String, LolcSoundFeatures> listOfSoundFeatures;
  
	public static LolcSoundFeatureList getInstance() {
		if (instance == null) {
			instance = new LolcSoundFeatureList();
		}
		return instance;
	}

	private LolcSoundFeatureList() {
		listOfSoundFeatures = new HashMap<String, LolcSoundFeatures>();
	}

	/**
	 * Returns the live map, so changes made by callers alter the shared instance.
	 */
	public HashMap<String, LolcSoundFeatures> getListOfSoundFeatures() {
		return listOfSoundFeatures;
	}

	public void initMapping(HashMap<String, LolcSoundFeatures> mappings) {
		// Entries whose names already exist are replaced by the new values.
		listOfSoundFeatures.putAll(mappings);
	}

	public void saveToFile() throws IOException {
		// An empty map writes nothing, so any earlier file stays as it was.
		if (listOfSoundFeatures.size() == 0)
			return;

		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			fos = new FileOutputStream(new File(Constants.CODE_PATH + "soundFeatures.txt"));
			out = new ObjectOutputStream(fos);
			out.writeObject(listOfSoundFeatures);

			out.close();
		} catch (FileNotFoundException e) {
			// Open and write errors are printed here and not passed to the caller.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void addSoundFeatures(String patternName, LolcSoundFeatures f) {
		listOfSoundFeatures.put(patternName, f);
	}

	public LolcSoundFeatures getSoundFeatures(String patternName) {
		if (listOfSoundFeatures.containsKey(patternName)) {
			// A name with no entry gives null.
			return listOfSoundFeatures.get(patternName);
		}

		return null;
	}

}
