/*
 * Per-thread holder of one request entry for instrumentation hooks: begin replaces the thread's
 * record, current returns it or creates one, and end removes it. report stamps the end time and
 * passes the entry to SNInstrumentation.SyncHttpList at most once per holder, doing nothing while
 * statistics are off. complete fills in the response details, then reports, then ends, in that
 * order.
 */
package com.mivaro.statistics.tools.c;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtils;

/**
 * 当前线程正在进行的请求（OkHttp2 / HttpClient 插桩用），每个线程一份
 */
public final class CurrentRequest {
    private static final ThreadLocal<CurrentRequest> CURRENT = new ThreadLocal<>();

    /**
     * Each holder owns a new entry, so begin discards anything gathered for the previous request
     * on this thread.
     */
    private HttpInformationEntry entry = new HttpInformationEntry();
    private boolean reported;

    private CurrentRequest() {
    }

    /** 开始一次新的请求记录 */
    public static void begin() {
        CURRENT.set(new CurrentRequest());
    }

    /** 统计未启动时为true，此时插桩直接放行 */
    public static boolean statisticsOff() {
        return StatisticsService.getAppContext() == null;
    }

    /** 当前线程的请求记录（没有时新建） */
    public static CurrentRequest current() {
        CurrentRequest holder = CURRENT.get();
        if (holder == null) {
            holder = new CurrentRequest();
            CURRENT.set(holder);
        }
        return holder;
    }

    /** 结束当前线程的请求记录 */
    public void end() {
        // Only the holder that is currently bound removes itself, so ending a stale holder after
        // begin has replaced it leaves the new one in place.
        if (CURRENT.get() == this) {
            CURRENT.remove();
        }
    }

    public HttpInformationEntry getEntry() {
        return entry;
    }

    /** 上报（一次请求只上报一次） */
    public void report() {
        // While statistics are off the flag stays false, so a later call after start can still
        // report.
        if (reported || statisticsOff()) {
            return;
        }
        // The flag is set before the entry is handed on, so a second call, such as failure
        // followed by complete, adds the entry only once.
        reported = true;
        entry.setEndTime(StatisticsUtils.currentTimeMillis());
        SNInstrumentation.SyncHttpList(entry);
    }

    /** 已上报或统计未启动时为true */
    public boolean reportedOrOff() {
        return reported || statisticsOff();
    }

    /** 以响应结果完成并上报 */
    public void complete(long responseSize, int statusCode, String responseHeaders) {
        entry.remainingPkgEnd = System.currentTimeMillis();
        entry.setResponseLength(String.valueOf(responseSize));
        entry.setStatusCode(String.valueOf(statusCode));
        entry.setResponseHead(responseHeaders);
        report();
        end();
    }
}
