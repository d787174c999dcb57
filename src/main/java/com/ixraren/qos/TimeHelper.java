/*
 * Counts and totals timed intervals such as stalls or seeks on the elapsed-realtime clock; each
 * start followed by stop closes one interval.
 */
package com.ixraren.qos;

import android.os.SystemClock;

public class TimeHelper {
	public long getCount() {
		return count;
	}

	public long getDuration() {
		return duration;
	}

	private long count = 0;
	private long startTime = 0;
	private long duration = 0;
	private long stopTime = 0;
	private static final long MIN_DURATION = 500;

	public void reset() {
		count = 0;
		startTime = 0;
		duration = 0;
	}

	public void start() {
		startTime = SystemClock.elapsedRealtime();
	}

	public void stop() {
		if (startTime != 0) {
			stopTime = SystemClock.elapsedRealtime();
			long interval = stopTime - startTime;
			startTime = 0;
			// Only intervals over 500 ms count: 400 ms is dropped, 700 ms adds one.
			if (interval > MIN_DURATION) {
				count++;
				duration += interval;
			}
		}
	}
}
