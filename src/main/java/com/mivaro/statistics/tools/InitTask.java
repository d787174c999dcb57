/*
 * Runnable that passes the stored app context to the service's initOther and does nothing else, so
 * the thread it is posted to decides where that work happens.
 */
package com.mivaro.statistics.tools;

/**
 * 初始化任务：在数据线程上读取设备、网络、渠道等基础信息
 */
final class InitTask implements Runnable {
    private final StatisticsService service;

    InitTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.initOther(StatisticsService.getAppContext());
    }
}
