/*
 * Checks two Edit menu actions of the code editor, each clicked on the Swing thread. The first
 * test boots the sound engine and starts two loops. It then counts JSyn output lines through
 * JSynOutCounter to see that Kill All Sound stops new starts. The second test logs one line and
 * checks that Clear Console leaves the log text area empty.
 */
package com.misatec.lolc.gui.client.textEdit.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.textEdit.LogPanel;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.sound.jsyn.JSynOutCounter;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Edit › Kill All Sound and Clear Console of the code editor.
 */
class KillAndClearActionTest {

	@Test
	void killAllSoundStopsEveryLoop() throws Exception {
		// a client as it starts, without server mode or streams other tests left in the table
		LocalEnvironment.getLocalEnv().setServer(false);
		LolcVariable.getTable().clear();
		SoundEngine.getSoundEngine().bootServer();
		try (JSynOutCounter starts = new JSynOutCounter("JSyn out.*")) {
			LolcInterpreter lolc = new LolcInterpreter();
			assertTrue(lolc.eval("ka : \"p8.wav\"; kb : ka[e, e]; kc : ka[q]"));
			assertTrue(lolc.eval("loop kb ~ 32; loop kc ~ 32"));
			// Polls up to 100 times at 50 ms, about five seconds, until the first start is
			// counted.
			for (int i = 0; i < 100 && starts.get() == 0; i++)
				Thread.sleep(50);
			assertTrue(starts.get() > 0, "the loops sound");

			SwingUtilities.invokeAndWait(() -> new KillAction().doClick());
			// starts already handed to the engine still print
			Thread.sleep(1500);
			// The count is taken only after the 1.5 s wait, so starts already queued before the
			// kill can't fail the comparison.
			int afterKill = starts.get();
			Thread.sleep(2000);
			assertEquals(afterKill, starts.get());
		}
	}

	@Test
	void clearConsoleEmptiesTheLog() throws Exception {
		LogPanel.getLogPanel().log(Color.BLACK, "New stream created");
		// Lets anything the log call queued on the event thread run before the text is checked.
		SwingUtilities.invokeAndWait(() -> {
		});
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(LogPanel.getLogPanel().getTextArea().getText().contains("New stream created"));
			new ClearWindowAction().doClick();
			assertEquals("", LogPanel.getLogPanel().getTextArea().getText());
		});
	}
}
