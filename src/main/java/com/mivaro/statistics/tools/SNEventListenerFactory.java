/*
 * OkHttp3 listener factory that gives each call an id counting up from 1 and its creation time in
 * nanoseconds.
 */
package com.mivaro.statistics.tools;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 为每个OkHttp3请求创建SNEventListener；统计未启动时不采集
 */
public final class SNEventListenerFactory implements EventListener.Factory {
    private final AtomicLong nextCallId = new AtomicLong(1L);

    @Override
    public EventListener create(Call call) {
        if (StatisticsService.getAppContext() == null) {
            // NONE is returned while there is no app context, so calls made before start are not
            // tracked and use up no ids.
            return EventListener.NONE;
        }
        return new SNEventListener(nextCallId.getAndIncrement(), System.nanoTime());
    }
}
