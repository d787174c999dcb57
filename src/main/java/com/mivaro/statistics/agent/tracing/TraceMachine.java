/*
 * Buffers slow-event and stutter records as pipe-separated strings in two shared static lists.
 * Each list is wrapped with Collections.synchronizedList, so single add calls from several threads
 * do not corrupt it. Every record begins with the current time from StatisticsUtils.formatNow.
 */
package com.mivaro.statistics.agent.tracing;

import com.mivaro.statistics.tools.StatisticsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 慢事件与卡顿数据缓存
 */
public final class TraceMachine {
    /** 慢事件数据 */
    public static final List<String> mTraceList = Collections.synchronizedList(new ArrayList<String>());
    /** 卡顿数据 */
    public static final List<String> mAdrList = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The constructor is private because only the static members are used.
     */
    private TraceMachine() {
    }

    /**
     * 记录一次卡顿
     *
     * @param spendTime 卡顿时长（毫秒）
     * @param smValue   卡顿期间的帧数
     * @param pageName  当前页面
     * @param pageTrace 页面轨迹
     * @param stackInfo 主线程堆栈
     */
    public static void syncAdrData(long spendTime, long smValue, String pageName, String pageTrace, String stackInfo) {
        // The field order is time|duration|frames|page|trace|stack. Only the trace and the stack
        // pass through base64Encode.
        mAdrList.add(StatisticsUtils.formatNow() + "|" + spendTime + "|" + smValue + "|" + pageName + "|"
                + StatisticsUtils.base64Encode(pageTrace) + "|" + StatisticsUtils.base64Encode(stackInfo));
    }

    /**
     * 记录一次慢事件
     */
    public static void syncTraceData(String name, long startTime, long endTime) {
        // The last field is the computed duration. For example, startTime 1000 and endTime 1250
        // give a record ending in |1000|1250|250.
        mTraceList.add(StatisticsUtils.formatNow() + "|" + name + "|" + startTime + "|" + endTime + "|" + (endTime - startTime));
    }
}
