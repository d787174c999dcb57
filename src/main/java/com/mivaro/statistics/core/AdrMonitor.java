/*
 * Keeps one shared sampler that runs MonitorTask again and again on its own HandlerThread. It
 * collects deduplicated main-thread stacks and, later in a run, the stacks of all threads. start
 * creates the thread and the static handler on first use and schedules the first sample 300 ms
 * later; stop removes the pending task. The take methods return what was collected and reset both
 * the text buffer and its deduplication keys.
 */
package com.mivaro.statistics.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.UiThread;

import com.mivaro.statistics.CloudytraceStatisticsProcessor;
import com.mivaro.statistics.tools.Logger;

import java.util.HashMap;

/**
 * 实现卡滞监控的对象。
 */
public final class AdrMonitor {

    private static AdrMonitor instance;

    private HandlerThread thread;
    /**
     * Static so that MonitorTask can repost itself on it. It is null until the first start.
     */
    static Handler handler;

    /**
     * Set by start. MonitorTask compares it with the clock to decide when to begin collecting
     * all-thread stacks.
     */
    long startTime;
    Runnable monitorTask;

    final StringBuilder mainStackBuffer;
    final StringBuilder anrStackBuffer;

    /**
     * MD5 keys of stack texts already appended, so each distinct text is added to its buffer once
     * until the next take clears the keys.
     */
    final HashMap<String, String> mainStackKeys;
    final HashMap<String, String> anrStackKeys;

    private long elapsedTime;
    private boolean running;

    private AdrMonitor() {
        monitorTask = new MonitorTask(this);
        elapsedTime = 0L;
        running = false;
        mainStackBuffer = new StringBuilder(256);
        anrStackBuffer = new StringBuilder(1024);
        mainStackKeys = new HashMap<String, String>();
        anrStackKeys = new HashMap<String, String>();
    }

    /**
     * 获取管理类对象。
     *
     * @return 返回对象的唯一实例。
     */
    public static AdrMonitor getInstance() {
        if (instance == null) {
            instance = new AdrMonitor();
        }
        return instance;
    }

    /**
     * 启动卡滞监控系统。
     */
    public final void start() {
        if (!running) {
            running = true;
            if (thread == null) {
                thread = new HandlerThread("statistics:AdrMonitor");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
            startTime = System.currentTimeMillis();
            elapsedTime = 0L;
            handler.postDelayed(monitorTask, 300L);
        }
    }

    /**
     * 停止卡滞监控系统。
     */
    public final void stop() {
        if (running) {
            running = false;
            handler.removeCallbacks(monitorTask);
        }
    }

    /**
     * 获取当前卡滞监控进程的持续时间。
     *
     * @return 返回从调用start方法后到首次执行此方法时的时间长度。
     */
    public final long getDuration() {
        // The duration is computed on the first call and then frozen: later calls return the same
        // value until start resets elapsedTime to 0. Before any start, startTime is 0 and the
        // result is 0.
        if (elapsedTime == 0L && startTime != 0L) {
            elapsedTime = System.currentTimeMillis() - startTime;
        }
        return elapsedTime;
    }

    /**
     * 获取卡滞监控的堆栈信息，并清除缓存。
     *
     * @return 返回卡滞监控的堆栈信息。
     */
    @UiThread
    public final String takeMainStackInfo() {
        String retStr;
        try {
            synchronized (mainStackKeys) {
                // Clearing the keys lets stacks that were already returned be collected again in
                // the next period.
                mainStackKeys.clear();
            }
            synchronized (mainStackBuffer) {
                retStr = mainStackBuffer.toString();
                mainStackBuffer.setLength(0);
            }
        } catch (Throwable e) {
            retStr = "";
            Logger.exception("AdrMonitor", e);
            CloudytraceStatisticsProcessor.setCustomData("error", "AdrMonitor", e.getMessage());
        }
        return retStr;
    }

    /**
     * 获取Anr卡滞的堆栈信息，并清除缓存。
     *
     * @return 返回Anr卡滞监控的堆栈信息。
     */
    @UiThread
    public final String takeAnrStackInfo() {
        String retStr;
        try {
            synchronized (anrStackKeys) {
                anrStackKeys.clear();
            }
            synchronized (anrStackBuffer) {
                retStr = anrStackBuffer.toString();
                anrStackBuffer.setLength(0);
            }
        } catch (Throwable e) {
            retStr = "";
            Logger.exception("AdrMonitor", e);
            CloudytraceStatisticsProcessor.setCustomData("error", "AdrMonitor", e.getMessage());
        }
        return retStr;
    }
}
