/*
 * Drives a video overlay built in code from a MediaPlayerControl that setMediaPlayer binds. show()
 * refreshes position, duration and play state from the player, makes the bars visible and
 * schedules hide() after the timeout. mShowing is the one visibility flag. setBarsVisible derives
 * each bar from it together with the title, bottom-control and bottom-progress switches. Seek-bar
 * drags pause the auto-hide and seek on release. Only the caller toggles the middle play, reload
 * and loading views. Nothing here polls the player, so the position moves only when setProgress
 * runs.
 */
package com.mivaro.mobile.components.media.ppvideo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * Controller overlay of SuningVideoView, built in code: cover image, title bar with back button,
 * middle play / reload / loading, error text and a bottom bar with play-pause, position, seek bar,
 * duration and full screen. A tap shows the bars, which hide again after three seconds.
 */
public class SuningMediaController extends FrameLayout implements ISNPPMediaController {
    /**
     * Milliseconds the bars stay up; each show() cancels the pending hide and starts the count
     * again.
     */
    private static final int SHOW_TIMEOUT_MS = 3000;

    public interface OnVideoClickListener {
        void onVideoClick();
    }

    /**
     * Null until setMediaPlayer is called; each use of the player in this class checks for null
     * first.
     */
    private MediaController.MediaPlayerControl mPlayer;
    private View mAnchor;
    private final ImageView mCover;
    private final LinearLayout mTitleBar;
    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mMiddlePlay;
    private final TextView mMiddleReload;
    private final ProgressBar mMiddleLoading;
    private final TextView mErrorInfo;
    private final LinearLayout mBottomBar;
    private final TextView mPlayPause;
    private final TextView mPosition;
    private final SeekBar mSeekBar;
    private final TextView mDuration;
    private final TextView mFullScreen;
    private final ProgressBar mBottomProgress;
    /**
     * True from show() until hide(). The enable setters pass it to setBarsVisible so their change
     * applies at once.
     */
    private boolean mShowing;
    private boolean mTitleEnable = true;
    private boolean mBottomControlEnable = true;
    /**
     * Off by default, so the thin progress line never appears unless setBottomProgressEnable(true)
     * is called.
     */
    private boolean mBottomProgressEnable;
    /**
     * Set while the user holds the seek-bar thumb, so setProgress does not pull the thumb back to
     * the player's position.
     */
    private boolean mDragging;
    private OnVisibleChangedListener mOnVisibleChangedListener;
    private OnVideoClickListener mOnVideoClickListener;

    /**
     * One shared instance, so removeCallbacks can cancel exactly the pending auto-hide.
     */
    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public SuningMediaController(Context context) {
        this(context, null);
    }

    public SuningMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCover = new ImageView(context);
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCover.setVisibility(GONE);
        addView(mCover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTitleBar = new LinearLayout(context);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        mTitleBar.setBackgroundColor(0x66000000);
        mBack = text(context, "<", 18);
        mTitle = text(context, "", 15);
        mTitleBar.addView(mBack, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mTitleBar.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.TOP));

