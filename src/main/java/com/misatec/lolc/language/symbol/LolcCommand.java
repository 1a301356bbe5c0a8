/*
 * Looks up top-level commands by name and runs them. initCommandTable must fill the shared table
 * before eval can recognise anything. eval then either clears the log panel or ends the process.
 */
package com.misatec.lolc.language.symbol;

import com.misatec.lolc.gui.client.textEdit.LogPanel;
import com.misatec.lolc.util.LolcLog;

import java.util.Hashtable;

/**
 * トップレベルコマンド型
 * 例えば、exit と clear。
 * 
 **/
public class LolcCommand{
		public static final String COMMAND_NAME[] = {
			"clear",
			"exit"	
		};
		
		public enum Command {
			CLEAR,
			EXIT,
		}

		public static Hashtable<String, Command> commandTable = new Hashtable<String, Command>();

		public static void put(String name,Command command) {
			commandTable.put(name, command);
		}

		public static Command get(String name) {
			return commandTable.get(name);
		}

		public static void initCommandTable() {
			// Pairs names with constants by index, so COMMAND_NAME must stay in the same order as
			// Command: "clear" maps to CLEAR and "exit" to EXIT.
			for(int i = 0; i < COMMAND_NAME.length; i++)
				put(COMMAND_NAME[i], Command.values()[i]);		
		}

		/**
		 * Evaluates a top-level command (clear or exit).
		 *  
		 */
		public static boolean eval(String name) {
			// Unknown names give false, and so does any name before initCommandTable has run.
			if(get(name) != null) {
				switch (commandTable.get(name)) {
				case CLEAR:
					LogPanel.getLogPanel().clear();
					return true;
				case EXIT:
					LolcLog.info("Exiting lolc");
					// Ends the whole JVM with status 0.
					System.exit(0);
					return true;
				default:
					return false;
				}
			} else
				return false;
		}

}
