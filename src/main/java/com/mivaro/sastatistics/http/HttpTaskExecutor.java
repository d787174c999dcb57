/*
 * Runs submitted tasks one at a time, in submission order, on one shared background thread.
 */
package com.mivaro.sastatistics.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 统计发送与JS消息处理的后台线程（单线程，按提交顺序执行）
 */
public final class HttpTaskExecutor {
    private static final HttpTaskExecutor INSTANCE = new HttpTaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "sastatistics-http");
            // A daemon thread does not keep the process alive, so tasks still queued at exit are
            // dropped.
            t.setDaemon(true);
            return t;
        }
    });

    private HttpTaskExecutor() {
    }

    public static HttpTaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // Tasks wait in the executor's unbounded queue, so one slow HTTP send delays every later
        // task.
        executor.execute(task);
    }
}
