/*
 * Writes a tiny MP4 whose header carries only a duration and plays it in SuningVideoActivity. It
 * checks the duration the player reads, that pausing the activity stops playback and resuming
 * restarts it, and that after completion a QoS report reaches the stub stats collector. The report
 * must name the file and give its total time.
 */
package com.mivaro.mobile.media;

import android.content.Intent;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.R;
import com.mivaro.mobile.components.media.ppvideo.SuningVideoView;
import com.mivaro.mobile.components.media.view.VideoInfo;
import com.mivaro.statistics.StatsTests;
import com.mivaro.stubserver.StatsPushRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SuningVideoActivityTest {

    /** A minimal MP4: ftyp and a moov whose mvhd gives the duration. */
    static File mp4(File f, int timescale, int duration) throws Exception {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(mvhd);
        // The size is 8 for the size and type, 4 for version and flags, 16 for creation time,
        // modification time, timescale and duration, and 80 zero bytes for the remaining fixed
        // fields, so 108 in total.
        d.writeInt(8 + 4 + 16 + 80);
        d.writeBytes("mvhd");
        // Version 0 selects the 32-bit layout of the time fields, which is why timescale and
        // duration are written with writeInt.
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(0);
        d.writeInt(timescale);
        d.writeInt(duration);
        d.write(new byte[80]);
        byte[] mv = mvhd.toByteArray();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            // The ftyp box is 16 bytes: its size, its type, a four-character brand and a zero
            // minor version.
            out.writeInt(16);
            out.writeBytes("ftyp");
            out.writeBytes("isom");
            out.writeInt(0);
            // moov's size counts its own 8-byte header plus the 108-byte mvhd, giving 116.
            out.writeInt(8 + mv.length);
            out.writeBytes("moov");
            out.write(mv);
        }
        return f;
    }

    @Test
    public void playsALocalVideoToTheEndAndSendsTheQosReport() throws Exception {
        StatsPushRoutes collector = AppTests.server().routes(StatsPushRoutes.class);
        // A duration of 2000 in a timescale of 1000 units per second is 2 seconds, which the
        // player reports as 2000 milliseconds.
        File video = mp4(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4"), 1000, 2000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuningVideoActivity.class)
                .putExtra("video_info", new VideoInfo(video.getAbsolutePath(), "clip", 0, true, false, false));
        ActivityController<SuningVideoActivity> screen = Robolectric.buildActivity(SuningVideoActivity.class, intent).setup();
        SuningVideoView player = screen.get().findViewById(R.id.svv);
        StatsTests.waitFor("playing", player::isPlaying);
        assertEquals(2000, player.getDuration());
        // Pause and stop are driven through the controller so that the activity's own lifecycle
        // callbacks are what halt the player.
        screen.pause().stop();
        assertFalse(player.isPlaying());
        screen.start().resume();
        StatsTests.waitFor("playing again", player::isPlaying);
        StatsTests.waitFor("completed", player::isCompleted);
        // Completion must leave the player stopped; only after that is the QoS report awaited.
        assertFalse(player.isPlaying());
        StatsTests.waitFor("QoS report", () -> !collector.getQosReports().isEmpty());
        Map<String, String> report = collector.getQosReports().get(0);
        // The report's D field holds the file name and vt the total time, which matches the 2000
        // ms duration set in the header.
        assertEquals("clip.mp4", report.get("D"));
        assertEquals("2000", report.get("vt"));
    }
}
