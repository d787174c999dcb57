/*
 * Sends cached business JSON records from sendQueueBusiJson through
 * StatisticsReporter.reportBusinessErrorJson.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * busi-json发送任务
 */
public final class BusiJsonSendTask extends QueueSendTask {

	/**
	 * 构造函数
	 *
	 * @param cache CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public BusiJsonSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		// Besides choosing the cache rows, this name is the prefix removed from each record's
		// middle part, as in "sendQueueBusiJson:payload".
		return "sendQueueBusiJson";
	}

	@Override
	protected boolean sendRecord(String sysData, String businessJson, String keyData) {
		return StatisticsReporter.reportBusinessErrorJson(sysData, businessJson, keyData, null);
	}

}
