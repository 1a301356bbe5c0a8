package com.misatec.lolc.gui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Deferred Swing updates as the windows post them from network and interpreter threads.
 */
class RealTimeSwingTest {

	@Test
	void tasksRunOnTheSwingThreadInPostedOrderAndNoneIsLost() throws Exception {
		List<String> ran = Collections.synchronizedList(new LinkedList<String>());
		List<Boolean> onEdt = Collections.synchronizedList(new LinkedList<Boolean>());
		CountDownLatch done = new CountDownLatch(7);
		String[][] posts = {
				{ "FileClear", "200", "clear files" },
				{ "FileNames", "200", "file names" },
				// three history lines under one key, back to back
				{ "PostAssign", "200", "a : 1" },
				{ "PostAssign", "200", "b : 2" },
				{ "PostAssign", "200", "c : 3" },
				// a shorter delay still runs after the tasks posted before it
				{ "UpdateVariable", "125", "update" },
				{ "PostSched", "200", "play a" },
		};
		long start = System.currentTimeMillis();
		Thread network = new Thread(() -> {
			for (String[] post : posts) {
				RealTimeSwing.invokeOnce(post[0], Long.parseLong(post[1]), null, () -> {
					onEdt.add(SwingUtilities.isEventDispatchThread());
					ran.add(post[2]);
					done.countDown();
				});
			}
		});
		network.start();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertTrue(System.currentTimeMillis() - start >= 200);
		assertEquals(Arrays.asList("clear files", "file names", "a : 1", "b : 2", "c : 3", "update", "play a"), ran);
		assertEquals(Collections.nCopies(7, true), onEdt);
	}
}
