// Stand-in for the bigapple Android utility library: logging to android.util.Log under one tag.
package com.winupon.andframe.bigapple.utils.log;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "LogUtils";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable t) {
		Log.e(TAG, msg, t);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String msg, Throwable t) {
		Log.i(TAG, msg, t);
	}
}
