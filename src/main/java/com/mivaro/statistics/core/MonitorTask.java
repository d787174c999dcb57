/*
 * Takes one sample for AdrMonitor and reposts itself on AdrMonitor's static handler every 52 ms.
 * Each run adds the main-thread stack to the owner's buffers, and adds every thread's stack once
 * 3750 ms have passed since start. Texts whose MD5 key was already seen are skipped, and each
 * buffer is capped at 10000 characters.
 */
package com.mivaro.statistics.core;

import android.os.Debug;

import com.mivaro.statistics.http.StatisticsReporter;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsUtils;

import java.util.Map;

/**
 * 任务核心，具体的监控手段实现在这里。
 */
final class MonitorTask implements Runnable {

    final AdrMonitor owner;

    MonitorTask(AdrMonitor parent) {
        owner = parent;
    }

    @Override
    public final void run() {
        // With a debugger attached, nothing is sampled and the task is not reposted. running stays
        // true, so sampling resumes only after stop followed by start.
        if (!Debug.isDebuggerConnected()) {
            // 获取主线程堆栈信息。
            try {
                String stack = StatisticsUtils.getMainThreadStack();
                String key = StatisticsReporter.md5(stack);
                if (owner.mainStackKeys.get(key) == null) {
                    owner.mainStackKeys.put(key, key);
                    // Keys are recorded even when the buffer is full. Cap example: 9990 characters
                    // plus a 50-character stack make 10040, which is cut back to 10000. At 10000
                    // or more, nothing is appended.
                    if (owner.mainStackBuffer.length() < 10000) {
                        owner.mainStackBuffer.append(stack);
                        if (owner.mainStackBuffer.length() > 10000) {
                            owner.mainStackBuffer.setLength(10000);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.exception("getMainThreadStackInfo", e);
            }
            // 监控启动超过3750毫秒后，采集所有线程的堆栈
            if (System.currentTimeMillis() - owner.startTime > 3750.0) {
                try {
                    StringBuilder sb = new StringBuilder(256);
                    String info2;
                    String key;
                    for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                        Thread key2 = entry.getKey();
                        StackTraceElement[] value = entry.getValue();
                        sb.setLength(0);
                        // Each block uses a traces-like layout: the quoted name, priority, id and
                        // state, then the group line, one 'at' line per frame, and a blank line.
                        sb.append("\"").append(key2.getName()).append("\" prio=").append(key2.getPriority()).append(" tid=").append(key2.getId()).append(" ").append(key2.getState()).append("\n");
                        sb.append("| group=\"").append(key2.getThreadGroup().getName()).append("\"\n");
                        for (StackTraceElement stackTraceElement : value) {
                            sb.append("at ").append(stackTraceElement.toString()).append("\n");
                        }
                        sb.append("\n");
                        info2 = sb.toString();
                        key = StatisticsReporter.md5(info2);
                        if (owner.anrStackKeys.get(key) == null) {
                            owner.anrStackKeys.put(key, key);
                            if (owner.anrStackBuffer.length() < 10000) {
                                owner.anrStackBuffer.append(info2);
                                if (owner.anrStackBuffer.length() > 10000) {
                                    owner.anrStackBuffer.setLength(10000);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger.exception("getAnrAllThreadStackInfo", e);
                }
            }
            // The task is reposted only after a full run, so the gap between samples is 52 ms plus
            // the time the sampling took.
            AdrMonitor.handler.postDelayed(owner.monitorTask, 52L);
        }
    }
}
