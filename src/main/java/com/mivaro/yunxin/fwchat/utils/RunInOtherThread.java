package com.mivaro.yunxin.fwchat.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 一个带 Looper 的后台线程，start 之后用 getHandler 投递任务
 */
public class RunInOtherThread {

    private HandlerThread thread;

    private Handler handler;

    public synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread("RunInOtherThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            start();
        }
        return handler;
    }

    public synchronized void quit() {
        if (thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }
}
