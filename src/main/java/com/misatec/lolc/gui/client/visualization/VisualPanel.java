/*
 * Lazily created single panel that places the pattern list pane beside the data modeling pane. The
 * list pane also runs on its own thread, started in the constructor. update() re-applies filtering
 * and sorting, then reloads the file name list. clearPlayList keeps the play list view and the
 * back end in step.
 */
package com.misatec.lolc.gui.client.visualization;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class VisualPanel extends JPanel {

	private static final long serialVersionUID = 2860869567053911768L;
	private static VisualPanel visualPanel = null;
	private PatternListPane pListPane;
	
	public PatternListPane getpListPane() {

		return pListPane;
	}

	public void setpListPane(PatternListPane pListPane) {
		this.pListPane = pListPane;
	}

	private DataModelingPane dataPane;
	
	public VisualPanel() {
		
		pListPane = new PatternListPane(true);
		// The pattern list pane is also a Runnable and starts running before it is laid out.
		Thread t = new Thread( pListPane );
		t.start();
		
		GridBagConstraints c = new GridBagConstraints();
		dataPane = new DataModelingPane( pListPane );

		setLayout(new GridBagLayout());

		// Add pane that displays pattern Union list
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		add(pListPane, c);

		// Add data modeling pane that displays information related to modeling
		// process
		c.fill = GridBagConstraints.BOTH;
		c.gridx = GridBagConstraints.RELATIVE;
		// Weight 0 gives all extra width to the pattern list pane; RELATIVE places this pane to
		// its right in the same row.
		c.weightx = 0;
		add(dataPane, c);
	}
	
	public void update() {
		updateVarOrg();
		updateFileName();
	}

	private void updateVarOrg() {
		dataPane.getVarOrgPane().update();
	}
	
	private void updateFileName() {
		// Clearing first keeps names from being listed twice on repeated updates.
		dataPane.getFileNamePane().clearList();
		dataPane.getFileNamePane().displayFileNames();
	}
	
	public static VisualPanel getVisualPanel() {
		// The first call builds the panel, and later calls return the same instance.
		if (visualPanel == null) {
			visualPanel = new VisualPanel();
		}
		
		return visualPanel;
	}

	public DataModelingPane getDataPane() {
		return dataPane;
	}

	public void setDataPane(DataModelingPane dataPane) {
		this.dataPane = dataPane;
	}
	
	public void clearPlayList() {
		 dataPane.getPlayListPane().clearPlayList();
		 pListPane.clearPlayList(); // match GUI status to back end
	}
}
