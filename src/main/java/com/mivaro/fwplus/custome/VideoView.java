/*
 * Wraps the PPTVView player. A status listener registered in the constructor reposts each player
 * callback to mHandler as an ON_* message, and subclasses override the handleMessage hook to
 * update their UI. The last reported status code is kept in mStatus and decides what playOrPause,
 * play, stop, restart and isPlaying do. A subclass must set mVideoUrl before play.
 * onDetachedFromWindow releases the player and drops the listener and all pending messages.
 */
package com.mivaro.fwplus.custome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import com.zalnera.player.PPTVPlayerStatusListener;
import com.zalnera.videoplayer.BasePlayerStatusListener;
import com.zalnera.videoplayer.PPTVView;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.net.URLEncoder;

public class VideoView extends PPTVView {
    /**
     * Message codes posted by the listener; subclasses add their own codes outside 1001–1008.
     */
    protected static final int ON_START = 1001;
    protected static final int ON_STATUS = 1002;
    protected static final int ON_BUFFER_UPDATE = 1003;
    protected static final int ON_BUFFER_START = 1004;
    protected static final int ON_BUFFER_END = 1005;
    protected static final int ON_REPLAY = 1006;
    protected static final int ON_PROGRESS = 1007;
    protected static final int ON_ERROR = 1008;
    protected String mVideoUrl;
    /**
     * 0 means nothing has been played yet: playOrPause treats it like a stopped player, and
     * isPlaying returns false.
     */
    protected int mStatus = 0;

    /**
     * Bound to the looper of the thread that constructs the view. The anonymous class keeps a
     * reference to this view, and its queue is cleared in onDetachedFromWindow.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            VideoView.this.handleMessage(msg);
        }
    };

    protected void handleMessage(Message msg) {

    }

    /**
     * Most callbacks remove any queued message of the same code before sending, so only the newest
     * update of each kind waits in the queue.
     */
    private BasePlayerStatusListener listener = new PPTVPlayerStatusListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            Message msg = mHandler.obtainMessage(ON_BUFFER_UPDATE);
            msg.arg1 = percent;
            mHandler.removeMessages(ON_BUFFER_UPDATE);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onBufferStart() {
            Message msg = mHandler.obtainMessage(ON_BUFFER_START);
            mHandler.removeMessages(ON_BUFFER_START);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onBufferEnd() {
            Message msg = mHandler.obtainMessage(ON_BUFFER_END);
            mHandler.removeMessages(ON_BUFFER_END);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onLoading(boolean start) {
            VideoView.this.onLoading();
        }

        @Override
        public void onError(int error, int errType, int errNo) {
            Log.e("1111111111111111", ":" + errType + "    :" + errNo);
            // The error codes are only logged; the ON_ERROR message carries none of them.
            Message msg = mHandler.obtainMessage(ON_ERROR);
            mHandler.removeMessages(ON_ERROR);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onProgressUpdate(int pos, int duration) {
            // Stale progress is dropped before posting the newest pair of times, formatted with
            // secToTime.
            mHandler.removeMessages(ON_PROGRESS);
            Message msg = mHandler.obtainMessage(ON_PROGRESS);
            Bundle bd = msg.getData();
            bd.putString("current", secToTime(pos));
            bd.putString("duration", secToTime(duration));
            msg.setData(bd);
            mHandler.sendMessage(msg);
            // Called directly inside the callback rather than through mHandler, so it runs on
            // whatever thread the player reports progress on.
            VideoView.this.onProgressUpdate(pos, duration);
        }

        @Override
        public void onStarted() {
            Message msg = mHandler.obtainMessage(ON_START);
            mHandler.removeMessages(ON_START);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSeekComplete(int oldPos, int newPos) {
            // Seek completion reuses ON_BUFFER_END so the subclass hides its spinner.
            Message msg = mHandler.obtainMessage(ON_BUFFER_END);
            mHandler.removeMessages(ON_BUFFER_END);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onStatus(int status) {
            // buffer start/end status codes are ignored here
            if (status == 701
                    || status == 702) {
                return;
            }
            // Here mStatus stays 12 and ON_REPLAY is posted instead of ON_STATUS; every other
            // status is stored and reported.
            if (status == 2000 && mStatus == 12) {
                mHandler.sendEmptyMessage(ON_REPLAY);
                return;
            } else {
                mStatus = status;
            }

            Message msg = mHandler.obtainMessage(ON_STATUS);
            mHandler.removeMessages(ON_STATUS);
            mHandler.sendMessage(msg);
        }
    };


    public VideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnPlayerStatusListener(listener);
    }

    public void stop() {
        if (mStatus == 7
                || mStatus == 702) {
            // Only statuses 7 and 702 pause; any other status is left alone.
            pause(false);
        }
    }

    public void restart() {
        if (mStatus == 8) {
            resume();
        }
    }

    /**
     * Statuses 0, 5 and 10 start playback, 7 and 702 pause, and 8 resumes. Any other status is
     * logged and falls back to play().
     */
    public void playOrPause() {
        if (mStatus == 5
                || mStatus == 10
                || mStatus == 0) {
            play();
        } else if (mStatus == 7
                || mStatus == 702) {
            pause(true);
        } else if (mStatus == 8) {
            resume();
        } else {
            YunTaiLog.d("pptv_sdk", "unknown state: " + mStatus);
            play();
        }
    }

    public void play() {
        if (mStatus == 8) {
            resume();
        } else {
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mVideoUrl)) {
                return;
            }
            try {
                String url = URLEncoder.encode(mVideoUrl, "UTF-8");
                String param = String.format("%s=%s", "encodeurl", url);
                // playStart runs before the player call so a subclass can show loading first; an
                // exception from encoding or the player goes to playError.
                playStart();
                play(getContext(), param);
            } catch (Exception e) {
                playError();
            }
        }
    }

    protected void playStart() {
    }

    protected void playError() {

    }

    protected void onProgressUpdate(int pos, int duration) {

    }

    protected void onLoading() {

    }

    /**
     * Pads 0 to 9 with a leading zero; negative numbers and numbers of 10 or more are returned as
     * they are.
     */
    private String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * A time of 0 or less gives "00:00", and under an hour gives mm:ss, so 125 becomes "02:05".
     * From 3600 on it gives hh:mm:ss: 3725 yields 62 minutes, so hour 1, minute 2 and second 3725
     * - 3600 - 120 = 5, giving "01:02:05". 100 hours or more is capped at "99:59:59".
     */
    protected String secToTime(int time) {
        String timeStr = "00:00";
        int hour, minute, second;
        if (time <= 0) {
            return timeStr;
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * True for every status except 0, 5 and 10, so a paused player (8) also counts as playing
     * here.
     */
    protected boolean isPlaying() {
        return mStatus != 0 && mStatus != 5
                && mStatus != 10;
    }

    /**
     * Listener and queue are cleared after unInitVideoView, so no queued message reaches
     * handleMessage once the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unInitVideoView();
        setOnPlayerStatusListener(null);
        mHandler.removeCallbacksAndMessages(null);
    }
}
