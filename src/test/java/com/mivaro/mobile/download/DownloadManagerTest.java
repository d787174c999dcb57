/*
 * Downloads an 8 MB file from the stub server through DownloadManager and SuningDownloadService,
 * pauses it mid-transfer, and resumes it. It then checks the file's size and content, the stored
 * progress, and that the resumed request asked only for the remaining byte range. Progress notices
 * arrive as DownloadInfo parcels on a local broadcast with the test's own action and are collected
 * in a list. The service is driven by hand: each DownloadManager call queues a startService
 * intent, which nextCommand picks out and feeds to the same ServiceController with a rising start
 * id.
 */
package com.mivaro.mobile.download;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.mivaro.fwplus.AppTests;
import com.mivaro.mobile.download.bean.ComDownloadInfo;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.download.core.SuningDownloadService;
import com.mivaro.stubserver.SdkScreensRoutes;
import com.mivaro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Passed to startDownloadComFile as the broadcast action for notices; the receiver below
     * listens on it.
     */
    private static final String ACTION = "com.mivaro.mobile.test.download";
    /**
     * 8 × 1024 × 1024 = 8,388,608 bytes; at the 2 MB a second set below, the transfer takes about
     * four seconds.
     */
    private static final int SIZE = 8 * 1024 * 1024;

    @Test
    public void fileLandsOnDiskWithProgressAndResumesAfterAPause() throws Exception {
        StubServer server = AppTests.server();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set before the download starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A copy-on-write list, because the receiver adds notices while the test's waits read the
        // latest one through last().
        final List<DownloadInfo> notices = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notices.add((DownloadInfo) intent.getParcelableExtra(DownloadManager.DOWNLOAD_DATA));
            }
        }, new IntentFilter(ACTION));

        File dir = new File(app.getFilesDir(), "downloads");
        dir.mkdirs();
        // free space on the device (the downloader checks it; Robolectric reports none by default)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ComDownloadInfo info = new ComDownloadInfo();
        // sent at 2 MB a second, so the user has time to pause
        info.setDownloadURL(server.getBaseUrl() + "files/package.zip?size=" + SIZE + "&rate=" + 2 * 1024 * 1024);
        info.setFileName("package.zip");
        info.setVersion("2");
        // 7001 is the id that pause, continue and stored() use to find this download.
        info.setPrivateFileId(7001);
        info.setDownloadFileDir(dir.getPath() + "/");
        info.setNoticeDownloading(true);
        DownloadManager.startDownloadComFile(app, info, ACTION);
        // The service is created and handed the first queued command with start id 1; later
        // commands reuse this controller with ids 2 and 3.
        ServiceController<SuningDownloadService> service = Robolectric.buildService(SuningDownloadService.class,
                nextCommand(app)).create().startCommand(0, 1);

        // the user pauses while the progress shows
        AppTests.waitFor("progress", () -> last(notices).getStatus() == DownloadInfo.STATUS_DOWNLOADING
                && last(notices).getDownlength() > 0);
        // Only the private file id is set; that id is what pause and continue are given to
        // identify the download.
        DownloadInfo running = new DownloadInfo();
        running.setPrivateFileId(7001);
        DownloadManager.pauseDownload(app, running);
        service.withIntent(nextCommand(app)).startCommand(0, 2);
        AppTests.waitFor("pause", () -> last(notices).getStatus() == DownloadInfo.STATUS_PAUSE);
        // the paused length is stored once the transfer has stopped
        AppTests.waitFor("stored length", () -> stored().getDownlength() > 0);
        int pausedAt = stored().getDownlength();
        // A stored length strictly between 0 and SIZE proves the pause happened mid-transfer.
        assertTrue(pausedAt > 0 && pausedAt < SIZE);

        DownloadManager.continueDownload(app, running);
        service.withIntent(nextCommand(app)).startCommand(0, 3);
        AppTests.waitFor("finish", () -> last(notices).getStatus() == DownloadInfo.STATUS_FINISH);
        DownloadInfo done = last(notices);
        byte[] data = Files.readAllBytes(new File(done.getFiledir(), done.getFileName()).toPath());
        assertEquals(SIZE, data.length);
        // Samples every 4099th byte, and each must equal i % 251; for example, i = 4099 must hold
        // 83, since 4099 − 16 × 251 = 83.
        for (int i = 0; i < SIZE; i += 4099) {
            assertEquals((byte) (i % 251), data[i]);
        }
        assertEquals(SIZE, done.getDownlength());
        // the resumed request starts where the paused one stopped
        List<String> requests = server.routes(SdkScreensRoutes.class).downloadRequests.get("package.zip");
        String resumed = requests.get(requests.size() - 1);
        // For example, a pause at 3,000,000 bytes must give "bytes=3000000-8388607", the remaining
        // range up to SIZE − 1.
        assertEquals("bytes=" + pausedAt + "-" + (SIZE - 1), resumed);
    }

    /** The next command the app sent to the download service (the app starts other services too). */
    private static Intent nextCommand(Application app) {
        Intent intent;
        // Each call removes an intent from the shadow's queue, so intents sent to other services
        // are dropped while searching.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (SuningDownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        // Fails the test when the queue runs dry without an intent for the download service.
        throw new AssertionError("no command to the download service");
    }

    private static DownloadInfo stored() {
        // Reads the row for id 7001 from the service's download database, where the paused length
        // is stored.
        return SuningDownloadService.getmDownloadSql().getDownloadData(7001);
    }

    private static DownloadInfo last(List<DownloadInfo> notices) {
        // An empty list gives a blank DownloadInfo, so the waits can call getters before the first
        // notice has arrived.
        return notices.isEmpty() ? new DownloadInfo() : notices.get(notices.size() - 1);
    }
}
