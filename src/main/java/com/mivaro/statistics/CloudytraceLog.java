package com.mivaro.statistics;

import android.util.Log;

import com.mivaro.statistics.tools.BoundedQueue;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsUtils;

/**
 * Every call queues a formatted line in userLog whether or not Logger.debug is set. The line
 * reaches logcat only when Logger.debug is true.
 */
public final class CloudytraceLog {
	/**
	 * A single static queue shared by every caller of this class.
	 */
	private static BoundedQueue<String> userLog = new BoundedQueue<String>();

	/**
	 * Send a debug log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(String tag, String msg) {
		getUserLog().add(getLogMsg("D", tag, msg));
		if (Logger.debug) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Send an error log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(String tag, String msg) {
		getUserLog().add(getLogMsg("E", tag, msg));
		if (Logger.debug) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Send an info log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(String tag, String msg) {
		getUserLog().add(getLogMsg("I", tag, msg));
		if (Logger.debug) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Send a verbose log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(String tag, String msg) {
		getUserLog().add(getLogMsg("V", tag, msg));
		if (Logger.debug) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Send a warning log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(String tag, String msg) {
		getUserLog().add(getLogMsg("W", tag, msg));
		if (Logger.debug) {
			Log.w(tag, msg);
		}
	}

	/**
	 * Send a "What a Terrible Failure" log message.
	 * 
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void wtf(String tag, String msg) {
		getUserLog().add(getLogMsg("WTF", tag, msg));
		if (Logger.debug) {
			Log.wtf(tag, msg);
		}
	}

	/**
	 * Builds a log line: time(pid) level/tag msg
	 */
	public static String getLogMsg(String level, String tag, String msg) {
		StringBuffer buffer = new StringBuffer();
		// For level E, tag Net, pid 1234 and message timeout, this yields "<time>(1234) E/Net
		// timeout".
		buffer.append(StatisticsUtils.formatDateTime()).append("(").append(android.os.Process.myPid()).append(") ")
				.append(level).append('/').append(tag).append(" ").append(msg);
		return buffer.toString();
	}

	/**
	 * Returns the shared queue itself, so every caller reads and changes the same contents.
	 */
	public static BoundedQueue<String> getUserLog() {
		return userLog;
	}
}
