/*
 * Parses an effects XML file under the working directory's lib folder with JDOM, with external
 * entities turned off. The Effect elements are stored in a static list, and the child values of
 * each effect are printed. getNumberOfEffects reads that shared list, so parseXML must run first.
 * main only runs the parse.
 */
package com.misatec.lolc.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class LolcXML {
	
	public static LolcXML instance;
	/**
	 * Holds the Effect elements from the last parse and stays null until parseXML runs.
	 */
	public static List effects;
	
	
	public static void parseXML() {
		File file = new File("./lib/code/OSC.xml");
		Document doc = null;
		     
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		try {
			doc = builder.build(file);
			
			 Element root = doc.getRootElement();
  		
  	  	effects = root.getChildren("Effect");
  	  
  	  	Hashtable[] effectArray = new Hashtable[effects.size()];
  	  	
  	  	for (int i=0; i<effectArray.length; i++) {
  	  		effectArray[i] = new Hashtable(effects.size());
  	  	}
  	  
  	  	for (int i = 0; i < effects.size(); i++) {
  	  		// effect
  	  		Element effect = (Element) effects.get(i);
  	  	
  	  		// Each effect's table receives only its id attribute.
  	  		effectArray[i].put("id", effect.getAttribute("id").getValue());

  	  		// parameter
  	  		List effectPresets = effect.getChildren(); 
  	  		
  	  		List values = new ArrayList();
  	  	
  	  		// Collects the text value of every direct child element, in document order.
  	  		for (int j = 0; j < effectPresets.size(); j++) {
  	  			Element param = (Element)effectPresets.get(j);
  	  	  
  	  			String value = param.getValue();
  	  		
  	  	  		values.add(j, value);    		
  	  		}
  	  		
  	  		System.out.println("effects " + values);
  	  	}	
    		
		} catch (JDOMException e) {
			// Indicates a well-formedness error
			System.out.println(" is not well-formed.");
			System.out.println(e.getMessage());
		} catch (IOException e) {
			System.out.println("Could not check ");
			System.out.println(" because " + e.getMessage());
		}
	}
	
	public int getNumberOfEffects() {
		return effects.size();
	}
	
	public static LolcXML getLolcXML() {
		if (instance != null) {
			return instance;
		} else {
			instance = new LolcXML();
			return instance;
		}
	}

	public static void main(String[] args) {
		parseXML();
	}

}
