/*
 * Run on the main handler, it lets NetworkMonitor handle connectivity broadcasts.
 */
package com.mivaro.statistics.core;

final class EnableTask implements Runnable {

	EnableTask() {

	}

	@Override
	public final void run() {
		NetworkMonitor.ready = true;// 延迟设置为true
	}
}
