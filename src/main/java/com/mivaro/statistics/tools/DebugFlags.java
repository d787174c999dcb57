/*
 * Process-wide switch; volatile so a change is seen by every thread.
 */
package com.mivaro.statistics.tools;

/**
 * 调试开关：enabled时视为无网，数据全部进入离线队列
 */
public final class DebugFlags {
    public static volatile boolean enabled = false;

    private DebugFlags() {
    }
}
