package com.misatec.lolc.gui.client.visualization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.misatec.lolc.environment.GlobalEnvironment;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * "Currently playing": performers' schedules as they arrive from the server.
 */
class PlayListPaneTest {

	private static List<String> shown(PlayListPane pane) throws Exception {
		List<String> names = new LinkedList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < pane.getStreamModel().size(); i++) {
				names.add(((StreamInfo) pane.getStreamModel().get(i)).getVarName());
			}
		});
		return names;
	}

	@Test
	void aPatternIsListedUntilItsEndTime() throws Exception {
		PlayListPane pane = new PlayListPane();
		Thread t = new Thread(pane);
		t.setDaemon(true);
		t.start();
		long now = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
		pane.schedPattern("plShort", "alice", now, now + 500);
		// scheduled again while listed: still one row
		pane.schedPattern("plShort", "alice", now, now + 500);
		pane.schedPattern("plLong", "bob", now, now + 60000);
		Thread.sleep(100);
		assertEquals(Arrays.asList("plShort", "plLong"), shown(pane));

		Thread.sleep(1000);
		assertEquals(Arrays.asList("plLong"), shown(pane));

		pane.clearPlayList();
		assertEquals(Arrays.asList(), shown(pane));
	}
}
