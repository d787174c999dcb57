/*
 * Immutable launch record of six strings that toString joins with '|' in constructor-argument
 * order.
 */
package com.mivaro.statistics.beans;

/**
 * 启动数据
 */
public final class LaunchData {
    private final String logTime;
    private final String runType;
    private final String activity;
    private final String app;
    private final String startTime;
    private final String runTime;

    public LaunchData(String logTime, String runType, String activity, String app, String startTime, String runTime) {
        this.logTime = logTime;
        this.runType = runType;
        this.activity = activity;
        this.app = app;
        this.startTime = startTime;
        this.runTime = runTime;
    }

    @Override
    public String toString() {
        // Null values are not filtered and appear as the text "null".
        return logTime + "|" + runType + "|" + activity + "|" + app + "|" + startTime + "|" + runTime;
    }
}
