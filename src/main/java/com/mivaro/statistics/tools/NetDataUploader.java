/*
 * Queue task that passes the device info, a payload string and its task name to
 * StatisticsReporter.reportAcs when run. Unlike the crash and DNS uploaders, it clears no stored
 * entry afterwards.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.queue.BaseQueueTask;

final class NetDataUploader extends BaseQueueTask {

    final StatisticsService service;

    final DeviceInfo deviceInfo;

    final String base64Info;

    NetDataUploader(StatisticsService service, String name, DeviceInfo deviceInfo, String base64Info) {
        super(name);
        this.service = service;
        this.deviceInfo = deviceInfo;
        this.base64Info = base64Info;
    }

    @Override
    public void run() {
        StatisticsReporter.reportAcs(deviceInfo.toString(), base64Info, null, getName());
    }
}
