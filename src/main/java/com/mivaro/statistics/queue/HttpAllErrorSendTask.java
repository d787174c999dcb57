/*
 * Sends cached HTTP error records from sendQueueHttpAllError through
 * StatisticsReporter.reportHttpError, relying on the base class for the queue loop.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * http异常发送任务
 */
public final class HttpAllErrorSendTask extends QueueSendTask {
	/**
	 * 构造函数
	 *
	 * @param cache       CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public HttpAllErrorSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		return "sendQueueHttpAllError";
	}

	@Override
	protected boolean sendRecord(String sysData, String httpError, String keyData) {
		// Returning false keeps the row cached for a later run.
		return StatisticsReporter.reportHttpError(sysData, httpError, keyData, null);
	}

}
