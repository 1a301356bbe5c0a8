/*
 * An empty frame subclass that carries only its serialization identifier and adds no behavior.
 */
package com.misatec.lolc.gui.server;

import javax.swing.JFrame;

/**
 * The interface for global configuration.
 */
public class GlobalConfigPanel extends JFrame{
	
	private static final long serialVersionUID = -9921949583014841L;
	
}
