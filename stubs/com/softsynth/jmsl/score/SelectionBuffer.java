/* Stand-in for JMSL's SelectionBuffer (com.softsynth.jmsl.score), which no registry serves: holds
 * the colour in which a score's selected notes (Note.setSelected) are drawn. */
package com.softsynth.jmsl.score;

import java.awt.Color;

public class SelectionBuffer {
	Color colorOfSelectedNotes = Color.BLUE;

	public void setColorOfSelectedNotes(Color color) {
		colorOfSelectedNotes = color;
	}
}
