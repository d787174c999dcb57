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
        MusicControlManager.instance = null;
    }

    @Test
    public void theMusicPlayersPlayStateReachesTheCallback() {
        MusicControlManager music = MusicControlManager.getInstance(app);
        List<MusicControlManager.MusicExtra> heard = new ArrayList<>();
        music.setOnMusicControlManagerCallback(heard::add);
        music.register();
        // the music player tells every app what it plays
        app.sendBroadcast(new Intent(MusicControlManager.PLAYSTATE_CHANGED).putExtra("track", "晴天").putExtra("playing", true));
        shadowOf(Looper.getMainLooper()).idle();
        music.unRegister();
        assertEquals(1, heard.size());
        assertEquals("晴天", heard.get(0).track);
        assertTrue(heard.get(0).playing);
    }

    @Test
    public void aCommandSentWhilePlayingDoesNotComeBackAsTheMusicsState() {
        MusicControlManager music = MusicControlManager.getInstance(app);
        List<MusicControlManager.MusicExtra> heard = new ArrayList<>();
        music.setOnMusicControlManagerCallback(heard::add);
        music.register();
        app.sendBroadcast(new Intent(MusicControlManager.PLAYSTATE_CHANGED).putExtra("track", "晴天").putExtra("playing", true));
        shadowOf(Looper.getMainLooper()).idle();
        music.doRemoteMusicNext();
        shadowOf(Looper.getMainLooper()).idle();
        // the music still plays: the toggle pauses it
        music.doRemoteMusicPlayOrPause();
        music.unRegister();
        List<String> commands = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (MusicControlManager.SERVICECMD.equals(sent.getAction())) {
                commands.add(sent.getStringExtra("command"));
            }
        }
        assertEquals("[next, pause]", commands.toString());
        assertEquals(1, heard.size());
    }

    @Test
    public void pausingTheMusicSendsTheCommandToTheMusicPlayer() {
        MusicControlManager.getInstance(app).doRemoteMusicPause();
        List<String> commands = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (MusicControlManager.SERVICECMD.equals(sent.getAction())) {
                commands.add(sent.getStringExtra("command"));
            }
        }
        assertEquals("[pause]", commands.toString());
    }
}
