/*
 * Wraps a JList over a DefaultListModel in a scroll pane and lets callers add StreamInfo items one
 * at a time or from a list, or clear them.
 */
package com.misatec.lolc.gui.client.visualization;

import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class ListPane extends JScrollPane {
	private static final long serialVersionUID = 8890294181316869479L;
	private JList streamList;
	private DefaultListModel streamModel = new DefaultListModel();

	/**
	 * Protected, so it is built from this package or by subclasses.
	 */
	protected ListPane(){
		streamList = new JList(streamModel);
		setViewportView(streamList);
	}
	
	public void clearList(){
		streamModel.clear();
	}
	
	public void addToList(StreamInfo streamInfo) {
		streamModel.addElement(streamInfo);
	}
	
	public void addToList(LinkedList<StreamInfo> streamInfo){
		for (StreamInfo info : streamInfo){
			streamModel.addElement(info);
		}
	}
	
	public JList getStreamList() {
		return streamList;
	}

	public void setStreamList(JList streamList) {
		this.streamList = streamList;
	}

	public DefaultListModel getStreamModel() {
		return streamModel;
	}

	/**
	 * Only replaces the field; the JList keeps the model it was built with.
	 */
	public void setStreamModel(DefaultListModel streamModel) {
		this.streamModel = streamModel;
	}
}
