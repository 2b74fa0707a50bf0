/*
 * schedule leaves its thread in Looper.loop() until code on that thread quits the Looper.
 * quitLooperLater, called from the task, posts that quit onto the same Looper.
 */
package com.mideno.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task later on a worker thread of its own. Like the app's other worker threads, it
 * prepares a Looper, so the task may show toasts and dialogs, and then serves them.
 */
public class ThreadUtil {

	/** How long a worker serves the toasts it has shown: longer than a long toast's 3.5 s. */
	private static final long TOAST_TIME = 10000;

	/**
	 * @param delay 延迟时间ms
	 */
	public static void schedule(final Runnable runnable, final long delay) {
		// Each call starts a new thread.
		new Thread() {
			@Override
			public void run() {
				// The Looper is prepared before the task runs, so handlers, toasts and dialogs the
				// task creates are bound to this thread.
				Looper.prepare();
				try {
					// An interrupt is logged, and the task then runs early.
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					LogUtil.error(e);
				}
				// Messages the task posts are queued and handled only once loop() starts. loop()
				// blocks until the Looper quits.
				runnable.run();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Called by a worker before its Looper.loop(), or by a scheduled task that shows no dialog:
	 * quits the Looper once the toasts shown on it are over, so loop() returns and the thread ends.
	 */
	public static void quitLooperLater() {
		// Must run on a thread with a prepared Looper. On other threads myLooper() is null.
		final Looper looper = Looper.myLooper();
		new Handler(looper).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Quitting drops any messages still queued and makes loop() return.
				looper.quit();
			}
		}, TOAST_TIME);
	}
}
