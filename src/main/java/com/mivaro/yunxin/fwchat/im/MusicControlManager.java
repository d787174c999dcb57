/*
 * Lets the app drive a music player and follow its state. register() starts listening for the
 * player's broadcasts and starts its playback service. The doRemoteMusic methods send command
 * broadcasts. Each incoming player broadcast is parsed into a MusicExtra, stored in the playing
 * flag and posted to the one callback. register() must run on a thread with a Looper before any
 * callback can arrive, and unRegister() ends both listening and posting.
 */
package com.mivaro.yunxin.fwchat.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

/**
 * Process-wide singleton that relays music commands to the music player as broadcasts and passes
 * the player's play-state broadcasts to one callback.
 */
public class MusicControlManager {
    private static final String TAG = "MusicControlManager";

    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    protected static MusicControlManager instance = null;
    private Context mContext;
    /**
     * Last play state the player reported. It stays false until the first player broadcast
     * arrives, and it decides which command doRemoteMusicPlayOrPause sends.
     */
    private boolean playing = false;
    /**
     * True between register() and unRegister(); unRegister only calls unregisterReceiver when it
     * is set, so calling it without a prior register leaves the context alone.
     */
    private boolean mIsRegister = false;
    private OnMusicControlManagerCallback onMusicControlManagerCallback;
    /**
     * Created in register(); the receiver posts callbacks through it, and while it is null no
     * callback is delivered.
     */
    private Handler hander;

    /**
     * Synchronized so two threads cannot both see null and build two instances.
     */
    public static synchronized MusicControlManager getInstance(Context context) {
        if (instance == null) {
            instance = new MusicControlManager(context);
        }
        return instance;
    }

    /**
     * Public, so an object built here is separate from the one getInstance shares.
     */
    public MusicControlManager(Context context) {
        this.mContext = context;
    }


    /**
     * 注册音乐控制通知
     */
    public void register() {
        // new Handler() binds to the calling thread's Looper, so callbacks run on whichever thread
        // called register().
        hander = new Handler();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PLAYSTATE_CHANGED);
        intentFilter.addAction(META_CHANGED);
        intentFilter.addAction(SERVICECMD);
        intentFilter.addAction(PLAYBACK_COMPLETE);

        // The filter covers play state, track metadata, playback completion and the command
        // action; queue-changed and quit broadcasts are never received.
        mContext.registerReceiver(receiver, intentFilter);

