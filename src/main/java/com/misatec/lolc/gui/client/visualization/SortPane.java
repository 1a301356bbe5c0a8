/*
 * A titled sort control for the pattern list pane, with a combo box of seven criteria and a
 * "Descending order" check box. Any change in either control maps the selected index to a
 * PatternUtils.SortBy key and sorts the pane's currently shown streams. The sorted list is passed
 * back to the pane's refresh while holding the lock it shares. sortIndex remembers the last combo
 * choice, so the public sortAction() can repeat the current sort after the shown streams change.
 */
package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.gui.client.visualization.util.PatternUtils;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class SortPane extends JPanel {

	/**
	 * These indices must match the positions in SORT_LIST; reordering either one without the other
	 * sends a selection to the wrong sort.
	 */
	private static final int MOST_RECENT_CREATED = 0;
	private static final int MOST_RECENT_PLAYED = 1;
	private static final int MOST_SCHEDULED = 2;
	private static final int MOST_BORROWED = 3;
	private static final int PATTERN_LENGTH = 4;
	private static final int VARIABLE_NAME = 5;
	private static final int AUTHOR = 6; 
	private static final long serialVersionUID = 4668589125411303523L;
	private static final String[] SORT_LIST = { "Most Recent<created>", // 0
			"Most Recent<played>", // 1
			"Most scheduled", // 2
			"Most borrowed", // 3
			"Pattern length", // 4
			"Variable name", // 5
			"Author", // 6
	};
	
	private PatternListPane pListPane;
	private boolean descend;
	private int sortIndex;
	/**
	 * The lock is taken from the pattern list pane, so reading its shown streams and refreshing it
	 * form one step against other code holding the same lock.
	 */
	private Object lock;
	
	public SortPane(final PatternListPane pListPane) {
		
		super();
		
		this.pListPane = pListPane;
		this.lock = pListPane.getLock();
		this.descend = true;
		// Starts as index 0, most recent created, in descending order, matching the initial combo
		// selection and check box state.
		this.sortIndex = 0;
		
		final JComboBox comboBox = new JComboBox<>(SORT_LIST);
		comboBox.setFont(new Font( "American Typewriter", Font.PLAIN, 14 ));
		comboBox.setSelectedIndex(sortIndex);
		comboBox.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// The index is read straight from the combo box, so updating sortIndex afterwards
				// does not change this sort; it only affects later calls to sortAction().
				sortAction(comboBox.getSelectedIndex());
				sortIndex = comboBox.getSelectedIndex();
			}
		});

		final JCheckBox checkBox = new JCheckBox("Descending order", descend);
		checkBox.setFont(new Font( "American Typewriter", Font.PLAIN, 14 ));
		checkBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (checkBox.isSelected()) {
					descend = true;
				} else {
					descend = false;
				}
				// Toggling direction re-runs the criterion currently shown in the combo box, for
				// example author ascending after author descending.
				sortAction(comboBox.getSelectedIndex());
			}
		});

		TitledBorder titleBorder = new TitledBorder("Sort");
		titleBorder.setTitleFont(new Font( "American Typewriter", Font.PLAIN, 14 ));
		setBorder(titleBorder);
		setLayout(new GridLayout(2, 1));
		add(comboBox);
		add(checkBox);
	}
	
	/**
	 * Repeats the last chosen criterion with the current direction, so a caller can re-sort
	 * without touching the controls.
	 */
	public void sortAction() {
		sortAction(sortIndex);
	}

	private void sortAction(int index) {
		
		PatternUtils.SortDirection dir = descend ? PatternUtils.SortDirection.DESCENDING
				: PatternUtils.SortDirection.ASCENDING;
		
		// With no shown streams nothing is sorted or refreshed, and an index outside 0 to 6 also
		// falls through with no action.
		if (!pListPane.getShownStreams().isEmpty()) {
		
			switch (index) {
				case MOST_RECENT_CREATED:
					sortByMostRecent(dir);
					break;
				case MOST_RECENT_PLAYED:
					sortByMostRecentPlayed(dir);
					break;
				case MOST_SCHEDULED:
					sortByMostScheduled(dir);
					break;
				case MOST_BORROWED:
					sortByMostBorrowed(dir);
					break;
				case PATTERN_LENGTH:
					sortByPatternLength(dir);
					break;

				case AUTHOR:
					sortByAuthor(dir);
					break;
				case VARIABLE_NAME:
					sortByVarName(dir);
					break;
			}
		}
	}
	
	private void sortByMostBorrowed(PatternUtils.SortDirection dir) {

		synchronized (this.lock) {
			pListPane.refresh(PatternUtils.getSortedStreamList(pListPane.getShownStreams(), PatternUtils.SortBy.NUMTIMEUSED,
					dir));
		}
	}

	private void sortByPatternLength(PatternUtils.SortDirection dir) {

		synchronized (this.lock) {
			pListPane.refresh(PatternUtils.getSortedStreamList(pListPane.getShownStreams(), PatternUtils.SortBy.PATTERNLEN,
					dir));
		}
	}
	
	private void sortByMostScheduled(PatternUtils.SortDirection dir) {
		synchronized (this.lock) {
			pListPane.refresh(PatternUtils.getSortedStreamList(pListPane.getShownStreams(),
					PatternUtils.SortBy.NUMTIMESCHEDULED, dir));
		}
	}
	
	private void sortByMostRecentPlayed(PatternUtils.SortDirection dir) {
		synchronized (this.lock) {
			pListPane.refresh(PatternUtils.getSortedStreamList(pListPane.getShownStreams(),
					PatternUtils.SortBy.LASTSCHEDULED, dir));
		}
	}

	private void sortByAuthor(PatternUtils.SortDirection dir) {
		synchronized (this.lock) {
			pListPane.refresh(PatternUtils.getSortedStreamList(pListPane.getShownStreams(), PatternUtils.SortBy.AUTHOR, dir));
		}
	}
	
	private void sortByMostRecent(PatternUtils.SortDirection dir) {
		synchronized (this.lock) {
			pListPane.refresh(PatternUtils.getSortedStreamList(pListPane.getShownStreams(),
					PatternUtils.SortBy.TIMECREATED, dir));
		}
	}

	private void sortByVarName(PatternUtils.SortDirection dir) {
		synchronized (this.lock) {
			pListPane.refresh(PatternUtils.getSortedStreamList(pListPane.getShownStreams(),
					PatternUtils.SortBy.VARNAME, dir));
		}
	}
}
