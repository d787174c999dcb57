/*
 * Sends cached custom records from sendQueueCustom through StatisticsReporter.reportCustom.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * custom发送任务
 */
public final class CustomSendTask extends QueueSendTask {

	/**
	 * 构造函数
	 *
	 * @param cache CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public CustomSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		return "sendQueueCustom";
	}

	@Override
	protected boolean sendRecord(String sysData, String customInfo, String keyData) {
		// Calls the static reporter method with null as its last argument; the result decides
		// whether the row is deleted.
		return StatisticsReporter.reportCustom(sysData, customInfo, keyData, null);
	}

}
