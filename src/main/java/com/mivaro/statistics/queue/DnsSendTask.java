/*
 * Sends cached DNS server records from sendQueueDns through StatisticsReporter.reportDnsHijack.
 */
package com.mivaro.statistics.queue;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.CacheDatabase;

/**
 * dns发送任务
 */
public final class DnsSendTask extends QueueSendTask {

	/**
	 * 构造函数
	 *
	 * @param cache CacheDatabase
	 * @param uploader StatisticsReporter
	 */
	public DnsSendTask(CacheDatabase cache, StatisticsReporter uploader) {
		super(cache, uploader);
	}

	@Override
	public String getQueueName() {
		// The base class derives hashCode from this name, so two DnsSendTask instances hash alike
		// in hash-based collections.
		return "sendQueueDns";
	}

	@Override
	protected boolean sendRecord(String sysData, String dnsServerInfo, String keyData) {
		return StatisticsReporter.reportDnsHijack(sysData, dnsServerInfo, keyData, null);
	}

}
