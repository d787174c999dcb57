/*
 * Sends cached crash records from sendQueueCrash through StatisticsReporter.reportCrash, with the
 * base class running the read, parse and delete loop.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * crash发送任务
 */
public final class CrashSendTask extends QueueSendTask {

	/**
	 * 构造函数
	 *
	 * @param cache CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public CrashSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		return "sendQueueCrash";
	}

	@Override
	protected boolean sendRecord(String sysData, String crashError, String keyData) {
		// null is passed as the fourth reporter argument.
		return StatisticsReporter.reportCrash(sysData, crashError, keyData, null);
	}

}
