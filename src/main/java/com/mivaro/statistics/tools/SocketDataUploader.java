/*
 * Queue task that, when run, passes the device info, the reportStrBase64 payload and its task name
 * to StatisticsReporter.reportJsError. It does not touch storage, so it has no cached entry to
 * clean up.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.DeviceInfo;
import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.queue.BaseQueueTask;

final class SocketDataUploader extends BaseQueueTask {

    final StatisticsService service;

    final DeviceInfo deviceInfo;

    final String reportStrBase64;

    SocketDataUploader(StatisticsService service, String name, DeviceInfo deviceInfo, String reportStrBase64) {
        super(name);
        this.service = service;
        this.deviceInfo = deviceInfo;
        this.reportStrBase64 = reportStrBase64;
    }

    @Override
    public void run() {
        StatisticsReporter.reportJsError(deviceInfo.toString(), reportStrBase64, null, getName());
    }
}