        // updatePlayState sets this label together with the bottom play-pause button.
        mMiddlePlay = text(context, "▶", 36);
        addView(mMiddlePlay, new LayoutParams(dp(64), dp(64), Gravity.CENTER));
        mMiddleReload = text(context, "↻", 36);
        mMiddleReload.setVisibility(GONE);
        addView(mMiddleReload, new LayoutParams(dp(64), dp(64), Gravity.CENTER));
        mMiddleLoading = new ProgressBar(context);
        mMiddleLoading.setVisibility(GONE);
        addView(mMiddleLoading, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
        mErrorInfo = text(context, "", 13);
        mErrorInfo.setVisibility(GONE);
        LayoutParams errorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // With centre gravity, the top margin moves the error text 56 dp down from the centre,
        // below the 64 dp middle buttons.
        errorParams.topMargin = dp(56);
        addView(mErrorInfo, errorParams);

        mBottomBar = new LinearLayout(context);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setBackgroundColor(0x66000000);
        mPlayPause = text(context, "▶", 16);
        mPosition = text(context, "00:00", 12);
        mSeekBar = new SeekBar(context);
        mDuration = text(context, "00:00", 12);
        mFullScreen = text(context, "⤢", 16);
        mBottomBar.addView(mPlayPause, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mBottomBar.addView(mPosition, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mBottomBar.addView(mSeekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mBottomBar.addView(mDuration, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mBottomBar.addView(mFullScreen, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        // The horizontal style attribute is needed; without it this would be the circular spinner,
        // not a bar with max and progress.
        mBottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBottomProgress.setVisibility(GONE);
        addView(mBottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));

        mPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a player is bound do nothing.
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                // The icons change at once, and show() restarts the auto-hide so the bars stay up
                // after the tap.
                updatePlayState();
                show();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags rewrite the position text here; when setProgress moves the bar, it
                // writes the text itself.
                if (fromUser) {
                    mPosition.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // The auto-hide is cancelled so the bars cannot disappear mid-drag; show() in
                // onStopTrackingTouch schedules it again.
                removeCallbacks(mHideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (mPlayer != null) {
                    // The seek bar's max is the duration in milliseconds, so its progress is a
                    // millisecond position passed straight to seekTo.
                    mPlayer.seekTo(seekBar.getProgress());
                }
                // mDragging was cleared first, so this call is not skipped and the bar picks up
                // the player's position after the seek.
                setProgress();
                show();
            }
        });
        // Starts hidden. With the default switches this hides both bars, and the thin line stays
        // off too.
        setBarsVisible(false);
    }

    private TextView text(Context context, String value, int sp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, dp(2) is 5.5 + 0.5, which gives
        // 6 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String format(int ms) {
        // Example: 3,725,000 ms is 3725 s, so h=1, m=2, s=5 and the text is 01:02:05, while 65,000
        // ms gives 01:05. A negative input, such as an unknown duration, shows as 00:00.
        int seconds = Math.max(0, ms / 1000);
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
        // The icons match the new player's state at once, even if it is already playing.
        updatePlayState();
    }

    public void setAnchorView(View anchor) {
        mAnchor = anchor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts as a tap. Returning true for every event keeps the whole gesture
        // on this view, so the up arrives here. Child views with their own click listeners take
        // their taps first.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The click listener is told before the bars toggle, on every tap.
            if (mOnVideoClickListener != null) {
                mOnVideoClickListener.onVideoClick();
            }
            if (mShowing) {
                hide();
            } else {
                show();
            }
        }
        return true;
    }

    private void setBarsVisible(boolean visible) {
        mTitleBar.setVisibility(visible && mTitleEnable ? VISIBLE : GONE);
        mBottomBar.setVisibility(visible && mBottomControlEnable ? VISIBLE : GONE);
        // The thin bottom line is the opposite of the bars: it shows only while they are hidden
        // and the switch is on.
        mBottomProgress.setVisibility(!visible && mBottomProgressEnable ? VISIBLE : GONE);
    }

    @Override
    public void show() {
        // A disabled overlay never shows, while hide() has no such check and always works.
        if (!isEnabled()) {
            return;
        }
        // The listener fires only on a real change from hidden to shown. Repeated calls still
        // refresh the views and restart the timer.
        boolean changed = !mShowing;
        mShowing = true;
        setProgress();
        updatePlayState();
        setBarsVisible(true);
        // The old callback is removed before posting, so at most one auto-hide is pending.
        removeCallbacks(mHideTask);
        postDelayed(mHideTask, SHOW_TIMEOUT_MS);
        if (changed && mOnVisibleChangedListener != null) {
            mOnVisibleChangedListener.onVisibleChanged(true);
        }
    }

    @Override
    public void hide() {
        // As in show(), the listener hears only a real change from shown to hidden.
        boolean changed = mShowing;
        mShowing = false;
        removeCallbacks(mHideTask);
        setBarsVisible(false);
        if (changed && mOnVisibleChangedListener != null) {
            mOnVisibleChangedListener.onVisibleChanged(false);
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setOnVisibleChangedListener(OnVisibleChangedListener listener) {
        mOnVisibleChangedListener = listener;
    }

    public void setOnVideoClickListener(OnVideoClickListener listener) {
        mOnVideoClickListener = listener;
    }

    /** Reads position and duration (milliseconds) from the player into the bar. */
    public int setProgress() {
        // Returns 0 and leaves the views alone when no player is bound or the user is dragging.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // A negative duration clamps the max to 0, so the bar cannot get a negative range.
        mSeekBar.setMax(Math.max(duration, 0));
        mSeekBar.setProgress(position);
        mBottomProgress.setMax(Math.max(duration, 0));
        mBottomProgress.setProgress(position);
        mPosition.setText(format(position));
        mDuration.setText(format(duration));
        return position;
    }

    public void updatePlayState() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        // While playing, both buttons show the pause symbol, because a tap would pause.
        mPlayPause.setText(playing ? "❚❚" : "▶");
        mMiddlePlay.setText(playing ? "❚❚" : "▶");
    }

    public void setMiddlePlayClickListener(OnClickListener listener) {
        mMiddlePlay.setOnClickListener(listener);
    }

    public void setMiddleReloadClickListener(OnClickListener listener) {
        mMiddleReload.setOnClickListener(listener);
    }

    public void setMiddlePlayVisibility(int visibility) {
        mMiddlePlay.setVisibility(visibility);
    }

    public void setMiddleReloadVisibility(int visibility) {
        mMiddleReload.setVisibility(visibility);
        // The error text follows the reload button only when it has text. setErrorInfo must run
        // before the reload is shown, because setErrorInfo alone never changes visibility.
        mErrorInfo.setVisibility(visibility == VISIBLE && !TextUtils.isEmpty(mErrorInfo.getText()) ? VISIBLE : GONE);
    }

    public void setMiddleLoadingVisibility(int visibility) {
        mMiddleLoading.setVisibility(visibility);
    }

    public void setErrorInfo(String errorText) {
        mErrorInfo.setText(errorText);
    }

    public void showCoverImage(String url) {
        showCoverImage(url, ImageView.ScaleType.CENTER_CROP);
    }

    public void showCoverImage(String url, ImageView.ScaleType scaleType) {
        // A null scale type falls back to CENTER_CROP.
        mCover.setScaleType(scaleType == null ? ImageView.ScaleType.CENTER_CROP : scaleType);
        mCover.setVisibility(VISIBLE);
        // With an empty url the cover view is still made visible and keeps whatever drawable it
        // last had.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(mCover);
        }
    }

    public void hideCoverImage() {
        mCover.setVisibility(GONE);
    }

    public boolean isCoverShowing() {
        return mCover.getVisibility() == VISIBLE;
    }

    /** Background colour of the overlay, e.g. "#80000000"; an unparsable value is ignored. */
    public void setControllerBg(String color) {
        try {
            setBackgroundColor(Color.parseColor(color));
        } catch (Exception ignore) {
        }
    }

    public void setTitleEnable(boolean enable) {
        mTitleEnable = enable;
        // Recomputed with the current flag, so turning the title off takes effect even while the
        // bars are up.
        setBarsVisible(mShowing);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    public void setOnFullScreenListener(OnClickListener listener) {
        mFullScreen.setOnClickListener(listener);
    }

    public void setFullScreenEnable(boolean enable) {
        mFullScreen.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setBottomProgressEnable(boolean enable) {
        mBottomProgressEnable = enable;
        setBarsVisible(mShowing);
    }

    public void setBottomControlEnable(boolean enable) {
        mBottomControlEnable = enable;
        setBarsVisible(mShowing);
    }
}
