/* Stand-in for JMSL's ScoreControlPanel (com.softsynth.jmsl.score), which no registry serves: the
 * panel a Score brings for its transport controls. The project only hides it; this stand-in has no
 * controls and no window shows it. */
package com.softsynth.jmsl.score;

import javax.swing.JPanel;

public class ScoreControlPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	ScoreControlPanel() {
	}
}
