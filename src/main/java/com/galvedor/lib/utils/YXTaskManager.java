/*
 * Runs submitted tasks one at a time, in submission order, on one shared background thread named
 * galvedor-task. The thread is a daemon, so queued work never keeps the JVM from exiting.
 */
package com.galvedor.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 推送网络任务线程
 */
public final class YXTaskManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "galvedor-task");
            t.setDaemon(true);
            return t;
        }
    });

    private YXTaskManager() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
