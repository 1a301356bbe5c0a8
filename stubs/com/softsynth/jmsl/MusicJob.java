/* Stand-in for JMSL's MusicJob (com.softsynth.jmsl), which no registry serves: a job scheduled on
 * JMSL.clock. launch(t) runs start(t) at time t, then repeat() setRepeats(n) times: each repeat
 * runs at the time the one before returned (start's result for the first), plus the repeat pause.
 * Times are JMSL seconds; a job runs the clock's advance ahead of its time. All jobs run in order
 * of time on one scheduler thread. */
package com.softsynth.jmsl;

import java.util.PriorityQueue;

public class MusicJob implements Composable {
	private int repeats = 1;
	private double repeatPause = 0.0;
	private boolean running = false;
	/** Bumped by every launch, stop and finishAll, so steps of an older run drop out. */
	private int run = 0;

	public MusicJob() {
	}

	/** Called once at the launch time; returns the time of the first repeat. */
	public double start(double playTime) throws InterruptedException {
		return playTime;
	}

	/** Called once per repeat; returns the time the repeat ends (the pause follows). */
	public double repeat(double playTime) throws InterruptedException {
		return playTime;
	}

	public void setRepeats(int repeats) {
		this.repeats = repeats;
	}

	public void setRepeatPause(double repeatPause) {
		this.repeatPause = repeatPause;
	}

	/** Schedules the job at JMSL time "time" and returns at once. */
	public void launch(double time) {
		final int thisRun;
		synchronized (this) {
			thisRun = ++run;
			running = true;
		}
		schedule(thisRun, time, -1, 0);
	}

	/** True from launch until the last repeat has run or the job is stopped. */
	public synchronized boolean isRunning() {
		return running;
	}

	/** Ends the job: nothing more of it runs after the step now running, if any. */
	public synchronized void finishAll() {
		run++;
		running = false;
	}

	/** Ends the job, as finishAll. */
	public void stop(double time) throws InterruptedException {
		finishAll();
	}

	/** How many steps one repeat takes (a MusicShape plays one row per step). */
	int stepsPerRepeat() {
		return 1;
	}

	/** Runs step "step" of a repeat at playTime and returns the time of the next step. */
	double playStep(double playTime, int step) throws InterruptedException {
		return repeat(playTime);
	}

	private synchronized boolean isRun(int thisRun) {
		return running && run == thisRun;
	}

	private synchronized void end(int thisRun) {
		if (run == thisRun) {
			running = false;
		}
	}

	private void schedule(final int thisRun, final double time, final int rep, final int step) {
		Scheduler.INSTANCE.at(time, new Runnable() {
			public void run() {
				runStep(thisRun, time, rep, step);
			}
		});
	}

	/** rep -1 is the start; otherwise step "step" of repeat "rep". */
	private void runStep(int thisRun, double time, int rep, int step) {
		if (!isRun(thisRun)) {
			return;
		}
		double next;
		try {
			if (rep < 0) {
				next = start(time);
				rep = 0;
				step = 0;
			} else {
				next = playStep(time, step);
				step++;
				if (step >= stepsPerRepeat()) {
					step = 0;
					rep++;
					next += repeatPause;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			end(thisRun);
			return;
		}
		if (rep >= repeats) {
			end(thisRun);
			return;
		}
		schedule(thisRun, next, rep, step);
	}

	/** One daemon thread that runs each task when JMSL.clock reaches its time minus the advance. */
	private static final class Scheduler implements Runnable {
		static final Scheduler INSTANCE = new Scheduler();

		private final PriorityQueue<Task> queue = new PriorityQueue<Task>();
		private long count = 0;

		private Scheduler() {
			Thread thread = new Thread(this, "JMSL scheduler");
			thread.setDaemon(true);
			thread.start();
		}

		synchronized void at(double time, Runnable action) {
			queue.add(new Task(time, count++, action));
			notifyAll();
		}

		public void run() {
			while (true) {
				Task task;
				synchronized (this) {
					while (true) {
						task = queue.peek();
						if (task == null) {
							waitNanos(0);
							continue;
						}
						MusicClock clock = JMSL.clock;
						double wait = task.time - clock.getAdvance() - clock.realTime();
						if (wait <= 0) {
							queue.poll();
							break;
						}
						waitNanos(Math.max(1L, (long) (wait * 1e9)));
					}
				}
				try {
					task.action.run();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		private void waitNanos(long nanos) {
			try {
				wait(nanos / 1000000L, (int) (nanos % 1000000L));
			} catch (InterruptedException e) {
				// woken early: look at the queue again
			}
		}
	}

	private static final class Task implements Comparable<Task> {
		final double time;
		final long order;
		final Runnable action;

		Task(double time, long order, Runnable action) {
			this.time = time;
			this.order = order;
			this.action = action;
		}

		public int compareTo(Task other) {
			int c = Double.compare(time, other.time);
			return c != 0 ? c : Long.compare(order, other.order);
		}
	}
}
