/*
 * Checks the APM statistics pipeline end to end, along with two of its helpers. The first test
 * makes the collector unavailable, signs in and crashes a worker thread, so the crash and
 * login-request records must be kept on the device. Once the collector is back and the screen
 * resumes, both arrive as pipe-separated records with Base64 fields. The second test formats times
 * on four threads at once against each thread's own formatter. The third queues eleven uploads of
 * one log folder and expects eleven zips. find and decode split the collected records and decode
 * their fields.
 */
package com.mivaro.statistics;

import android.util.Base64;
import android.widget.EditText;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.fwplus.login.launch.LaunchActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;
import com.mivaro.statistics.core.FileUtil2;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtils;
import com.mivaro.stubserver.StatsPushRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudytraceStatisticsProcessorTest {

    @Test
    public void crashAndNetworkRecordsWaitOfflineThenReachTheCollector() throws Exception {
        StatsPushRoutes collector = AppTests.server().routes(StatsPushRoutes.class);
        // With the collector down from the start, the records made by the sign-in and the crash
        // have to stay in storage until it returns.
        collector.setAvailable(false);
        LoginNewUtil.saveLoginType(1);
        ActivityController<LoginNewActivity> screen = Robolectric.buildActivity(LoginNewActivity.class).setup();
        // the member signs in: the login request goes through SuningCaller (OkHttp3 by the app's SNInstrumentation hook)
        ((EditText) screen.get().findViewById(R.id.custom_login_account_number).findViewById(R.id.account)).setText("13800000001");
        ((EditText) screen.get().findViewById(R.id.password)).setText("Worker@2024");
        screen.get().findViewById(R.id.btn_logon_first).performClick();
        // The login activity finishing is taken as the sign-in being done.
        AppTests.waitFor("sign-in", screen.get()::isFinishing);
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // The exception is thrown on a thread named worker, so the crash record's thread
                // field reads "worker", which find matches below.
                throw new IllegalStateException("boom");
            }
        }, "worker");
        worker.start();
        // join returns only after the thread has ended, so the uncaught exception has been handled
        // on it by then.
        worker.join();

        screen.pause().stop();
        StatsTests.waitFor("records kept offline", () -> StatisticsService.getInstance().getStorage().hasRecords());
        // Nothing was sent while the collector was down.
        assertTrue(collector.getApmRecords("crash").isEmpty());

        collector.setAvailable(true);
        screen.start().resume();
        StatsTests.waitFor("crash and network records", () -> find(collector.getApmRecords("crash"), "worker") != null
                && find(collector.getApmRecords("http"), "passport/ids/login") != null);
        String[] crash = find(collector.getApmRecords("crash"), "worker");
        // In a crash record, field 1 is the thread name, 2 the exception class and 3 Base64 text
        // holding the message; in an http record, field 1 is the Base64 URL and 2 the status code.
        assertEquals(IllegalStateException.class.getName(), crash[2]);
        assertTrue(decode(crash[3]).contains("boom"));
        assertEquals("200", find(collector.getApmRecords("http"), "passport/ids/login")[2]);
    }

    /** Records made on several threads at once (network and worker threads) each get their own time. */
    @Test
    public void timesFormattedOnSeveralThreadsAtOnceAreEachRight() throws Exception {
        AtomicReference<String> wrong = new AtomicReference<>();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Each thread steps by a different amount just over an hour, 3,600,001 ms times 1 to
            // 4, so the threads format different instants. For example, thread index 2 at i=3
            // formats 3 × 10,800,003 = 32,400,009 ms.
            final long step = 3_600_001L * (t + 1);
            threads[t] = new Thread(() -> {
                // Each thread has its own formatter with the same pattern, locale and zone, so a
                // wrong string from the shared formatTime shows up as a mismatch against the time
                // from toServerTime.
                SimpleDateFormat own = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                own.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                // Each thread runs at most 20,000 steps and stops early once any thread has
                // recorded a mismatch.
                for (long i = 1; i <= 20000 && wrong.get() == null; i++) {
                    String time = StatisticsUtils.formatTime(i * step);
                    if (!time.equals(own.format(StatisticsUtils.toServerTime(i * step)))) {
                        wrong.set(time);
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        // null means no thread found a formatted time that differed.
        assertNull(wrong.get());
    }

    /** Log folders queued one after another the same day each keep their own zip until it is sent. */
    @Test
    public void eachQueuedLogUploadKeepsItsOwnZip() throws Exception {
        AppTests.server();
        FWPlusSP.getInstance().putPreferencesVal(LaunchActivity.KEY_FIRST_LAUNCH_DONE, true);
        // LaunchActivity is set up with the first launch marked done, as a normal start would be,
        // before any upload is queued.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        File logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "custom_log_upload");
        assertTrue(logs.mkdirs());
        // A single log file in the folder gives each upload something to zip.
        Files.write(new File(logs, "login_1_1.log").toPath(), "sign-in failed".getBytes("UTF-8"));
        AtomicInteger zipped = new AtomicInteger();
        for (int i = 1; i <= 11; i++) {
            CloudytraceStatisticsProcessor.uploadLogFile(logs.getAbsolutePath(), null, false, false, false,
                    result -> {
                        if (result == CloudytraceLogFileUploadListener.UploadLogFileResult.ZIP_SUCCESS.getCode()) {
                            zipped.incrementAndGet();
                        }
                    });
            final int queued = i;
            // Each upload is waited on until its zip is counted before the next is queued; queued
            // is a final copy of i for the lambda.
            AppTests.waitFor("log zip " + i, () -> zipped.get() == queued);
        }
        File zips = FileUtil2.getStorageDir(RuntimeEnvironment.getApplication(), "cloudyTrace_files");
        // Eleven files show that no zip replaced one queued earlier the same day.
        assertEquals(11, zips.list().length);
    }

    /** The record whose thread (crash) or decoded URL (http), its second field, contains the text. */
    private static String[] find(List<String> records, String text) {
        // Records are split on "|". Field 1 matches if it equals the text, like a crash's thread
        // name, or if its Base64 decoding contains it, like a request's URL. The first matching
        // record's fields are returned, or null.
        for (String record : records) {
            String[] fields = record.split("\\|");
            if (fields[1].equals(text) || decode(fields[1]).contains(text)) {
                return fields;
            }
        }
        return null;
    }

    private static String decode(String base64) {
        // A field that is not valid Base64 decodes to an empty string here, so it never matches a
        // non-empty text.
        try {
            return new String(Base64.decode(base64, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
