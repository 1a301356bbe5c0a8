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
		List<String[]> posts = new LinkedList<String[]>(Arrays.asList(new String[][] {
				{ "FileClear", "200", "clear files" },
				{ "FileNames", "200", "file names" },
				// a shorter delay still runs after the tasks posted before it
				{ "UpdateVariable", "125", "update" },
		}));
		List<String> expected = new LinkedList<String>(Arrays.asList("clear files", "file names", "update"));
		// a burst of history lines under one key, as a late joiner's replay posts them
		for (int i = 0; i < 100; i++) {
			posts.add(new String[] { "PostAssign", "200", "v" + i + " : k[q]" });
			expected.add("v" + i + " : k[q]");
		}
		CountDownLatch done = new CountDownLatch(posts.size());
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
		assertEquals(expected, ran);
		assertEquals(Collections.nCopies(posts.size(), true), onEdt);
	}
}
