package com.mivaro.statistics;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.login.launch.LaunchActivity;
import com.mivaro.statistics.executor.ThreadPools;
import com.mivaro.statistics.sampling.SamplingConfig;
import com.mivaro.stubserver.StatsPushRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CloudytraceAnrTest.ShadowErrorStates.class)
public class CloudytraceAnrTest {

    /** The system's list of processes in error state: Robolectric's activity manager has none. */
    @Implements(ActivityManager.class)
    public static class ShadowErrorStates extends ShadowActivityManager {
        static volatile List<ActivityManager.ProcessErrorStateInfo> sErrors;

        @Implementation
        protected List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
            return sErrors;
        }
    }

    @Test
    public void blockedMainThreadIsKeptAsAnrAndSentAtTheNextStart() throws Exception {
        StatsPushRoutes collector = AppTests.server().routes(StatsPushRoutes.class);
        collector.setAnrRatio(1);
        Application app = RuntimeEnvironment.getApplication();
        FWPlusSP.getInstance().putPreferencesVal(LaunchActivity.KEY_FIRST_LAUNCH_DONE, true);
        ActivityController<LaunchActivity> screen = Robolectric.buildActivity(LaunchActivity.class).setup();
        StatsTests.waitFor("sampling settings", () -> SamplingConfig.getInstance().isAnrEnabled());
        // the frame monitor takes the settings when the app comes back to the foreground
        screen.pause().stop();
        screen.start().resume();

        // a task holds the main thread for over 5 s, and the system marks the app not responding
        ActivityManager.ProcessErrorStateInfo anr = new ActivityManager.ProcessErrorStateInfo();
        anr.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
        anr.pid = Process.myPid();
        anr.processName = app.getPackageName();
        anr.longMsg = "ANR in " + app.getPackageName() + "\nReason: Input dispatching timed out";
        ShadowErrorStates.sErrors = Collections.singletonList(anr);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Thread.sleep(5200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        File traces = new File(app.getCacheDir(), "ct_anrtraces.txt");
        StatsTests.waitFor("ANR kept", () -> traces.length() > 0);
        ShadowErrorStates.sErrors = null;

        // the next start reads the kept ANR, and the app's next trip to the background sends it
        app.onCreate();
        // the start reads the file on the statistics data thread: wait until that thread is done
        ThreadPools.getSinglePool().submit(() -> { }).get();
        screen.pause().stop();
        StatsTests.waitFor("ANR record", () -> !collector.getApmRecords("anr").isEmpty());
        String record = collector.getApmRecords("anr").get(0);
        String content = new String(Base64.decode(record.split("\\|")[1], Base64.DEFAULT));
        assertTrue(content, content.contains("ANR in " + app.getPackageName()));
        assertTrue(content, content.contains("----- end " + Process.myPid() + " -----"));
    }
}
