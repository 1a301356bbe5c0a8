/*
 * A coloured label tile for one variable, coloured by its buffer number through VariableColor.
 * Deselected shows white text on that colour; selected inverts to black text on white, with a
 * 3-pixel border in the colour.
 */
package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.gui.client.visualization.util.VariableColor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StreamInfo extends JPanel {

	private static final long serialVersionUID = 4279108818118509711L;
	
	private String varName;
	private JLabel label;
	private Color color;
	
	public StreamInfo(Integer bufnum, String varName) {
		this.varName = varName;
		this.color = VariableColor.get(bufnum);
		label = new JLabel(varName);
		label.setFont(new Font( "American Typewriter", Font.PLAIN, 14 ));
		add(label);
		// Every tile starts in the deselected look.
		setDeselected();
	}

	public void setDeselected() {
		label.setForeground(Color.WHITE);
		setBackground(color);
		setBorder(null);
	}
	
	public void setSelected() {
		setBorder(BorderFactory.createLineBorder(color, 3));
		setBackground(Color.WHITE);
		label.setForeground(Color.BLACK);
	}

	public String getVarName() {
		return varName;
	}
}
