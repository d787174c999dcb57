/*
 * Queue task that asks the reporter for the sampling configuration and only logs whether that
 * worked; nothing here retries on failure.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.queue.BaseQueueTask;

/**
 * 向采集服务器请求采样配置
 */
final class SettingTask extends BaseQueueTask {
    private final StatisticsService service;

    SettingTask(StatisticsService service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void run() {
        boolean ok = StatisticsReporter.getInstance().reportSetting();
        Logger.debug("SettingTask", "采样配置请求结果：" + ok);
    }
}
