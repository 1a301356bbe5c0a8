/*
 * Puts a three-line chat list beside a Processing sketch that follows playback on the score.
 * Follower draws, at 20 frames a second, the current beat number and a red dot above the current
 * measure of the NotationViewer score. The dot fades and bobs over each beat. getNotationFollower
 * creates one shared panel on first use.
 */
package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.event.time.BeatClock;
import com.misatec.lolc.gui.client.NotationViewer;
import com.misatec.lolc.gui.util.GUIConstants;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import processing.core.PApplet;
import processing.core.PFont;

public class NotationFollower extends JPanel {
  private static final long serialVersionUID = -538808142635537482L;
  private static NotationFollower notationFollower = null;

  private Follower follower;
  private JList chatList; 
  private DefaultListModel stackModel;
  
  public void broadcastChat(String msg){
    stackModel.addElement(msg);
    // Only the three newest messages stay: the fourth add drops the oldest, then the list scrolls
    // to the last row.
    if (stackModel.getSize() > 3) stackModel.remove(0);
    chatList.ensureIndexIsVisible(stackModel.getSize() - 1);
  }
  
  public NotationFollower() {
    this.setSize(1400, 30);
    follower = new Follower();
    setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
    JPanel chatPanel = new JPanel(); 
    stackModel = new DefaultListModel();
    chatList = new JList(stackModel);
    chatList.setPreferredSize(new Dimension(1400,61));
    chatList.setLayoutOrientation(JList.VERTICAL);
    chatList.setVisibleRowCount(3);
    chatList.setFont(new Font("Helvetica",Font.PLAIN,17));
    chatPanel.add(new JLabel("Chat\nMessages"));
    chatPanel.add(chatList);
    add(chatPanel);
    add(follower);
    Thread t = new Thread(){
      public void run(){
        try { Thread.sleep(1000);} catch(Throwable ignored){}
        follower.init();
      }
    };
    
    // The Thread object serves only as a Runnable here, so run executes on the Swing event thread
    // and sleeps a second before init starts the sketch.
    SwingUtilities.invokeLater(t);
  }
  
  public class Follower extends PApplet{
    private float x;
    private static final long serialVersionUID = 1L;
    private int previousMeasure = -1;
    private float firstMeasureOffset = 0;
    private int  previousBeat = -1;
    private double xIncrement;
    private boolean flash;
    private long previousTickTime;
    private PFont number;
    private int count = 0;
    private long flashDuration;
    
    public void setup(){
      System.out.println("Notation Follower setup");
      size(1300, 30); 
      frameRate(20f);
      flash=true;
      // Half of the beat length that BeatClock derives from the current tempo, read once here.
      flashDuration = BeatClock.bps2millisec(BeatClock.bpm2bps(GlobalEnvironment.getGlobalEnv().getBeatClock().getTempo()))/2;
      number = createFont("American Typewriter", 20.0f);
      textFont(number);
      noStroke();
    }
    
    public void draw(){
      count ++;
      int curMeasure = GlobalEnvironment.getGlobalEnv().getCurrentMeasure(); 
      int currentBeat = GlobalEnvironment.getGlobalEnv().getCurrentBeat();
      //Get the right anchor coordinate 
      double currX =  NotationViewer.getNotationViewer().getScore().getMeasure(curMeasure - 1).getDrawingAnchor().getX();
     
      background(255, 255, 255);
      // Anchors below x 100 get the extra first-measure offset, and every measure then gets the
      // common offset.
      if (currX < 100) currX += GUIConstants.BeatFollowerFirstMeasureOffset;
    
      currX += GUIConstants.BeatFollowerMeasureOffset;
      fill(255, 0, 0, 255);
      text(GlobalEnvironment.getGlobalEnv().getCurrentBeat(), (float)(currX + 12), 18);
      
      //Reset when each beat begins
      if(currentBeat != previousBeat){
        flash = true;
        // The time a new beat is first seen starts its fade.
        previousTickTime = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
      }
      previousBeat  = currentBeat;
      long currentTime = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
      if(currentTime - previousTickTime >= flashDuration)  flash = false;
      long beatDurationInMS = GlobalEnvironment.getGlobalEnv().getBeatClock().getBeatLengthInMS();
      // The fraction of the beat gone by. For example, with a 500 ms beat and 250 ms elapsed,
      // ratio is 0.5: alpha is about 128 and y is 10 + 5*|cos(0.5π)| = 10. At the beat start alpha
      // is 255 and y is 15, so the dot rises until mid-beat and sinks back.
      float ratio = (float)(currentTime - previousTickTime) / beatDurationInMS;
      
      fill(255,0,0,255* (1- ratio));
     
      ellipse((float)currX, 10 + 5*(float)Math.abs(Math.cos(ratio * Math.PI)), 16, 16);
    }
    
  }
  public static NotationFollower getNotationFollower(){
    if(notationFollower == null ) notationFollower = new NotationFollower();
    return notationFollower;
  }
  
}
