package com.mivaro.statistics;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the statistics, push and video part. */
public final class StatsTests {
    private StatsTests() {
    }

    /**
     * Like AppTests.waitFor, but moves the main looper's clock on, so the SDKs' delayed messages run
     * (the flush 1 s after the app goes to the background, the queues 1.5 s after it returns, the player's clock).
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
