package com.misatec.lolc.notation.util;

import com.softsynth.jmsl.score.Score;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * 
 * <p>An object that can be serialized, simply wraps a score object.
 */
public class SerializableScore implements Serializable{
	
	private static final long serialVersionUID = -9143269828099438473L;
	private Score score;
	
	public SerializableScore(Score score){
		setScore(score);
	}
	
	private void writeObject(ObjectOutputStream out)throws IOException {
		File fileName = File.createTempFile(UUID.randomUUID().toString(), ".xml");
		fileName.deleteOnExit();
		score.save(fileName.getAbsolutePath());
		
		// Write the saved score file line by line.
		String strLine;
		BufferedReader in=	new BufferedReader(new FileReader(fileName));
		while ((strLine = in.readLine()) != null)  {
			out.writeObject(strLine);
		}	
		in.close();
	}
	
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		File fileName = File.createTempFile(UUID.randomUUID().toString(), ".xml");
		fileName.deleteOnExit();
		BufferedWriter writer = null;	
		try{
			String strLine;
			writer=	new BufferedWriter(new FileWriter(fileName));
			// Read lines until the closing tag of the score document.
			do{
				strLine = (String) ois.readObject();
				writer.write(strLine);
				writer.newLine();
			}while(!strLine.contains("</jmslscoredoc>"));
			try{
				if (writer != null) {
					writer.flush(); writer.close();
				}
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}catch(Exception e){
			// the score's lines could not be read, so this object fails to read
			throw new IOException("Could not read the score", e);
		}
		
		try {
			score = Score.load(fileName.getAbsolutePath(),false);
		} catch (IOException e) {
			// a score that cannot be loaded fails the read rather than leaving score null
			throw e;
		}
	}



	public void setScore(Score score){
		this.score = score;
	}
	
	public Score getScore(){
		return score;	
	}
}
