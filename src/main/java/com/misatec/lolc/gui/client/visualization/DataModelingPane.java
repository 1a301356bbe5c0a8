/*
 * Builds a three-tab pane for organizing variables, showing what is playing and listing sound
 * files in use. The constructor creates each child pane, passes the shared pattern list to the
 * organize pane, and starts the playlist pane on its own thread before adding the tabs.
 */
package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.gui.util.GUIConstants;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTabbedPane;

public class DataModelingPane extends JTabbedPane {

	private static final long serialVersionUID = 1707673121537440695L;

	private FileNamePane fileNamePane;
	private PlayListPane playListPane;
	private VariableOrganizePane varOrgPane;

	
	public DataModelingPane(PatternListPane pListPane) {
		varOrgPane			= new VariableOrganizePane (pListPane);
		fileNamePane = new FileNamePane();
		playListPane = new PlayListPane();
		// PlayListPane is used as a Runnable here, so it runs on its own thread from construction
		// on.
		Thread t = new Thread(playListPane);
		t.start();
		addTab("Organize", 			varOrgPane);
		addTab("Currently playing", playListPane);
		addTab("File names in use", fileNamePane);
		setFont (new Font ("American Typewriter", Font.PLAIN , 14));
		setPreferredSize(new Dimension (GUIConstants.DATA_WIDTH, GUIConstants.DATA_HEIGHT));	
  }
	
	public FileNamePane getFileNamePane() {
		return fileNamePane;
	}

	public void setFileNamePane(FileNamePane fileNamePane) {
		this.fileNamePane = fileNamePane;
	}

	public PlayListPane getPlayListPane() {
		return playListPane;
	}

	public void setPlayListPane(PlayListPane playListPane) {
		this.playListPane = playListPane;
	}

	public VariableOrganizePane getVarOrgPane() {
		return varOrgPane;
	}

	public void setVarOrgPane(VariableOrganizePane varOrgPane) {
		this.varOrgPane = varOrgPane;
	}
}
