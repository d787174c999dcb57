/*
 * Embeds a PPTVView player and a SuningMediaController overlay in one FrameLayout, and exposes
 * them through MediaController.MediaPlayerControl. Player callbacks from BasePlayerStatusListener
 * are packed into Messages and posted to mHandler, which updates mVideoStatus through
 * onVideoStatus and forwards the event to the registered IPPMediaPlayer listeners. mVideoStatus is
 * the shared state: isPlaying, start, pause and the controller's middle play, reload and loading
 * views all depend on it. Audio focus is requested when playback starts or the volume becomes
 * non-zero, and abandoned on pause, mute or completion without looping. attachIn adds a
 * LifecycleFragment so that host onPause, onResume and onDestroy pause, resume and destroy the
 * player; setVideoPath must be called before startPlay.
 */
package com.mivaro.mobile.components.media.ppvideo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.zalnera.videoplayer.BasePlayerStatusListener;
import com.zalnera.videoplayer.PPTVView;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.media.view.LifecycleFragment;
import com.mivaro.mobile.components.media.view.VideoInfo;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.List;
import java.util.Map;

public class SuningVideoView extends FrameLayout implements MediaController.MediaPlayerControl, LifecycleFragment.LifecycleListener {

    private static final String TAG = "SuningVideoView";

    private Context mContext;

    /**
     * Found in init from the inflated layout; most methods use it without a null check, so the
     * layout must contain this controller.
     */
    private SuningMediaController mMediaController;

    // -1: initial, 1: paused, 2: error, 3: buffering, 4: playing, 5: completed
    private int mVideoStatus = -1;

    private ISNPPMediaController.OnVisibleChangedListener mOnVisibleChangeListener;

    private IPPMediaPlayer.OnCompletionListener mOnCompletionListener;

    private IPPMediaPlayer.OnPreparedListener mOnPreparedListener;

    private IPPMediaPlayer.OnErrorListener mOnErrorListener;
    private IPPMediaPlayer.OnVideoProgressChangeListener mProgressListener;

    /**
     * True between a buffer-start and a buffer-end message; together with status 4 it decides
     * whether the loading indicator is shown.
     */
    private boolean isOnBuffering;

    private IPPMediaPlayer.OnBufferListener mOnBufferListener;

    private String mVideoPath;

    private IPPMediaPlayer.OnVideoStatusChangeListener mVideoStatusChangeListener;

    private IPPMediaPlayer.OnStartedListener mOnStartedListener;

    /**
     * Passed to getPlayParam in startPlay, and when true, completion keeps audio focus instead of
     * abandoning it.
     */
    private boolean mLoopPlay = false;

    /**
     * Parent of the PPTVView; removeVideoView and proceedWith take the player out of it and put
     * one back in.
     */
    private FrameLayout mVideoContainer;

    private String mVideoTitle;

    private IPPMediaPlayer.OnStatisticInfoListener mOnStatisticInfoListener;

    /**
     * Can become null after proceedWith hands this player to another view, which is why most calls
     * on it are null-checked.
     */
    private PPTVView mVideoView;

    /**
     * Created lazily by attachIn and reused on later calls, so repeated attaches do not create a
     * second instance.
     */
    private LifecycleFragment mLifecycleFragment;

