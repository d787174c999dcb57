/*
 * Watches main-thread frame delivery through Choreographer callbacks and reports long gaps between
 * frames as stalls or possible ANRs. start() decides once whether to register. It checks
 * SamplingConfig's adrCheck flag, the global disable switch and AnrChecker support. Each doFrame()
 * then reposts itself, stops AdrMonitor to read the elapsed duration, hands long gaps to a
 * background task, and restarts AdrMonitor so the next reading covers the span until the following
 * frame. The isRun, canAdr and canAnr fields are shared by these calls, and the inner tasks read
 * them when they run.
 */
package com.mivaro.statistics.agent.fps;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import com.mivaro.statistics.agent.tracing.TraceMachine;
import com.mivaro.statistics.core.AdrMonitor;
import com.mivaro.statistics.core.AnrChecker;
import com.mivaro.statistics.core.PageTracker;
import com.mivaro.statistics.executor.ThreadPools;
import com.mivaro.statistics.sampling.SamplingConfig;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class CloudytraceFpsStateMonitor implements Choreographer.FrameCallback {
    /**
     * Lazily created singleton; getInstance() uses double-checked locking so concurrent first
     * calls build only one monitor.
     */
    private static CloudytraceFpsStateMonitor instance;

    /**
     * Guards start() and stop(), so a repeated start() does not post the callback twice and a
     * repeated stop() does nothing.
     */
    private boolean isRun;

    /**
     * canAdr and canAnr are fixed in start() and decide which report path doFrame() may take for a
     * long gap.
     */
    private boolean canAdr;

    private boolean canAnr;

    private CloudytraceFpsStateMonitor() {
        isRun = false;
        canAdr = false;
        canAnr = false;
    }

    public static CloudytraceFpsStateMonitor getInstance() {
        if (instance == null) {
            synchronized (CloudytraceFpsStateMonitor.class) {
                if (instance == null) {
                    instance = new CloudytraceFpsStateMonitor();
                }
            }
        }
        return instance;
    }

    public final void start() {
        if (!isRun) {
            isRun = true;
            try {
                canAdr = !StatisticsUtils.isDisabled() && SamplingConfig.getInstance().isAdrCheck();
                canAnr = AnrChecker.isSupported();
                // At least one path must be enabled; with both off no callback is posted and isRun
                // is cleared, so a later start() evaluates the flags again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && (canAdr || canAnr)) {
                    Logger.log("CloudyTraceFpsStateMonitor", "卡顿监控启动");
                    Choreographer.getInstance().postFrameCallback(this);
                    // AdrMonitor starts together with the first callback, so the first doFrame()
                    // has a running measurement to stop and read.
                    AdrMonitor.getInstance().start();
                } else {
                    isRun = false;
                    Logger.log("CloudyTraceFpsStateMonitor", "帧率监控未启动!（全局采样率不等于1/ADR配置拒绝）/（系统低于24/ANR配置拒绝）");
                }
            } catch (Exception e) {
                Logger.logError("CloudyTraceFpsStateMonitor.start", e);
            }
        }
    }

    public final void stop() {
        if (isRun) {
            isRun = false;
            try {
                Choreographer.getInstance().removeFrameCallback(this);
                AdrMonitor.getInstance().stop();
            } catch (Exception e) {
                Logger.logError("CloudyTraceFpsStateMonitor.stop", e);
            }
        }
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // A Choreographer callback fires once per post, so reposting first keeps the monitor
        // running for every following frame.
        Choreographer.getInstance().postFrameCallback(this);
        // Stopping here closes the measurement begun by the previous start(), so getDuration()
        // below covers the gap since the last frame or since start().
        AdrMonitor.getInstance().stop();
        if (AdrMonitor.getInstance().getDuration() > 300L) {
            //超过300毫秒视为卡顿
            long duration = AdrMonitor.getInstance().getDuration();
            // Converts the gap into an approximate count of 16.6 ms frames, truncated: a 500 ms
            // gap gives 500 / 16.6 = 30.1, so 30.
            int smValue = (int) (AdrMonitor.getInstance().getDuration() / 16.6);
            Logger.error("CloudyTraceFpsStateMonitor", "Skipped " + smValue + " frames！ duration time " + duration + " ms");
            // Gaps above 5000 ms go only to the ANR path and shorter long gaps only to the stall
            // path; with canAnr off, a gap above 5000 ms is logged but not reported.
            if (AdrMonitor.getInstance().getDuration() > 5000L) {
                if (canAnr) {
                    String adrStackInfo = AdrMonitor.getInstance().takeMainStackInfo();
                    String anrStackInfo = AdrMonitor.getInstance().takeAnrStackInfo();
                    // Both stack snapshots are taken here on the frame thread, before the check is
                    // handed to a separate named thread.
                    ThreadPools.startThread("statistics-anr-check", new AnrStackInfo(duration, smValue, adrStackInfo, anrStackInfo));//ANR检测
                }
            } else {
                if (canAdr) {
                    String adrStackInfo = AdrMonitor.getInstance().takeMainStackInfo();
                    // The single-thread pool queues stall reports and handles them one at a time
                    // in detection order.
                    ThreadPools.getSinglePool().execute(new AdrAddTask(duration, smValue, adrStackInfo));//添加到队列
                }
            }
        }
        // Restarting after the checks begins timing the next frame gap.
        AdrMonitor.getInstance().start();
    }

    /**
     * Carries one stall report; the page trace is captured in the constructor on the frame thread,
     * so it reflects the page at detection time rather than when the pool runs the task.
     */
    private class AdrAddTask implements Runnable {
        long spendTime;
        long smValue;
        String adrStackInfo;
        String[] pageInfo;

        AdrAddTask(long duration, long smValue, String adrStackInfo) {
            this.spendTime = duration;
            this.smValue = smValue;
            this.adrStackInfo = adrStackInfo;
            pageInfo = PageTracker.getInstance().getPageTrace();
        }

        @Override
        public void run() {
            Logger.error("卡顿栈信息", "\n" + adrStackInfo);
            // pageInfo must hold at least two entries, because indexes 0 and 1 are passed as
            // separate page fields.
            TraceMachine.syncAdrData(spendTime, smValue, pageInfo[0], pageInfo[1], adrStackInfo);//添加到队列
            Logger.info("已添加卡顿数据到队列");
        }
    }

    /**
     * Carries a gap longer than 5000 ms with both the main-thread stack and the ANR stack; the
     * page trace is captured at construction as in AdrAddTask.
     */
    private class AnrStackInfo implements Runnable {
        String[] pageInfo;
        long spendTime;
        long smValue;
        String adrStackInfo;
        String anrStackInfo;

        AnrStackInfo(long spendTime, long smValue, String adrStackInfo, String anrStackInfo) {
            this.spendTime = spendTime;
            this.smValue = smValue;
            this.adrStackInfo = adrStackInfo;
            this.anrStackInfo = anrStackInfo;
            pageInfo = PageTracker.getInstance().getPageTrace();
        }

        @Override
        public void run() {
            Logger.info("初步怀疑发生ANR，检测是否有无响应进程");
            // When AnrChecker does not confirm an ANR from the ANR stack, the gap is reported as
            // an ordinary stall instead, but only if canAdr is set on the outer monitor when this
            // task runs.
            if (AnrChecker.getInstance().checkAnr(anrStackInfo)) {
                Logger.info("分析结束，发现ANR，已添加至本地文件！");
                Logger.error("ANR栈信息", "\n" + anrStackInfo);
            } else {
                Logger.info("分析结束, 未发现ANR进程！");
                if (canAdr) {
                    Logger.error("卡顿栈信息", "\n" + adrStackInfo);
                    TraceMachine.syncAdrData(spendTime, smValue, pageInfo[0], pageInfo[1], adrStackInfo);//添加到队列
                    Logger.info("已添加卡顿数据到队列");
                }
            }
        }
    }
}
