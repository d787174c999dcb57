// Stand-in for the PPTV player SDK's status listener (com.zalnera.videoplayer, not available).
package com.zalnera.videoplayer;

import java.util.Map;

public interface BasePlayerStatusListener {
    void onAdCountDown(int seconds);

    void onAdError(int what, int extra);

    void onAdFinished();

    void onPlayInfoErrorCode(String code, String message);

    void onAdLoading();

    void onAdStarted();

    void onAdSizeChanged(int width, int height);

    void onAdWebViewVisibleChanged(int visibility);

    void changFtStart(int ft);

    void changFtEnd(int ft);

    void onVideoLoop();

    void onBufferingUpdate(int percent);

    void onBufferStart();

    void onBufferEnd();

    void onCompletion();

    void onError(int what, int errType, int errNo);

    void onLoading(boolean start);

    void onPrepared();

    /** 进度（秒） */
    void onProgressUpdate(int position, int duration);

    void onPaused();

    void onPauseAdView();

    void onPauseAdFinished();

    void onAdHasLink(boolean hasLink);

    void onAdClick(String url, int type);

    void onGetFirstKeyFrame(int time);

    void onResolutionChanged(int ft);

    void onStarted();

    void onStoped();

    void onSeekStartFromUser();

    /** 拖动完成（秒） */
    void onSeekComplete(int oldPosition, int newPosition);

    void onStatus(int status);

    void onSizeChanged(int width, int height);

    void onSubmitPeerLog(String log);

    void onStatisticInfo(Map<String, String> info, Map<String, String> ext, int type);
}
