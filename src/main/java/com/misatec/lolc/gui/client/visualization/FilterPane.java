/*
 * Filters the pattern list. A combo box picks All, Author, Sound file in use or Created, and
 * filterAction clears the list below it. It then either sends a set of streams straight to
 * PatternListPane.refresh or fills the list with authors or sound files. Selecting list entries
 * then refreshes the pattern list with the streams that match. comboIndex keeps the last choice so
 * that the public filterAction can redo it.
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
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FilterPane extends JPanel {
	
	private static final long serialVersionUID 	= -3297049350279776314L;
	
	private JList 				list;

	private DefaultListModel	listModel;
	private String[] 			filterChoice 	    = {"All", "Author", "Sound file in use", "Created" };
	
	private PatternListPane 	pListPane;
	private int 				comboIndex;

	public FilterPane(PatternListPane pListPane) {
		super();
		this.pListPane = pListPane;
		// Index 3 is Created, the starting filter.
		comboIndex = 3;
									
				final JComboBox filterBox = new JComboBox(filterChoice);
				filterBox.setFont(new Font("American Typewriter", Font.PLAIN , 14));
				filterBox.addActionListener(new ActionListener (){

					@Override
					public void actionPerformed(ActionEvent arg0) {
						filterAction(filterBox.getSelectedIndex());
						// filterAction gets the new index directly; comboIndex is stored
						// afterwards, for later calls to the no-argument filterAction.
						comboIndex = filterBox.getSelectedIndex();
					}
				});
				
				// This is set after the listener is attached, so the listener runs for the Created
				// choice while the pane is being built.
				filterBox.setSelectedIndex(comboIndex);
				//--- Filter List ---
				listModel = new DefaultListModel();
				list = new JList (listModel);
				list.setFont(new Font("American Typewriter", Font.PLAIN , 14));
				
				
				list.addListSelectionListener(new ListSelectionListener (){

					@Override
					public void valueChanged(ListSelectionEvent arg0) {
						// Selection matters for the Author and Sound file choices; the other
						// choices do nothing here.
						switch (filterBox.getSelectedIndex()){
							case 1:
								filterByUserName();
								break;
							case 2:
								filterBySoundFile();
								break;
						}
						
					}
							
				});
					
	    TitledBorder border =  new TitledBorder("Filter");
	    border.setTitleFont(new Font("American Typewriter", Font.PLAIN , 14));
	    setBorder(border);
	    setLayout(new BorderLayout());

	    
			add (filterBox, BorderLayout.NORTH);
			add (new JScrollPane(list), BorderLayout.CENTER);
		    setPreferredSize(new Dimension (180, 350));
	}

	private void filterByUserName(){
		int[] selectedIdx 							 = list.getSelectedIndices();
		if (selectedIdx == null || selectedIdx.length <= 0) return;
		// Selected indices are read as positions in the sorted author list, the order that case 1
		// of filterAction fills the list in; indices past its end are skipped. For example,
		// selecting 0 and 2 of [ana, bo, cy] keeps streams whose user name is ana or cy, ignoring
		// case.
		LinkedList<String> authors 		 = LolcVariableInfo.getSortedAuthorList();
		LinkedList<Stream> stream 		 = new LinkedList<Stream>();
		
		Stream strm = null;
	    Enumeration<Stream> e = LolcVariable.getTable().elements();
		while (e.hasMoreElements()) {
			strm = e.nextElement();
			for (int index : selectedIdx){
				if (index < authors.size() && strm.getUserName().equalsIgnoreCase(authors.get(index))) {
					stream.add(strm);
				}
			} 
		}		
		pListPane.refresh(stream);
	}
	
	private void filterBySoundFile(){
		int[] selectedIdx = list.getSelectedIndices();
		// Each selected file maps to the buffer its stream's first event plays, the one the list
		// shows; for example selecting two files gives two buffer ids to match.
		int bufferIdx[]   = new int[selectedIdx.length];
		
		LinkedList<Stream> stream = new LinkedList<Stream>();
		int ind = 0;
		for(int idx : selectedIdx){
			Stream s = LolcVariable.get(((StreamInfo)listModel.getElementAt(idx)).getVarName());
			bufferIdx[ind++] = s.getSoundBufs()[s.getPattern().getSoundIndices()[0]];
		}
		Stream strm = null;
		// The inner break stops at the first matching buffer, and the flag then breaks the
		// selection loop, so a stream is added at most once. For example, selected buffers {4, 9}
		// against a stream with buffers [2, 9, 4] match 4 at the third buffer, add the stream and
		// stop. An empty selection sends an empty list to refresh.
		boolean bufExists = false;
		Enumeration<Stream> e = LolcVariable.getTable().elements();
		while (e.hasMoreElements()){
			strm = e.nextElement();
			for (int bufId : bufferIdx){
				for (int j : strm.getSoundBufs()){
					if (bufId == j){
						stream.add(strm);
						bufExists = true;
						break;
					}
				}
				if(bufExists){
					bufExists = false;
					break;
				}
			}
		}
		
		pListPane.refresh(stream);
	}
	
	private void getAllVariable(){
		LinkedList<Stream> stream = new LinkedList<Stream>();
	    Enumeration<Stream> e = LolcVariable.getTable().elements();
		
		while (e.hasMoreElements()) {
			stream.add(e.nextElement());		
		}
		pListPane.refresh(stream);
	}
	
	private void getCreatedVariable(){
		LinkedList<Stream> stream = new LinkedList<Stream>();
		Stream tempStream = null;
	    Enumeration<Stream> e = LolcVariable.getTable().elements();
		
		while (e.hasMoreElements()) {
			tempStream = e.nextElement();
			// The match is exact and case-sensitive, unlike the author filter.
			if (!tempStream.getUserName().equals("LolcServer")){
					stream.add(tempStream);
			}
		}
		pListPane.refresh(stream);
	}
	
	public void filterAction(){
		filterAction(this.comboIndex);

	}
	
	private void filterAction(int selectedIndex){
		
		RealTimeSwing.invokeOnce("FilterAction", 200, null, new Runnable(){public void run(){
      listModel.clear();
		}});
		// With no variables, nothing is sent to the pattern list and the list is not refilled.
		if (LolcVariable.getTable().isEmpty()) return;
		switch (selectedIndex)
		{
		case 0:
			getAllVariable();
			break;
		case 2:
			
			RealTimeSwing.invokeOnce("FilterAction", 200, null, new Runnable(){public void run(){
				// Sound-file entries are StreamInfo components, so their renderer is set before
				// the list is filled.
				list.setCellRenderer(new StreamInfoCellRenderer());
		    displayFileNames();
			}});
			break;
		case 1:
			
			RealTimeSwing.invokeOnce("FilterAction", 200, null, new Runnable(){public void run(){
				// Author entries are plain strings, so the default renderer replaces the
				// StreamInfo one; contains skips names already listed.
				list.setCellRenderer(new DefaultListCellRenderer());
		    LinkedList<String> author = LolcVariableInfo.getSortedAuthorList();
		    
		    for (String name : author) {
		    	if (!listModel.contains(name)) {
		    		listModel.addElement(name);
		    	}
		    }
			}});
			break;
		case 3:
			getCreatedVariable();
			break;
		}
	}
	

	
	/**
	 * Uses the same matching as FileNamePane.displayFileNames, but adds to this pane's model
	 * directly and does not clear it first.
	 */
	public void displayFileNames(){
		List<Stream> singleStreams = LolcVariableInfo.getSortedSingleStreamList();
		LinkedList<Stream> usedStreams= new LinkedList<Stream>();
		
	    Enumeration<Stream> e = LolcVariable.getTable().elements();
		while (e.hasMoreElements()){
			Stream stream = e.nextElement();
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
		
		for (Stream s : usedStreams){
			listModel.addElement(new StreamInfo(s.getSoundBufs()[s.getPattern().getSoundIndices()[0]], s.getVarName()));
		
		}
	}
	
	private class StreamInfoCellRenderer implements ListCellRenderer{
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// Values that are not StreamInfo render as null. Because the StreamInfo itself is the
			// cell component, its selected state is reset on every call to match the list.
			if ( value == null || !(value instanceof StreamInfo)) return null;
				StreamInfo streamInfo = (StreamInfo) value;
				
				if (isSelected){
						streamInfo.setSelected();
				}else{
						streamInfo.setDeselected();
				}
	
			return streamInfo; 
		}
	}
	
}
