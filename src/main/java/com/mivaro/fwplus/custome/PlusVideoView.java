/*
 * Video view that inflates its own controller overlay on top of the VideoView base and turns the
 * base's handler messages into UI changes. The overlay holds a thumbnail, a play/pause icon, a
 * seek bar, time labels, a fullscreen button and a buffering indicator. Player events reach
 * handleMessage through the base's mHandler. onProgressUpdate moves the seek bar on a 0–100 scale,
 * while ON_PROGRESS messages carry already formatted time strings. Tapping the view toggles the
 * controller, and a delayed ON_TIMER message hides it after 5 seconds. setVideoUrl stores the URL
 * the base plays, and setScreen switches between portrait and landscape, notifying an optional
 * OnFullScreenListener.
 */
package com.mivaro.fwplus.custome;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.DimenUtils;
import com.mivaro.fwplus.utils.PictureUtils;

public class PlusVideoView extends VideoView implements View.OnClickListener {

    /**
     * Kept outside the base's 1001–1008 message codes so it can share mHandler without clashing.
     */
    private static final int ON_TIMER = 2001;
    /**
     * Seek bar scale: progress and secondary progress are both percentages of the video.
     */
    private static final int MAX_PROGRESS = 100;
    private ImageView mControllerIcon;
    private ImageView mThumbImage;
    private LinearLayout mControllerLayout;
    private TextView mCurrentTimeText;
    private ImageView mFullscreen;

    private SeekBar mSeekBar;
    private TextView mDurationText;
    private View mBufferProgress;
    /**
     * Flipped only in setScreen; it starts false, so the first fullscreen tap switches to
     * landscape.
     */
    private boolean mIsFullScreen;
    private OnFullScreenListener mListener;

