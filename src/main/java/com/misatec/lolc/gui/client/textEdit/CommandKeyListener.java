package com.misatec.lolc.gui.client.textEdit;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.language.util.Token;
import com.misatec.lolc.network.client.ClientCoder;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.LolcLog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

//////////////////
//! Keyboard Listener
/*! Listen to key pressed while command line, its autocompletion is active */
//////////////////
public class CommandKeyListener implements KeyListener {
	
	/////////////////
	//! Constructor
	/////////////////
	public CommandKeyListener(CommandWindow commandWindow, AutoCompleteTextField commandLine,ClientCoder clientNetwork) {
		this.commandLine = commandLine;
		this.interpreter = new LolcInterpreter();
		this.commandWindow = commandWindow;
		Token.initACTTree();
	}

	////////////////////
	//! On key pressed event
	////////////////////
	@Override
	public void keyPressed(KeyEvent e) {

	}

	////////////////////
	//! On key released event: do stuff when enter is pressed
	////////////////////
	@Override
	public void keyReleased(KeyEvent e) {
		boolean shiftDown = e.isShiftDown();
		// Read before the field is cleared below; both threads use this copy.
		String execCode = commandLine.getText().trim();
		
		///////////////////////////
		// Enter from text area is pressed 
		///////////////////////////
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			try{
				///////////////////
				// Only evaluate when the sound engine is running
				///////////////////
				if(SoundEngine.getSoundEngine().isRunning())
				{
					///////////////
					// Eval the code
					///////////////
					if(!shiftDown){
						// Evaluation runs on its own thread, so the key handler returns without
						// waiting for it.
						Thread t = new Thread(){
							public void run() {
								try {
									interpreter.eval(execCode);
								} catch (Exception e) {
									LolcLog.javaErr(e);
								}
							}
						};
						t.start();
						
						//////////////
						// Add the executed code to history 
						//////////////
						if(LocalEnvironment.getLocalEnv().getCurrentCommand() > 0) addHistory(execCode);
						// History slot 0 holds the line being edited. When not browsing, other
						// keys already keep slot 0 current, so pushing "" leaves the executed text
						// at slot 1. A recalled entry (index > 0) is first copied into slot 0.
						LocalEnvironment.getLocalEnv().getCommandHistory().addFirst("");
					}else{
						//////////////
						// Add command history, but do not execute
						//////////////
						addHistory("");
					}
				}
				else
					LolcLog.warn("SuperCollider engine not booted yet.");

				///////////////////////////////
				// Send the message to the server
				//////////////////////////////
				Thread t = new Thread(){
					public void run() {
						try {
							commandWindow.sendServerMessage(execCode,shiftDown);
						} catch (Exception e) {
							e.printStackTrace();
							LolcLog.err(e.toString());
							LolcLog.javaErr(e);
						}
					}
				};
				// The server message is sent whether or not the engine runs, and with Shift held
				// too.
				t.start();
				
				// reset text
				commandLine.setText("");
				// Back to the fresh line at slot 0.
				LocalEnvironment.getLocalEnv().setCurrentCommand(0);
			}catch(Throwable t){
				// Any failure is logged here rather than thrown out of the key handler.
				LolcLog.err(t.toString());
				LolcLog.javaErr(t);
			}
		}
		
		////////////////////////
		// UP ARROW KEY get previous command
		////////////////////////
		else if (e.getKeyCode() == KeyEvent.VK_UP) {
			// While suggestions show, UP moves into the balloon instead of the history.
			if(!commandLine.isBalloonTipVisible())
			{
				int currentCommandIndex = LocalEnvironment.getLocalEnv().getCurrentCommand();
				// The index stops at the oldest entry, size - 1.
				if (currentCommandIndex < LocalEnvironment.getLocalEnv().getCommandHistory().size() - 1) {
					currentCommandIndex++;
					commandLine.setText(LocalEnvironment.getLocalEnv().getCommandHistory().get(currentCommandIndex));
					LocalEnvironment.getLocalEnv().setCurrentCommand(currentCommandIndex);
				}
			}else{
				commandLine.grabBalloon();
			}
		} 
		
		/////////////////
		// DOWN ARROW KEY get next command
		/////////////////
		else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			int currentCommandIndex = LocalEnvironment.getLocalEnv().getCurrentCommand();
			currentCommandIndex--;
			if (currentCommandIndex < 0) {
				commandLine.setText("");
				// -1 marks a cleared line below the newest entry. The next other key stores the
				// text into slot 0 and sets the index back to 0.
				currentCommandIndex = -1;
			} else {
				commandLine.setText(LocalEnvironment.getLocalEnv().getCommandHistory().get(currentCommandIndex));
			}
			LocalEnvironment.getLocalEnv().setCurrentCommand(currentCommandIndex);
		}
		
		
		///////////////
		// All other keys pressed 
		///////////////
		else {
			
			////////////
			// Add to history if there were keys typed without executing them
			///////////
			if (LocalEnvironment.getLocalEnv().getCurrentCommand() <=0) addHistory(execCode);

			////////////////////////
			// TAB was pressed
			////////////////////////
			if (e.getKeyCode() == KeyEvent.VK_TAB) {
				// The caret goes to the end of the text, past any surrounding whitespace.
				commandLine.setCaretPosition(commandLine.getDocument().getLength());
				commandLine.killAutoCompletion();

			}
			else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {

				commandLine.killAutoCompletion();
			}	
		}
	}

	public void keyTyped(KeyEvent e) {

	}
	
	private AutoCompleteTextField commandLine;
	private CommandWindow commandWindow;
	// language interpreter
	private LolcInterpreter interpreter;
	
	//////////////////////
	//! Command history
	//////////////////////
	private void addHistory(String execCode) {
		// Slot 0 is replaced by execCode, and the browse index returns to 0.
		LocalEnvironment.getLocalEnv().getCommandHistory().removeFirst();
		LocalEnvironment.getLocalEnv().getCommandHistory().addFirst(execCode);
		LocalEnvironment.getLocalEnv().setCurrentCommand(0);
	}
}
