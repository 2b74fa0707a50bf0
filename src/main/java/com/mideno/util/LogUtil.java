package com.mideno.util;

import com.winupon.andframe.bigapple.utils.log.LogUtils;

import org.apache.log4j.Logger;

public abstract class LogUtil {
	/**
	 * 获取logger，不使用外部的专门对象，用内部的类对象
	 **/
	private static final Logger logger = Logger.getLogger(LogUtil.class);

	/**
	 * Despite its name, this overload logs at error level through LogUtils, not through log4j.
	 */
	public static void log4jDebug(String msg) {
		error(msg);
	}

	/**
	 * Only this overload writes to the log4j logger, at debug level.
	 */
	public static void log4jDebug(String msg, Throwable t) {
		logger.debug(msg, t);
	}

	public static void error(Throwable e) {
		LogUtils.e("", e);
	}

	public static void error(String msg) {
		// A null message is logged as an empty string.
		LogUtils.e(msg == null ? "" : msg);
	}

	public static void error(String msg, Throwable e) {
		LogUtils.e(msg, e);
	}

	public static void debug(String content) {
		LogUtils.d(content);
	}

	/**
	 * Send a INFO log message.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void info(String msg) {
		LogUtils.i(msg);
	}

	/**
	 * Send a INFO log message and log the exception.
	 * 
	 * @param msg
	 *            The message you would like logged.
	 * @param e
	 *            An exception to log
	 */
	public static void info(String msg, Throwable e) {
		LogUtils.i(msg, e);
	}
}
