package com.mideno.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks later on a shared pool of background threads.
 */
public class ThreadUtil {

	private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

	/**
	 * @param delay 延迟时间ms
	 */
	public static void schedule(Runnable runnable, long delay) {
		executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
	}
}
