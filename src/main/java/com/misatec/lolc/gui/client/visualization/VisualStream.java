/*
 * Displays one stream as a fixed-height row: a VisualPattern built from the stream fills the
 * centre of a gray-bordered panel, and the stream's variable name, read once at construction, is
 * kept for callers to look up.
 */
package com.misatec.lolc.gui.client.visualization;

import com.misatec.lolc.event.Stream;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class VisualStream extends JPanel 
{

    private static final long serialVersionUID = 6246835228361186821L;

    private VisualPattern pattern;
    private String varName;

    public VisualStream(Stream stream, boolean color)
    {
        pattern = new VisualPattern(stream);
        setVarName(stream.getVarName());
        setLayout(new BorderLayout());
        add(pattern, BorderLayout.CENTER);
        if (color == true)
        {
            setBackground(new Color(0, 223, 223));
            // Only the pattern has been added at this point, so this loop tints it to match the
            // panel's background.
            for (int i = 0; i < this.getComponentCount(); i++)
            {
                this.getComponent(i).setBackground(new Color(0, 223, 223));
            }
        }
        
        setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
        setPreferredSize(new Dimension(640, 30));
    }

    public void setVarName(String varName) 
    {
        this.varName = varName;
    }

    public String getVarName() 
    {
        return varName;
    }
    
    
}
