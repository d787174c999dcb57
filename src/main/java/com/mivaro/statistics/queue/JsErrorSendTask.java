/*
 * Sends cached JavaScript error records from sendQueueJsError through
 * StatisticsReporter.reportJsError.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * js错误发送线程
 */
public final class JsErrorSendTask extends QueueSendTask {

	/**
	 * 构造函数
	 *
	 * @param cache       CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public JsErrorSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		return "sendQueueJsError";
	}

	@Override
	protected boolean sendRecord(String sysData, String jsErrorStr, String keyData) {
		// The record parts arrive already stripped of their prefixes; null fills the reporter's
		// fourth argument.
		return StatisticsReporter.reportJsError(sysData, jsErrorStr, keyData, null);
	}

}
