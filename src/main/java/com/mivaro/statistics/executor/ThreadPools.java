/*
 * Supplies two lazily created executors and a helper that starts a standalone thread. The
 * single-thread pool handles data work and the three-thread pool handles network sends. All
 * threads are daemons named after their role.
 */
package com.mivaro.statistics.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 统计SDK线程池
 */
public final class ThreadPools {
    private static volatile ExecutorService singlePool;
    private static volatile ExecutorService httpPool;

    private ThreadPools() {
    }

    private static ThreadFactory factory(final String name) {
        // Each factory has its own counter, giving names like "statistics-http-1" and
        // "statistics-http-2".
        final AtomicInteger n = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + n.incrementAndGet());
                // Daemon threads do not keep the JVM alive at exit.
                t.setDaemon(true);
                return t;
            }
        };
    }

    /** 数据处理：单线程，按提交顺序执行 */
    public static ExecutorService getSinglePool() {
        // Double-checked locking: the volatile field publishes the executor to other threads, and
        // the second check inside the lock stops two callers from each creating one.
        if (singlePool == null) {
            synchronized (ThreadPools.class) {
                if (singlePool == null) {
                    singlePool = Executors.newSingleThreadExecutor(factory("statistics-data"));
                }
            }
        }
        return singlePool;
    }

    /** 网络发送 */
    public static ExecutorService getHttpPool() {
        if (httpPool == null) {
            synchronized (ThreadPools.class) {
                if (httpPool == null) {
                    httpPool = Executors.newFixedThreadPool(3, factory("statistics-http"));
                }
            }
        }
        return httpPool;
    }

    /**
     * The thread is not tracked by either pool; the caller holds the only reference.
     */
    public static Thread startThread(String name, Runnable runnable) {
        Thread t = new Thread(runnable, name);
        t.setDaemon(true);
        t.start();
        return t;
    }
}
