/*
 * Queue task that sends a JSON payload with the device info and task name through
 * StatisticsReporter.reportDnsHijack, then removes the stored dns_data entry. No result of the
 * report call is checked before the removal.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.queue.BaseQueueTask;

final class DnsDataUploader extends BaseQueueTask {

    final StatisticsService service;

    final DeviceInfo deviceInfo;

    final String json;

    DnsDataUploader(StatisticsService service, String name, DeviceInfo deviceInfo, String json) {
        super(name);
        this.service = service;
        this.deviceInfo = deviceInfo;
        this.json = json;
    }

    @Override
    public void run() {
        StatisticsReporter.reportDnsHijack(deviceInfo.toString(), json, null, getName());
        service.storage.remove("dns_data");
    }
}