        final Intent intent = new Intent(SERVICE_ACTION);
        // setPackage makes the intent explicit, so only the stock music app's playback service is
        // started.
        intent.setPackage("com.android.music");
        mContext.startService(intent);
        mIsRegister = true;
        YunTaiLog.w(TAG, "musicControlManager register");
    }

    /**
     * 取消注册音乐控制通知
     */
    public void unRegister() {
        if (mIsRegister) {
            mContext.unregisterReceiver(receiver);
        }
        mIsRegister = false;
        // With the handler cleared, a broadcast still being handled records the state but skips
        // the callback post.
        hander = null;
        YunTaiLog.w(TAG, "musicControlManager unRegister");
    }

    /**
     * 通知当前音乐
     *
     * @param cmd
     */
    public void doRemoteMusic(String cmd) {
        // SERVICECMD is also in the receiver's filter, so this broadcast comes back to the
        // receiver as well, which passes it over.
        Intent intent = new Intent(SERVICECMD);
        // The player reads the command word from the "command" extra, for example "next" from
        // doRemoteMusicNext.
        intent.putExtra(CMDNAME, cmd);
        // With no context the command is dropped without any error.
        if (mContext != null) {
            mContext.sendBroadcast(intent);
        }
    }

    public void doRemoteMusicNext() {
        doRemoteMusic(CMDNEXT);
    }

    public void doRemoteMusicPerv() {
        doRemoteMusic(CMDPREVIOUS);
    }

    public void doRemoteMusicPlay() {
        doRemoteMusic(CMDPLAY);
    }

    public void doRemoteMusicPause() {
        doRemoteMusic(CMDPAUSE);
    }

    public void doRemoteMusicPlayOrPause() {
        // Chooses by the last reported state: after a broadcast with playing=true it sends pause;
        // otherwise, including before any broadcast has arrived, it sends play.
        if (playing) {
            doRemoteMusic(CMDPAUSE);
        } else {
            doRemoteMusic(CMDPLAY);
        }
        YunTaiLog.w(TAG, "playing or pause====" + playing);
    }

    // ===========================
    static final String SERVICECMD = "com.android.music.musicservicecommand";
    static final String CMDNAME = "command";
    static final String CMDTOGGLEPAUSE = "togglepause";
    static final String CMDSTOP = "stop";
    static final String CMDPAUSE = "pause";
    static final String CMDPLAY = "play";
    static final String CMDPREVIOUS = "previous";
    static final String CMDNEXT = "next";

    static final String SERVICE_ACTION = "com.android.music.MediaPlaybackService";

    static final String PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
    static final String META_CHANGED = "com.android.music.metachanged";
    static final String QUEUE_CHANGED = "com.android.music.queuechanged";
    static final String PLAYBACK_COMPLETE = "com.android.music.playbackcomplete";
    static final String QUIT_PLAYBACK = "com.android.music.quitplayback";

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /**
             * 广播中带的信息包括 包括： artist:艺术家名称 album:唱片集名称 track:音轨名称 id:歌曲id playing:是否正在播放
             * isplaying:是否正在播放 duration:歌曲总时间 position:歌曲当前播放的位置
             */
            YunTaiLog.w(TAG, "BroadcastReceiver====" + intent);
            // A command (ours from doRemoteMusic included) carries no play state or track: only the
            // player's own broadcasts update playing and reach the callback.
            if (SERVICECMD.equals(intent.getAction())) {
                return;
            }
            final MusicExtra me = new MusicExtra();
            me.id = intent.getLongExtra("id", 0l);
            me.artistName = intent.getStringExtra("artist");
            me.album = intent.getStringExtra("album");
            me.track = intent.getStringExtra("track");
            me.playing = intent.getBooleanExtra("playing", false);
            // A missing duration falls back to 3000, a missing position to 1000 and a missing id
            // to 0, so the callback cannot tell these defaults from real values.
            me.duration = intent.getLongExtra("duration", 3000l);
            me.position = intent.getLongExtra("position", 1000l);

            // Set on the receiver's thread before the post, so doRemoteMusicPlayOrPause sees the
            // new state even if the callback has not run yet.
            playing = me.playing;

            YunTaiLog.w(TAG, "BroadcastReceiver====" + playing);
            // hander is null before register() and after unRegister(); then the state is still
            // recorded but no callback is posted.
            if (hander != null) {
                hander.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read when the post runs, so whichever callback is set at that moment
                        // receives the data.
                        if (onMusicControlManagerCallback != null) {
                            onMusicControlManagerCallback.onCallback(me);
                        }
                    }
                });
            }
        }
    };

    /**
     * Gets each parsed player broadcast on the thread that called register().
     */
    public static interface OnMusicControlManagerCallback {
        void onCallback(MusicExtra me);
    }

    // ======================
    public static class MusicExtra {
        public long id;
        public String artistName;
        public String album;
        public String track;
        public boolean playing;
        public long duration;
        public long position;
        static final String ALBUM_COVER_URI_PATH = "content://media/external/audio/albumart";

        @Override
        public String toString() {
            YunTaiLog.w(TAG, "MusicExtra====" + this.playing);
            return "MusicExtra [id=" + id + ", artistName=" + artistName + ", album=" + album + ", track=" + track
                    + ", playing=" + playing + ", duration=" + duration + ", position=" + position + "]";
        }

    }

    public boolean isRegister() {
        return this.mIsRegister;
    }

    public OnMusicControlManagerCallback getOnMusicControlManagerCallback() {
        return onMusicControlManagerCallback;
    }

    /**
     * Only one callback is held: a new one replaces the old, and null stops delivery while the
     * playing flag keeps updating.
     */
    public void setOnMusicControlManagerCallback(OnMusicControlManagerCallback onMusicControlManagerCallback) {
        this.onMusicControlManagerCallback = onMusicControlManagerCallback;
    }
}