    // Player callbacks are posted here so they are handled on the main thread
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Refreshes the controller's progress bar, then passes on the first value from
                // onProgressUpdate; the second value never reaches this handler.
                case PPVideoConfig.MSG_UPDATE_PROGRESS:
                    mMediaController.setProgress();
                    if (mProgressListener != null) {
                        mProgressListener.onProgressChanged(msg.arg1);
                    }
                    break;
                // Status 2 shows the reload button; the listener gets the first two codes from
                // onError, and only the second goes to the error statistic.
                case PPVideoConfig.MSG_PLAY_ERROR:
                    onVideoStatus(2);
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(msg.arg1, msg.arg2);
                    }

                    PPBusyStatistic.errorStatistic(mContext, msg.arg2);

                    break;
                // Re-applies status 4 only when already playing, so onVideoStatus can recompute
                // the loading indicator; in any other status the status is left as it is.
                case PPVideoConfig.MSG_PLAY_BUFFER_START:
                    isOnBuffering = true;
                    if (isPlaying()) {
                        onVideoStatus(4);
                    }
                    if (mOnBufferListener != null) {
                        mOnBufferListener.onBufferStart();
                    }

                    break;
                // Same re-application as buffer start, which now hides the loading indicator
                // because isOnBuffering is false.
                case PPVideoConfig.MSG_PLAY_BUFFER_END:
                    isOnBuffering = false;

                    if (isPlaying()) {
                        onVideoStatus(4);
                    }

                    if (mOnBufferListener != null) {
                        mOnBufferListener.onBufferEnd();
                    }

                    break;

                case PPVideoConfig.MSG_PLAY_PREPARED:

                    onPrepared();

                    break;

                // Marks status 5 before stopping, so isCompleted is already true when the
                // completion listener runs; with looping on, audio focus is kept.
                case PPVideoConfig.MSG_PLAY_COMPLETE:

                    onVideoStatus(5);
                    onVideoCompleted();
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion();
                    }

                    if (!mLoopPlay) {
                        abandonAudioFocus();
                    }

                    break;
                // Sets status 4 again even though startPlay already did, so a start reported by
                // the player also refreshes the controller.
                case PPVideoConfig.MSG_PLAY_START:
                    onVideoStatus(4);
                    if (mOnStartedListener != null) {
                        mOnStartedListener.onStarted();
                    }
                    break;
                // Only forwards the buffered amount; the controller is not updated here.
                case PPVideoConfig.MSG_PLAY_BUFFERING_UPDATE:
                    if (mOnBufferListener != null) {
                        mOnBufferListener.onBufferingUpdate(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Written by onPause and read by resume, so playback only restarts on resume if it was playing
     * when the host paused.
     */
    private boolean isPlayingWhenStop;

    /**
     * Index into the player's scale type list; it is applied in enableScaleType when the player is
     * prepared, not when it is set.
     */
    private int mVideoScaleType = 1;

    /**
     * Receives callbacks from the player; callbacks that change state become Messages for
     * mHandler, and the rest only log or do nothing.
     */
    BasePlayerStatusListener mPlayerStatusListener = new BasePlayerStatusListener() {
        @Override
        public void onAdCountDown(int i) {

        }

        @Override
        public void onAdError(int i, int i1) {

        }

        @Override
        public void onAdFinished() {

        }

        @Override
        public void onPlayInfoErrorCode(String s, String s1) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onPlayInfoErrorCode:+s>>>>"+s1);
        }

        @Override
        public void onAdLoading() {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onAdSizeChanged(int i, int i1) {

        }

        @Override
        public void onAdWebViewVisibleChanged(int i) {

        }

        @Override
        public void changFtStart(int i) {

        }

        @Override
        public void changFtEnd(int i) {

        }

        @Override
        public void onVideoLoop() {

        }

        // Hands the buffered amount to the handler in arg1.
        @Override
        public void onBufferingUpdate(int i) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onBufferingUpdate:" + i);

            Message msg = Message.obtain();
            msg.what = PPVideoConfig.MSG_PLAY_BUFFERING_UPDATE;
            msg.arg1 = i;
            sendMessage(msg);
        }

        @Override
        public void onBufferStart() {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onBufferStart:");

            Message msg = Message.obtain();
            msg.what = PPVideoConfig.MSG_PLAY_BUFFER_START;
            sendMessage(msg);
        }

        @Override
        public void onBufferEnd() {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onBufferEnd");
            Message msg = Message.obtain();
            msg.what = PPVideoConfig.MSG_PLAY_BUFFER_END;
            sendMessage(msg);
        }

        @Override
        public void onCompletion() {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onCompletion");
            Message msg = Message.obtain();
            msg.what = PPVideoConfig.MSG_PLAY_COMPLETE;
            sendMessage(msg);

        }

        // The first two codes are sent on in arg1 and arg2; the third is only logged.
        @Override
        public void onError(int i, int i1, int i2) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onError:i>>" + i);
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onError:i1>>" + i1);
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onError:i2>>" + i2);
            Message msg = Message.obtain();
            msg.what = PPVideoConfig.MSG_PLAY_ERROR;
            msg.arg1 = i;
            msg.arg2 = i1;
            sendMessage(msg);
        }

        @Override
        public void onLoading(boolean b) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onLoading:" + b);
        }

        @Override
        public void onPrepared() {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onPrepared:" + mVideoStatus);
            Message msg = Message.obtain();
            msg.what = PPVideoConfig.MSG_PLAY_PREPARED;
            sendMessage(msg);
        }

        @Override
        public void onProgressUpdate(int i, int i1) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onProgressUpdate:>>i" + i);
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onProgressUpdate:>>i1" + i);
            Message msg = Message.obtain();
            msg.what = PPVideoConfig.MSG_UPDATE_PROGRESS;
            msg.arg1 = i;
            sendMessage(msg);
        }

        @Override
        public void onPaused() {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onPaused:");
        }

        @Override
        public void onPauseAdView() {

        }

        @Override
        public void onPauseAdFinished() {

        }

        @Override
        public void onAdHasLink(boolean b) {

        }

        @Override
        public void onAdClick(String s, int i) {

        }

        @Override
        public void onGetFirstKeyFrame(int i) {

        }

        @Override
        public void onResolutionChanged(int i) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onResolutionChanged");
        }

        @Override
        public void onStarted() {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onStarted");
            Message msg = Message.obtain();
            msg.what = PPVideoConfig.MSG_PLAY_START;
            sendMessage(msg);
        }

        @Override
        public void onStoped() {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onStoped");
        }

        @Override
        public void onSeekStartFromUser() {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onSeekStartFromUser");
        }

        @Override
        public void onSeekComplete(int i, int i1) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onSeekComplete:i>>" + i);
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onSeekComplete:i1>>" + i1);
        }

        @Override
        public void onStatus(int i) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onStatus:" + i);
        }

        @Override
        public void onSizeChanged(int i, int i1) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onSizeChanged:i>>" + i);
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onSizeChanged:i1" + i1);
        }

        @Override
        public void onSubmitPeerLog(String s) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "onSubmitPeerLog:s>>" + s);
        }

        @Override
        public void onStatisticInfo(Map<String, String> map, Map<String, String> map1, int i) {
            if (mOnStatisticInfoListener != null) {
                mOnStatisticInfoListener.onStatisticInfo(map, map1, i);
            }
        }
    };

    /**
     * Every constructor ends in init, so the layout and player are set up however the view is
     * created.
     */
    public SuningVideoView(Context context) {
        super(context);
        init(context);
    }

    public SuningVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuningVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Does not change mVideoStatus; it applies the chosen scale type, removes the cover image,
     * notifies the listener, then requests audio focus unless muted.
     */
    private void onPrepared() {
        enableScaleType();
        hideCoverImage();
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();

        }
        requestAudioFocus();
    }

    /**
     * Stops the player with ignoreDisplay false and hides the controller; the middle play button
     * stays visible because status 5 was set first.
     */
    private void onVideoCompleted() {

        if (mVideoView != null) {
            mVideoView.stop(false);
        }
        mMediaController.hide();
    }

    /**
     * Keeps the controller overlay the same size as this view; nothing is resized while the
     * controller has no layout params.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (SuningLog.logEnabled) {
            SuningLog.d(this, "onSizeChanged[w:" + w + "," + "h:" + h + "]");
        }
        if (mMediaController.getLayoutParams() != null) {
            mMediaController.getLayoutParams().width = w;
            mMediaController.getLayoutParams().height = h;
            mMediaController.requestLayout();
        }

    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setRender(int render) {
    }

    /**
     * Inflates the layout into this view before any findViewById call, then links the controller
     * back to this view so its buttons call start, pause and seekTo here; the player status
     * listener is attached last.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.cpt_layout_ppvideo_player, this);
        mVideoContainer = (FrameLayout) findViewById(R.id.fl_video_container);
        mVideoView = (PPTVView) findViewById(R.id.view_pp_video_view);
        mMediaController = (SuningMediaController) findViewById(R.id.view_pp_video_controller);
        setBackgroundColor(Color.BLACK);
        mMediaController.setEnabled(true);
        mMediaController.setTitleEnable(false);
        mVideoView.initVideoView(context, null);
        mMediaController.setMediaPlayer(this);
        mMediaController.setAnchorView(this);
        mMediaController.hide();
        // While buffering, setting status 3 first makes isPlaying false, so the click resumes
        // instead of pausing: with status 4 and isOnBuffering true, status becomes 3 and start()
        // runs, which resumes at a position above 0 and sets 4 again.
        mMediaController.setMiddlePlayClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isOnBuffering) {
                    onVideoStatus(3);
                }
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        mMediaController.setMiddleReloadClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryVideo();
            }
        });
        // While playing, the middle play button follows the controller's visibility; in any other
        // status it stays visible.
        mMediaController.setOnVisibleChangedListener(new ISNPPMediaController.OnVisibleChangedListener() {
            @Override
            public void onVisibleChanged(boolean visible) {
                if (isPlaying()) {
                    mMediaController.setMiddlePlayVisibility(visible ? VISIBLE : GONE);
                } else {
                    mMediaController.setMiddlePlayVisibility(VISIBLE);
                }

                if (mOnVisibleChangeListener != null) {
                    mOnVisibleChangeListener.onVisibleChanged(visible);
                }
            }
        });
        mVideoView.setOnPlayerStatusListener(mPlayerStatusListener);
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    /**
     * A null uri is ignored and the previous path is kept.
     */
    public void setVideoURI(Uri uri) {
        if (null != uri) {
            String url = uri.toString();
            setVideoPath(url);
        }
    }

    /**
     * Does nothing for a null or empty path; otherwise it initializes the SDK on first use, starts
     * playback with parameters that include the loop flag, and sets status 4 at once, before the
     * player reports its start.
     */
    public void startPlay() {
        if (!TextUtils.isEmpty(mVideoPath)) {
            try {
                PPVideoManager.getInstance().hideLiveFloatWindow();
                if (!PPVideoConfig.mIsInit) {
                    PPVideoConfig.initPPSDK(mContext);
                }
                String param = PPVideoManager.getInstance().getPlayParam(mLoopPlay);
                if (SuningLog.logEnabled) SuningLog.e(TAG, "playParam == " + param);
                mVideoView.playUrl(getContext(), mVideoPath, param);
                onVideoStatus(4);
                requestAudioFocus();
            } catch (Exception e) {
                // An exception is only logged, and mVideoStatus keeps its previous value.
                if (SuningLog.logEnabled) SuningLog.e(TAG, "startPlay error:" + e.getMessage());
            }
        }
    }

    /**
     * Resumes from the current position when it is above 0, otherwise plays again from the start;
     * unlike restart it does not request audio focus.
     */
    public void retryVideo() {
        if (mVideoView != null) {
            if (mVideoView.getCurrentPosition() > 0) {
                mVideoView.resume();
            } else {
                mVideoView.replay();
            }
            onVideoStatus(4);
        }
    }

    /**
     * Always plays again from the start, whatever the current position.
     */
    public void restart() {
        if (mVideoView != null) {
            mVideoView.replay();
            onVideoStatus(4);
            requestAudioFocus();
        }
    }

    public boolean hasStart() {
        return isPlaying();
    }

    /**
     * Ignored while status is 4; at position 0 it goes through startPlay, which loads the current
     * path again.
     */
    @Override
    public void start() {
        if (mVideoView != null && !isPlaying()) {
            if (mVideoView.getCurrentPosition() > 0) {
                mVideoView.resume();
                requestAudioFocus();
            } else {
                startPlay();
            }
            onVideoStatus(4);
        }
    }

    /**
     * Only acts while status is 4, so a second pause does not abandon audio focus again.
     */
    @Override
    public void pause() {
        if (mVideoView != null && isPlaying()) {
            mVideoView.pause(false);
            onVideoStatus(1);
            abandonAudioFocus();
        }
    }

    /**
     * Called by the lifecycle onResume; it restarts only when onPause saw status 4.
     */
    public void resume() {
        if (isPlayingWhenStop) {
            start();
        }
    }

    @Override
    public int getDuration() {
        // Scales the player's duration by 1000, the inverse of the division in seekTo.
        return mVideoView != null ? (int) mVideoView.getDuration() * 1000 : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        // Integer division drops the remainder: 12345 becomes 12 before it reaches the player.
        if (mVideoView != null) {
            if (SuningLog.logEnabled) SuningLog.e("seekTo===" + pos / 1000);
            mVideoView.seek(pos / 1000);
        }
    }

    @Override
    public boolean isPlaying() {
        if (SuningLog.logEnabled) {
            SuningLog.e("isplaying==" + mVideoStatus);
        }
        return mVideoStatus == 4;
    }

    /**
     * This and the following methods return fixed values instead of querying the player.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Maps the status to the middle controls: 1 and 5 show play, 4 shows play only when the
     * controller is showing and not buffering, 2 shows reload and hides play, and any other value
     * hides play; reload is hidden for every status but 2, and loading shows only while buffering
     * in status 4.
     */
    public void onVideoStatus(int status) {
        if (SuningLog.logEnabled) SuningLog.e(TAG, "onVideoStatus==" + status);
        mVideoStatus = status;
        switch (mVideoStatus) {
            case 1:
                mMediaController.setMiddlePlayVisibility(View.VISIBLE);
                break;
            case 4:
                if (mMediaController.isShowing() && !isOnBuffering) {
                    mMediaController.setMiddlePlayVisibility(View.VISIBLE);
                } else {
                    mMediaController.setMiddlePlayVisibility(View.GONE);
                }
                break;
            case 5:
                mMediaController.setMiddlePlayVisibility(View.VISIBLE);
                break;
            case 2:
                mMediaController.setMiddlePlayVisibility(View.GONE);
                mMediaController.setMiddleReloadVisibility(View.VISIBLE);
                break;
            default:
                mMediaController.setMiddlePlayVisibility(View.GONE);
                break;
        }

        if (mVideoStatus != 2) {
            mMediaController.setMiddleReloadVisibility(View.GONE);
        }
        setMiddleLoadingVisibility(isOnBuffering && isPlaying() ? View.VISIBLE : View.GONE);

        // Runs after the visibility changes and before the status listener, so the listener sees
        // the controller already updated.
        mMediaController.updatePlayState();


        if (mVideoStatusChangeListener != null) {
            mVideoStatusChangeListener.onVideoStatusChanged(mVideoStatus);
        }
    }

    private void setMiddleLoadingVisibility(int visibility) {
        mMediaController.setMiddleLoadingVisibility(visibility);
    }


    /**
     * Every player callback that reaches mHandler is sent through here.
     */
    private void sendMessage(Message msg) {
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Unregisters the SDK when it was initialized, tears down the player view, detaches the status
     * listener and releases the player; any exception is logged and not rethrown.
     */
    public void destory() {
        try {
            if (mVideoView != null) {
                if (PPVideoConfig.mIsInit) {
                    PPVideoConfig.unintPPSDK(mContext);
                }

                mVideoView.unInitVideoView();
                mVideoView.setOnPlayerStatusListener(null);
                release();
            }
        } catch (Exception e) {
            if (SuningLog.logEnabled) SuningLog.e(TAG, "destory exception" + e.getMessage());
        }

    }

    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    /**
     * Passes ignoreDisplay straight to the player and leaves mVideoStatus unchanged.
     */
    public void stop(boolean ignoreDisplay) {
        if (mVideoView != null) {
            mVideoView.stop(ignoreDisplay);
        }
    }

    /**
     * Uses the activity's FragmentManager, so the player follows that activity's lifecycle.
     */
    public void attachIn(Activity host) {
        attachIn(host.getFragmentManager());
    }

    public void attachIn(Fragment host) {
        attachIn(host.getFragmentManager());
    }

    /**
     * With no fragment under the tag, ours is added and this view registered; if the tagged
     * fragment is already ours, the view is only registered; if it is another one, the old one is
     * removed and ours added unless it is already added. The transaction is committed only in the
     * branches that add the fragment.
     */
    public void attachIn(FragmentManager fm) {
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag(LifecycleFragment.TAG);
        if (old == null) {
            if (mLifecycleFragment == null) {
                mLifecycleFragment = new LifecycleFragment();
            }
            fragmentTransaction.add(mLifecycleFragment, LifecycleFragment.TAG);
            mLifecycleFragment.addLifecycleListener(this);
            // commitAllowingStateLoss lets the commit go through even after the host has saved its
            // state.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (old == mLifecycleFragment) {
            mLifecycleFragment.addLifecycleListener(this);
        } else {
            fragmentTransaction.remove(old);
            if (mLifecycleFragment == null) {
                mLifecycleFragment = new LifecycleFragment();
            }
            if (!mLifecycleFragment.isAdded()) {
                fragmentTransaction.add(mLifecycleFragment, LifecycleFragment.TAG);
                mLifecycleFragment.addLifecycleListener(this);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        resume();
    }

    /**
     * Records whether playback was active, so that onResume can decide whether to restart it.
     */
    @Override
    public void onPause() {
        if (isPlaying()) {
            isPlayingWhenStop = true;
            pause();
        } else {
            isPlayingWhenStop = false;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Host destruction tears down the player through destory.
     */
    @Override
    public void onDestroy() {
        destory();
    }

    /**
     * 获取视频信息
     */
    public VideoInfo getVideoInfo() {
        // A null path is reported as an empty string; position, mute and completion are read at
        // the moment of the call.
        return new VideoInfo(TextUtils.isEmpty(mVideoPath) ? "" : mVideoPath, mVideoTitle, getCurrentPosition(), isPlaying(), isMute(), isCompleted());
    }

    /**
     * 将传入播放器的视频View移到当前播放器中
     *
     * @param videoView
     */
    public void proceedWith(SuningVideoView videoView) {
        // Moves the player from the other view into this one: both containers give up their
        // player, the reference changes owner, and the status listener is rebound so its callbacks
        // arrive at this view's handler.
        if (null != videoView) {
            videoView.removeVideoView();
            removeVideoView();
            mVideoView = videoView.mVideoView;
            // Clearing the other view's reference turns its later player calls into no-ops through
            // their null checks.
            videoView.mVideoView = null;
            mVideoView.setOnPlayerStatusListener(mPlayerStatusListener);
            mVideoContainer.addView(mVideoView);
        }
    }

    /**
     * 设置音量，为0时放弃音频焦点
     *
     * @param volume
     */
    public void setVolume(float volume) {
        // Volume 0 abandons audio focus and any other value requests it; the request reads the
        // volume just set, so it is skipped when that volume is 0.
        if (null != mVideoView) {
            mVideoView.setVolume(volume);
            if (volume == 0) {
                abandonAudioFocus();
            } else {
                requestAudioFocus();
            }
        }
    }

    /**
     * 获取音量
     */
    public float getVolume() {
        // Stays 0 when there is no player, so isMute is true and no audio focus is requested.
        float volume = 0;
        if (null != mVideoView) {
            volume = mVideoView.getVolume();
        }
        return volume;
    }

    public boolean isMute() {
        // Compares with exactly 0, so only a full mute counts.
        return getVolume() == 0;
    }

    /**
     * 循环播放的设置
     *
     * @param loop
     */
    public void setLoopPlay(boolean loop) {
        mLoopPlay = loop;
    }

    public boolean isCompleted() {
        // True only while status is 5; the next start or replay sets 4 again.
        return mVideoStatus == 5;
    }

    public int getVideoStatus() {
        return mVideoStatus;
    }

    public void setErrorText(String errorText) {
        mMediaController.setErrorInfo(errorText);
    }


    public void showCoverImage(String coverImage) {
        if (mMediaController != null) {
            mMediaController.showCoverImage(coverImage);
        }
    }

    /**
     * 显示占位图
     *
     * @param picUrl
     * @param scaleType
     */
    public void showCoverImage(String picUrl, ImageView.ScaleType scaleType) {
        if (mMediaController != null) {
            mMediaController.showCoverImage(picUrl, scaleType);
        }
    }

    public void hideCoverImage() {
        if (mMediaController != null) {
            mMediaController.hideCoverImage();
        }
    }


    public void hideMediaController() {
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    public void setMuteEnable(boolean muteEnable) {
        setMute(muteEnable);
    }

    public void setControllerBg(String bgStr) {
        mMediaController.setControllerBg(bgStr);
    }

    public void setMute(boolean isMuted) {
        // Maps muted to volume 0 and unmuted to volume 1, which also updates audio focus.
        setVolume(isMuted ? 0 : 1);
    }

    public void setTitleLayoutEnable(boolean titleEnable) {
        mMediaController.setTitleEnable(titleEnable);
    }

    public void setVideoTitle(String title) {
        mVideoTitle = title;
        mMediaController.setTitle(title);
    }

    public void removeVideoView() {
        mVideoContainer.removeView(mVideoView);
    }

    public void setOnBackListener(OnClickListener onBackListener) {
        mMediaController.setOnBackClickListener(onBackListener);
    }

    public void setMediaControllerEnable(boolean visible) {
        mMediaController.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnVisibleChangedListener(ISNPPMediaController.OnVisibleChangedListener onVisibleChangeListener) {
        mOnVisibleChangeListener = onVisibleChangeListener;
    }

    public void setOnVideoStatusChangeListener(IPPMediaPlayer.OnVideoStatusChangeListener onVideoStatusChange) {
        mVideoStatusChangeListener = onVideoStatusChange;
    }

    /**
     * 设置全屏按钮点击监听
     *
     * @param fullScreenListener
     */
    public void setOnFullScreenListener(OnClickListener fullScreenListener) {
        mMediaController.setOnFullScreenListener(fullScreenListener);
    }

    /**
     * 设置全屏按钮可见性
     *
     * @param fullScreenEnable
     */
    public void setFullScreenEnable(boolean fullScreenEnable) {
        mMediaController.setFullScreenEnable(fullScreenEnable);

    }

    public void setOnCompletionListener(IPPMediaPlayer.OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    public void setOnPreparedListener(IPPMediaPlayer.OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    public void setOnErrorListener(IPPMediaPlayer.OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    public void setOnVideoProgressChangeListener(IPPMediaPlayer.OnVideoProgressChangeListener changeListener) {
        mProgressListener = changeListener;
    }

    public void setOnBufferListener(IPPMediaPlayer.OnBufferListener bufferListener) {
        mOnBufferListener = bufferListener;
    }

    public void setOnStartListener(IPPMediaPlayer.OnStartedListener startedListener) {
        mOnStartedListener = startedListener;
    }

    /**
     * set OnStatisticInfoListener listener
     */
    public void setOnStatisticInfoListener(IPPMediaPlayer.OnStatisticInfoListener onStatisticInfoListener) {
        mOnStatisticInfoListener = onStatisticInfoListener;
    }

    public void setBottomProgressEnable(boolean progressEnable) {
        mMediaController.setBottomProgressEnable(progressEnable);
    }

    /**
     * 设置退出播放时是否保留最后一帧画面。true：保留              false：不保留
     *
     * @param keepLastFrame
     */
    public void setKeepLastFrame(boolean keepLastFrame) {
        if (null != mVideoView) {
            mVideoView.setKeepLastFrame(keepLastFrame);
        }
    }

    public void setBottomControlEnable(boolean bottomEnable) {
        mMediaController.setBottomControlEnable(bottomEnable);
    }

    /**
     * 播放器支持scaleType。
     *
     * @param scaleType
     */
    public void setVideoScaleType(int scaleType) {
        // Stored for later and applied only when the next prepared message arrives.
        mVideoScaleType = scaleType;
    }

    /**
     * Skips any index outside the player's list: with a list of 3 types, index 1 is applied and
     * index 3 or -1 is ignored.
     */
    private void enableScaleType() {
        if (null != mVideoView) {

            List<Integer> scaleTypeList = mVideoView.getScaleTypeList();
            if (null != scaleTypeList && scaleTypeList.size() > mVideoScaleType && mVideoScaleType >= 0) {
                mVideoView.changeScaleType(mVideoScaleType);
            }
        }
    }


    /**
     * 给视频View设置圆角效果
     *
     * @param radius 圆角半径
     */
    public void setRoundCorners(final float radius) {
        // Needs API 21 or higher and a texture view; the outline is computed from the view's
        // on-screen visible size and clips the video to a rounded rectangle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mVideoView != null && mVideoView.getTextureView() != null) {
            ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect();
                    // The global visible rect gives the visible width and height: a 1080 by 608
                    // visible area yields an outline of (0, 0, 1080, 608).
                    view.getGlobalVisibleRect(rect);
                    int leftMargin = 0;
                    int topMargin = 0;
                    Rect selfRect = new Rect(leftMargin, topMargin,
                            rect.right - rect.left - leftMargin, rect.bottom - rect.top - topMargin);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setRoundRect(selfRect, radius);
                    }
                }
            };
            mVideoView.getTextureView().setOutlineProvider(outlineProvider);
            mVideoView.getTextureView().setClipToOutline(true);
        }
    }

    public PPTVView getPPTVView() {
        return mVideoView;
    }

    private void requestAudioFocus() {
        // Skipped when muted; asks for transient focus on the music stream without a focus change
        // listener.
        if (!isMute()) {
            AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus() {
        // Passes a null listener, the same one used when focus was requested.
        AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
    }

    public void setOnVideoClickListener(SuningMediaController.OnVideoClickListener onVideoClickListener) {
        if (mMediaController != null) {
            mMediaController.setOnVideoClickListener(onVideoClickListener);
        }
    }
}
