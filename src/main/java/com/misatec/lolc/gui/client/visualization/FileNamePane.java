/*
 * Shows which single-sound streams supply the sound buffers that multi-event pattern streams play.
 * displayFileNames scans the variable table, collects matching single streams without duplicates,
 * and hands the adding of one StreamInfo per stream to RealTimeSwing. clearList empties the model
 * the same way.
 */
package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.gui.util.RealTimeSwing;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.util.LolcVariableInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

public class FileNamePane extends JPanel {

	private static final long serialVersionUID = 6573551452309136627L;
	private JList list;
	private DefaultListModel listModel;
	
	public FileNamePane() {
		super();
		listModel = new DefaultListModel();
		list 			= new JList(listModel);
		list.setCellRenderer(new StreamInfoCellRenderer());
		setLayout(new BorderLayout());
		add(new JScrollPane(list), BorderLayout.CENTER);
		setPreferredSize(new Dimension (180, 510));
	}
	
	public void clearList(){
		RealTimeSwing.invokeOnce("FileClear", 200, null, new Runnable(){
      public void run() {
		    listModel.clear();
      }
		});
	}
  
  public void displayFileNames(){
    listModel.clear();
    List<Stream> singleStreams = LolcVariableInfo.getSortedSingleStreamList();
    LinkedList<Stream> usedStreams= new LinkedList<Stream>();
    
    Enumeration<Stream> e = LolcVariable.getTable().elements();
    while (e.hasMoreElements()){
      Stream stream = e.nextElement();
      // Only patterns longer than one event are scanned, and each event's buffer is compared with
      // the buffer of every single stream's first sound index. For example, a pattern playing
      // buffers 5, 7, 5 against single streams on buffers 5 and 9 lists only the buffer-5 stream,
      // once, because contains blocks the repeat.
      if(stream.getPatternLength() > 1){
        for(Event event : stream.getPattern().getEvents()){
          for (Stream s : singleStreams){
            if(stream.getSoundBufs()[event.getSoundIndex()] == s.getSoundBufs()[s.getPattern().getSoundIndices()[0]]){
              if(!usedStreams.contains(s)) usedStreams.add(s);
            }
          }
        }
      }
    }
    
    RealTimeSwing.invokeOnce("FileNames", 200, null, new Runnable(){public void run(){
      for (Stream s : usedStreams){
        listModel.addElement(new StreamInfo(s.getSoundBufs()[s.getPattern().getSoundIndices()[0]], s.getVarName()));
      }
    }});

  }
  
	/**
	 * StreamInfo is itself a Component, so each cell renders as the item; a value of any other
	 * type makes the cast throw.
	 */
	private class StreamInfoCellRenderer implements ListCellRenderer{
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			StreamInfo streamInfo = (StreamInfo) value;
			
			return streamInfo; 
		}
	}
}
