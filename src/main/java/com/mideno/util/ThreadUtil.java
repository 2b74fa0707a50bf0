package com.mideno.util;

import android.os.Looper;

/**
 * Runs a task later on a worker thread of its own. Like the app's other worker threads, it
 * prepares a Looper, so the task may show toasts and dialogs, and then serves them.
 */
public class ThreadUtil {

	/**
	 * @param delay 延迟时间ms
	 */
	public static void schedule(final Runnable runnable, final long delay) {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					LogUtil.error(e);
				}
				runnable.run();
				Looper.loop();
			}
		}.start();
	}
}