    public PlusVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
        // Listeners are attached after initView because they use the views it looks up.
        initListener();
    }

    private void initListener() {
        setOnClickListener(this);
        mControllerIcon.setOnClickListener(this);
        mFullscreen.setOnClickListener(this);
        // Only onStopTrackingTouch seeks, so dragging issues one seek when the finger lifts rather
        // than one per intermediate progress value.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int pos = seekBar.getProgress();
                // getDuration() is a long, so duration * pos does not overflow int. For example, duration
                // 600 at progress 50 seeks to 300.
                seek((int) (getDuration() * pos / MAX_PROGRESS));
            }
        });
    }

    private void initView() {
        // Inflated with this as root and attached, so the layout's children become children of
        // this view before findViewById runs.
        LayoutInflater.from(getContext()).inflate(R.layout.view_video, this);
        mThumbImage = (ImageView) findViewById(R.id.thumbImage);
        mControllerLayout = (LinearLayout) findViewById(R.id.controllerLayout);
        mCurrentTimeText = (TextView) findViewById(R.id.currentText);
        mSeekBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
        mDurationText = (TextView) findViewById(R.id.totalText);
        mFullscreen = (ImageView) findViewById(R.id.fullscreen);
        mControllerIcon = (ImageView) findViewById(R.id.controllerIcon);
        mBufferProgress = findViewById(R.id.bufferProgress);
        setKeepLastFrame(true);
        setAdScaleType(1);
        // The thumbnail view handed to the player setup is the same one handleMessage hides on
        // ON_START.
        initVideoView(getContext(), mThumbImage);
        // Must match MAX_PROGRESS, which both the seek math and onProgressUpdate divide by.
        mSeekBar.setMax(MAX_PROGRESS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen:
                setScreen();
                break;
            case R.id.controllerIcon:
                playOrPause();
                break;
            // Any other click, including one on the view itself, toggles the controller. Showing
            // it also shows the icon and arms the 5-second hide. Hiding it keeps the icon only
            // while isPlaying is false, and cancels the pending hide.
            default:
                if (mControllerLayout.getVisibility() != View.VISIBLE) {
                    mControllerLayout.setVisibility(View.VISIBLE);
                    mControllerIcon.setVisibility(View.VISIBLE);
                    startDismissControlViewTimer();
                } else {
                    mControllerLayout.setVisibility(View.INVISIBLE);
                    if (isPlaying()) {
                        mControllerIcon.setVisibility(View.INVISIBLE);
                    }
                    cancelDismissControlViewTimer();
                }
                break;
        }
    }

    /**
     * Only stores the URL and sizes the view; playback starts later through play or playOrPause.
     * The view is sized to the full screen width and half the screen height minus 44dp; for
     * example, a 1920 px high screen with 44dp at 132 px gives a height of 960 - 132 = 828.
     */
    public void setVideoUrl(String url, String coverImg) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.height = DimenUtils.getScreenHeight(getContext()) / 2 - DimenUtils.dip2px
                (getContext(), 44);
        lp.width = DimenUtils.getScreenWidth(getContext());
        setLayoutParams(lp);
        mVideoUrl = url;
        // An empty cover leaves the thumbnail with whatever it already shows.
        if (!TextUtils.isEmpty(coverImg)) {
            PictureUtils.showImageWithoutDefault(getContext(), mThumbImage, coverImg);
        }
    }

    /**
     * Called by the base play() just before handing the URL to the player. The spinner stays up
     * until ON_START or ON_BUFFER_END hides it.
     */
    @Override
    protected void playStart() {
        mControllerIcon.setVisibility(View.GONE);
        mBufferProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Called when encoding the URL or starting the player throws; the icon comes back so the user
     * can retry.
     */
    @Override
    protected void playError() {
        mControllerIcon.setVisibility(View.VISIBLE);
        mBufferProgress.setVisibility(View.GONE);
    }

    /**
     * Cancelling first makes repeated calls restart the 5-second countdown instead of queuing
     * several hides.
     */
    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(ON_TIMER, 5000);
        }
    }

    public void cancelDismissControlViewTimer() {
        if (mHandler != null) {
            mHandler.removeMessages(ON_TIMER);
        }
    }

    private void setScreen() {
        // Both branches cast getContext() to Activity, so the view must be created with an
        // Activity context or this throws ClassCastException. Leaving fullscreen swaps width and
        // height relative to setVideoUrl, matching its portrait size when the screen metrics
        // reflect landscape.
        if (mIsFullScreen) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.height = DimenUtils.getScreenWidth(getContext()) / 2
                    - DimenUtils.dip2px(getContext(), 44);
            lp.width = DimenUtils.getScreenHeight(getContext());
            setLayoutParams(lp);
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_PORTRAIT);
            mFullscreen.setImageResource(R.drawable.icon_video_enlarge);
            mIsFullScreen = false;
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.height = DimenUtils.getScreenWidth(getContext());
            lp.width = DimenUtils.getScreenHeight(getContext());
            setLayoutParams(lp);
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo
                    .SCREEN_ORIENTATION_LANDSCAPE);
            mFullscreen.setImageResource(R.drawable.icon_video_shrink);
            mIsFullScreen = true;
        }
        // Called after the flag flips, so the listener receives the new state.
        if (mListener != null) {
            mListener.onSetScreen(mIsFullScreen);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // The first frame is ready: the buffering spinner and cover thumbnail give way to the
            // video.
            case ON_START:
                if (mBufferProgress.getVisibility() == View.VISIBLE) {
                    mBufferProgress.setVisibility(View.GONE);
                }
                mThumbImage.setVisibility(View.GONE);
                changeScaleType(1);
                break;
            case ON_STATUS:
                // player status codes: 7 playing, 8 paused, 5 and 10 stopped
                if (mStatus == 7) {
                    mControllerIcon.setImageResource(R.drawable.drawable_click_pause_selector);
                } else if (mStatus == 8) {
                    mControllerIcon.setImageResource(R.drawable.drawable_click_play_selector);
                } else if (mStatus == 5
                        || mStatus == 10) {
                    mControllerIcon.setVisibility(View.VISIBLE);
                    mControllerIcon.setImageResource(R.drawable.drawable_click_replay_selector);
                    mSeekBar.setProgress(0);
                    mSeekBar.setSecondaryProgress(0);
                    mCurrentTimeText.setText(secToTime(0));
                }
                break;
            // The buffer percent is used directly because the seek bar max is 100.
            case ON_BUFFER_UPDATE:
                int percent = msg.arg1;
                mSeekBar.setSecondaryProgress(percent);
                break;
            case ON_BUFFER_START:
                mControllerIcon.setVisibility(View.GONE);
                mBufferProgress.setVisibility(View.VISIBLE);
                break;
            // The base also sends this after a seek completes, so a seek made while status is 8
            // resumes playback here.
            case ON_BUFFER_END:
                mBufferProgress.setVisibility(View.GONE);
                if (mStatus == 8) {
                    resume();
                }
                break;
            // The base posts this when status 2000 arrives while mStatus is 12.
            case ON_REPLAY:
                replay();
                break;
            // Only the text labels update here; the seek bar position is set separately in
            // onProgressUpdate.
            case ON_PROGRESS:
                Bundle bd = msg.getData();
                String current = bd.getString("current");
                String duration = bd.getString("duration");
                setTimeText(current, duration);
                break;
            case ON_ERROR:
                mBufferProgress.setVisibility(View.GONE);
                Toast.makeText(getContext(), "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                break;
            case ON_TIMER:
                dismissControlView();
                break;
            default:
                break;
        }
    }

    /**
     * The float cast avoids integer division: current 45 of duration 180 gives 100 * 45 / 180 =
     * 25. With duration 0 the result is 0 for current 0, or Integer.MAX_VALUE otherwise, which
     * setProgress clamps to the max.
     */
    @Override
    protected void onProgressUpdate(int current, int duration) {
        int new_pos = (int) (MAX_PROGRESS * (float) current / duration);
        int old_pos = mSeekBar.getProgress();
        if (new_pos != old_pos) {
            mSeekBar.setProgress(new_pos);
        }
    }

    public void setTimeText(String current, String duration) {
        mCurrentTimeText.setText(current);
        mDurationText.setText(duration);
    }

    /**
     * Same hiding rule as a tap on the shown controller: the icon stays visible while not playing.
     */
    private void dismissControlView() {
        mControllerLayout.setVisibility(View.INVISIBLE);
        if (isPlaying()) {
            mControllerIcon.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnFullScreenListener {
        void onSetScreen(boolean isFullScreen);
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        mListener = listener;
    }
}
