package com.misatec.lolc.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.Timer;

/**
 * Runs tasks on the Swing thread about delayMs after they are posted, from any thread. Tasks run
 * one by one in the order they were posted, whatever their key, and none is dropped: a task
 * posted after one with a longer delay waits for it.
 */
public class RealTimeSwing {

	private static final LinkedList<Task> queue = new LinkedList<Task>();
	private static final Timer timer = new Timer(0, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Task task = null;
			synchronized (queue) {
				if (!queue.isEmpty() && queue.getFirst().due <= System.currentTimeMillis()) {
					task = queue.removeFirst();
				}
				// Armed for the next task before this one runs, so a task that throws stops
				// nothing behind it.
				arm();
			}
			if (task != null) {
				task.runnable.run();
			}
		}
	});

	static {
		timer.setRepeats(false);
		// A coalescing timer drops a firing that comes while its action still runs, as the re-arm
		// for a task already due does; that would stall the queue.
		timer.setCoalesce(false);
	}

	/**
	 * The key only names the caller's task; the third argument is unused.
	 */
	public static void invokeOnce(String key, long delayMs, Object unused, Runnable task) {
		synchronized (queue) {
			queue.add(new Task(System.currentTimeMillis() + delayMs, task));
			if (queue.size() == 1) {
				arm();
			}
		}
	}

	/**
	 * Starts the timer for the first queued task; the caller holds the queue's lock.
	 */
	private static void arm() {
		if (!queue.isEmpty()) {
			timer.setInitialDelay((int) Math.max(0, queue.getFirst().due - System.currentTimeMillis()));
			timer.restart();
		}
	}

	private static class Task {
		private long due;
		private Runnable runnable;

		private Task(long due, Runnable runnable) {
			this.due = due;
			this.runnable = runnable;
		}
	}
}
