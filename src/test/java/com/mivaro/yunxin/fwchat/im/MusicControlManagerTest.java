/*
 * Tests MusicControlManager as a bridge over broadcasts. Each PLAYSTATE_CHANGED broadcast it hears
 * is passed to its callback as a MusicExtra. Each remote command goes out as a SERVICECMD
 * broadcast with a "command" extra. The tests read the broadcasts the shadow application recorded
 * to check both directions.
 */
package com.mivaro.yunxin.fwchat.im;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicControlManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The singleton is cleared so that getInstance builds the manager on this test's
        // application.
        MusicControlManager.instance = null;
    }

    @Test
    public void theMusicPlayersPlayStateReachesTheCallback() {
        List<MusicControlManager.MusicExtra> heard = new ArrayList<>();
        // Unregistering at once means only the one play-state broadcast can reach the callback.
        playing(heard).unRegister();
        assertEquals(1, heard.size());
        assertEquals("晴天", heard.get(0).track);
        assertTrue(heard.get(0).playing);
    }

    @Test
    public void aCommandSentWhilePlayingDoesNotComeBackAsTheMusicsState() {
        List<MusicControlManager.MusicExtra> heard = new ArrayList<>();
        MusicControlManager music = playing(heard);
        music.doRemoteMusicNext();
        // Idling delivers the broadcast of "next", so it would have reached the callback if it
        // were taken as the music's state.
        shadowOf(Looper.getMainLooper()).idle();
        // the music still plays: the toggle pauses it
        music.doRemoteMusicPlayOrPause();
        music.unRegister();
        assertEquals("[next, pause]", commandsSent());
        // Only the play state sent in playing was heard; neither command came back as a state.
        assertEquals(1, heard.size());
    }

    @Test
    public void pausingTheMusicSendsTheCommandToTheMusicPlayer() {
        // No register call and no play state are needed before sending a command.
        MusicControlManager.getInstance(app).doRemoteMusicPause();
        assertEquals("[pause]", commandsSent());
    }

    /** The manager, listening, after the music player has told every app that it plays a track. */
    private MusicControlManager playing(List<MusicControlManager.MusicExtra> heard) {
        MusicControlManager music = MusicControlManager.getInstance(app);
        music.setOnMusicControlManagerCallback(heard::add);
        music.register();
        app.sendBroadcast(new Intent(MusicControlManager.PLAYSTATE_CHANGED).putExtra("track", "晴天").putExtra("playing", true));
        // Idling delivers the broadcast on the main looper before the manager is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return music;
    }

    /** The commands sent to the music player, in order. */
    private String commandsSent() {
        List<String> commands = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // The recorded broadcasts include the play-state broadcast the test sent itself, so
            // only SERVICECMD broadcasts are kept.
            if (MusicControlManager.SERVICECMD.equals(sent.getAction())) {
                commands.add(sent.getStringExtra("command"));
            }
        }
        return commands.toString();
    }
}
