/*
 * Stacks a SortPane above a FilterPane, both built on the same pattern list pane.
 */
package com.misatec.lolc.gui.client.visualization;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Provides sorting and filtering methods.
 */


public class VariableOrganizePane extends JPanel {
	
	private static final long serialVersionUID = -6555220819651488410L;
	private SortPane sortPane;
	private FilterPane filterPane;
	
	public VariableOrganizePane(PatternListPane pListPane) {
		
		this.sortPane = new SortPane(pListPane);
		this.filterPane = new FilterPane(pListPane);
		
		Box box = Box.createVerticalBox(); 
		box.add(sortPane);
		box.add(filterPane);
		setPreferredSize(new Dimension(200, 510)); // 510 = 17*30
		add(box);
	}

	
	/**
	 * Updates filter and sorting information.
	 */
	public void update() {
		// Filtering runs first, so the following sort works on the freshly filtered set of shown
		// streams.
		filterPane.filterAction();
		sortPane.sortAction();
	}
}
