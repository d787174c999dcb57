/*
 * Throttles network diagnostics per request host through one process-wide instance. needCheck says
 * whether to run a check now, and when it says yes it records the time for that host.
 */
package com.mivaro.statistics.tools.netcheck;

import android.text.TextUtils;

import com.mivaro.statistics.beans.NetworkExceptionData;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络诊断调度：同一主机两次诊断至少间隔一分钟（可由调用方忽略间隔）
 */
public final class NetCheckService {
    private static final long INTERVAL = 60 * 1000L;
    private static final NetCheckService INSTANCE = new NetCheckService();
    private final Map<String, Long> lastCheck = new HashMap<>();

    private NetCheckService() {
    }

    public static NetCheckService getInstance() {
        return INSTANCE;
    }

    public synchronized boolean needCheck(NetworkExceptionData data) {
        if (data == null || TextUtils.isEmpty(data.getRequestHostUrl())) {
            return false;
        }
        String host = data.getRequestHostUrl();
        long now = System.currentTimeMillis();
        Long last = lastCheck.get(host);
        // Example: yes at 0 s, no at 30 s (the time is not updated), yes again at 61 s.
        // ignoreInterval skips the wait but still records the time.
        if (!data.ignoreInterval() && last != null && now - last < INTERVAL) {
            return false;
        }
        lastCheck.put(host, now);
        return true;
    }
}
