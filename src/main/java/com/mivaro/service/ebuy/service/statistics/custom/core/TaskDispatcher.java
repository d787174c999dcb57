/*
 * Runs queued Runnables one at a time, in take() order, on a single daemon thread. start() creates
 * the thread only when none is alive. The loop blocks on the shared queue and logs each
 * RuntimeException, so a failing task does not end it. quit() interrupts the thread and forgets
 * it.
 */
package com.mivaro.service.ebuy.service.statistics.custom.core;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.concurrent.BlockingQueue;

/**
 * Runs the tasks of a queue one after another on a worker thread. It can be started again after quit().
 */
public class TaskDispatcher {

    private static final String TAG = "TaskDispatcher";

    private final BlockingQueue<Runnable> mQueue;
    private Thread mThread;

    public TaskDispatcher(BlockingQueue<Runnable> queue) {
        mQueue = queue;
    }

    public synchronized void start() {
        if (isAlive()) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    Runnable task;
                    try {
                        task = mQueue.take();
                    } catch (InterruptedException e) {
                        // Interrupted while waiting, the loop ends; tasks left in the queue wait
                        // for the next start().
                        return;
                    }
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        SuningLog.e(TAG, e);
                    }
                }
            }
        }, TAG);
        // Daemon, so this thread does not keep the process alive.
        mThread.setDaemon(true);
        mThread.start();
    }

    public synchronized void quit() {
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    public synchronized boolean isAlive() {
        return mThread != null && mThread.isAlive();
    }
}
