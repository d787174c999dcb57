package com.mivaro.statistics;

import com.mivaro.fwplus.AppTests;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test helpers of the statistics, push and video part. */
public final class StatsTests {
    private StatsTests() {
    }

    /**
     * Like AppTests.waitFor, but moves the main looper's clock on, so the SDKs' delayed messages run
     * (the flush 1 s after the app goes to the background, the queues 1.5 s after it returns, the player's clock).
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        AppTests.waitFor(what, Duration.ofMillis(100), condition);
    }
}
