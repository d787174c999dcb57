/*
 * Plays one video on a page locked to portrait. The page takes a VideoInfo and an optional cover
 * URL from the launching Intent, and returns the view's VideoInfo as the activity result when it
 * closes. onCreate wires the SuningVideoView callbacks, sets the path, and starts playback only if
 * the incoming info says it was playing. A broadcast receiver, registered as the last step of
 * onCreate, re-runs the free-flow check whenever the flag-change action arrives.
 */
package com.mivaro.mobile.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.media.ppvideo.IPPMediaPlayer;
import com.mivaro.mobile.components.media.ppvideo.SuningVideoView;
import com.mivaro.mobile.components.media.view.VideoInfo;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * 竖屏视频播放页
 */
public class SuningVerticalVideoActivity extends SuningBaseActivity {

    /**
     * Becomes true on the first prepare callback, so the saved progress is sought only once and
     * not on every later prepare.
     */
    private boolean mPrepared = false;
    /**
     * Stays false when onCreate returns early. Unregistering a receiver that was never registered
     * would throw IllegalArgumentException in onDestroy.
     */
    private boolean mReceiverRegistered = false;
    private SuningVideoView mVideoView;
    private VideoInfo videoInfo;
    private String mImgCoverUrl;
    private ImageView mImgFlowFree;
    private static final String FREE_FLOW_ACTION = "free_flow_flag_change_action";
    private static final String FREE_FLOW_FLAG_SP = "free_flow_flag_sp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_player);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = getIntent();
        // With no VideoInfo there is nothing to play, so the page closes before any view is bound;
        // mVideoView then stays null, which finish() checks.
        if (intent == null || intent.getParcelableExtra("video_info") == null) {
            finish();
            return;
        }
        videoInfo = intent.getParcelableExtra("video_info");
        mImgCoverUrl = intent.getStringExtra("imgCoverUrl");
        mVideoView = (SuningVideoView) findViewById(R.id.svv);
        mVideoView.setVideoTitle(videoInfo.getVideoTitle());
        mVideoView.attachIn(this);
        mVideoView.setErrorText(getString(R.string.act_commodity_video_reload));
        mVideoView.setFullScreenEnable(false);
        mVideoView.setTitleLayoutEnable(true);
        mVideoView.showCoverImage(mImgCoverUrl);
        mVideoView.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView.setOnPreparedListener(new IPPMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Mute comes from the incoming VideoInfo and is applied again on every prepare,
                // not just the first.
                mVideoView.setMute(videoInfo.isMute());
                if (!mPrepared) {
                    mPrepared = true;
                    mVideoView.seekTo(videoInfo.getPlayProgress());
                }
                // The cover shown before playback stays until the player reports it is prepared.
                mVideoView.hideCoverImage();
            }
        });
        mVideoView.setOnCompletionListener(new IPPMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion() {
                if (mVideoView != null) {
                    // On completion the cover goes back over the last frame.
                    mVideoView.showCoverImage(mImgCoverUrl);
                }
            }
        });
        mVideoView.setVideoPath(videoInfo.getVideoPath());
        // Playback resumes automatically only if the caller's info says it was playing; otherwise
        // the page waits behind the cover.
        if (videoInfo.isPlaying()) {
            mVideoView.startPlay();
        }
        mImgFlowFree = (ImageView) findViewById(R.id.img_video_free_flow_vertical);
        showFreeFlow();
        registerFreeReceiver();
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK. The video_info extra is read from the view rather than
        // the launching Intent, and is absent when the page closed before the view was bound.
        Intent intent = new Intent();
        if (mVideoView != null) {
            intent.putExtra("video_info", mVideoView.getVideoInfo());
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFreeFlowReceiver != null && mReceiverRegistered) {
            unregisterReceiver(mFreeFlowReceiver);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "";
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    private BroadcastReceiver mFreeFlowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FREE_FLOW_ACTION.equals(intent.getAction())) {
                showFreeFlow();
            }
        }
    };

    /**
     * 注册广播
     */
    private void registerFreeReceiver() {
        IntentFilter freeFilter = new IntentFilter();
        freeFilter.addAction(FREE_FLOW_ACTION);
        registerReceiver(mFreeFlowReceiver, freeFilter);
        mReceiverRegistered = true;
    }

    /**
     * 免流提示及图标显示
     */
    private void showFreeFlow() {
        // The icon and toast appear only for a non-local video whose stored flag reads "0". The
        // default "1" hides the icon when the preference is unset, and a path like "/sdcard/a.mp4"
        // hides it whatever the flag holds.
        if (!isLocalVideo() && "0".equals(SuningSP.getInstance().getPreferencesVal(FREE_FLOW_FLAG_SP, "1"))) {
            SuningToaster.showMessage(SuningVerticalVideoActivity.this, R.string.cpt_free_flow_tip);
            mImgFlowFree.setVisibility(View.VISIBLE);
        } else {
            mImgFlowFree.setVisibility(View.GONE);
        }
    }

    /**
     * 判断播放视频是否本地
     */
    private boolean isLocalVideo() {
        // A path counts as local only when it is non-empty and starts with "/"; a null path or a
        // path beginning "http" gives false.
        return videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoPath()) && videoInfo.getVideoPath().startsWith("/");
    }
}
