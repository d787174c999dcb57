package com.mivaro.mobile.download.core;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The threads downloads run on: at most three files at a time, the rest wait in line.
 */
public class FileDownloadManage {

    private static final int MAX_RUNNING = 3;
    private static ThreadPoolExecutor sExecutor;

    public static synchronized ThreadPoolExecutor getThreadPoolExecutor(Context context) {
        if (sExecutor == null || sExecutor.isShutdown()) {
            final AtomicInteger count = new AtomicInteger();
            sExecutor = new ThreadPoolExecutor(MAX_RUNNING, MAX_RUNNING, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "file-download-" + count.incrementAndGet());
                    t.setPriority(Thread.NORM_PRIORITY - 1);
                    return t;
                }
            });
            sExecutor.allowCoreThreadTimeOut(true);
        }
        return sExecutor;
    }
}
