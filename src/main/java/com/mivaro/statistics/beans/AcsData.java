/*
 * Holds one cold-start record that cannot be changed and renders it as date|type|page|runTime.
 */
package com.mivaro.statistics.beans;

import com.mivaro.statistics.agent.outenum.AppLaunchType;

/**
 * 冷启动数据
 */
public final class AcsData {
    private final String startDate;
    private final String pageName;
    private final long runTime;
    private final AppLaunchType type;

    public AcsData(String startDate, String pageName, long runTime, AppLaunchType type) {
        this.startDate = startDate;
        this.pageName = pageName;
        this.runTime = runTime;
        this.type = type;
    }

    @Override
    public String toString() {
        // A null launch type becomes an empty field. For example, type icon, page "Home" and
        // runTime 820 give date|icon|Home|820, while a null type gives date||Home|820.
        return startDate + "|" + (type == null ? "" : type.name()) + "|" + pageName + "|" + runTime;
    }
}
