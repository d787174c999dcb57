/*
 * Drives periodic sending on the main handler. start sets the running flag and posts TICK; each
 * TICK sends once and reposts itself using the current sampling interval. stop clears the flag and
 * removes any pending TICK.
 */
package com.mivaro.statistics.core;

import com.mivaro.statistics.sampling.SamplingConfig;
import com.mivaro.statistics.tools.StatisticsService;

/**
 * 定时发送：采样配置打开timerSwitch时，每reqInterval秒发送一次全部数据
 */
public final class TaskScheduler {
    private static volatile boolean running;

    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            // Covers a TICK that was already dequeued when stop ran.
            if (!running) {
                return;
            }
            StatisticsService service = StatisticsService.getInstance();
            service.sendMessageOnce(5);
            schedule(service);
        }
    };

    private TaskScheduler() {
    }

    private static void schedule(StatisticsService service) {
        int interval = SamplingConfig.getInstance().getReqInterval();
        // Config is re-read on every tick, so turning timerSwitch off or setting a non-positive
        // interval ends the chain. Multiplying by 1000L avoids int overflow; for example, 60
        // becomes 60000 ms.
        if (running && SamplingConfig.getInstance().getTimerSwitch() == 1 && interval > 0) {
            service.getMainHandler().postDelayed(TICK, interval * 1000L);
        }
    }

    public static void start() {
        // While running is set, start does not post again, even if the chain has ended; call stop
        // first to restart.
        if (running) {
            return;
        }
        running = true;
        schedule(StatisticsService.getInstance());
    }

    public static void stop() {
        running = false;
        StatisticsService.getInstance().getMainHandler().removeCallbacks(TICK);
    }
}
