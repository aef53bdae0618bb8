/*
 * Process-wide singleton created eagerly. It holds an unbounded cached pool for one-off work and a
 * two-thread scheduler for delayed and repeating work. Neither pool is shut down in this class.
 */
package com.beltenor.base.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The service's shared worker pool: one-off tasks, delayed tasks and fixed-rate tasks (delays in
 * milliseconds).
 */
public class TaskEngine {

	private static final TaskEngine instance = new TaskEngine();

	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Only two threads, so at most two scheduled runs proceed at once and a long task can delay
	 * others that are due.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

	private TaskEngine() {
	}

	public static TaskEngine getInstance() {
		return instance;
	}

	public Future<?> submit(Runnable task) {
		return executor.submit(task);
	}

	public ScheduledFuture<?> schedule(Runnable task, long delay) {
		return scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
	}

	public ScheduledFuture<?> schedule(Runnable task, long delay, long period) {
		// If a run outlasts the period the next one starts late rather than overlapping, and a run
		// that throws cancels all later runs.
		return scheduler.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS);
	}
}
