// Stand-in for the PPTV player SDK's listener adapter (com.zalnera.player, not available): every
// callback does nothing until overridden.
package com.zalnera.player;

import com.zalnera.videoplayer.BasePlayerStatusListener;

import java.util.Map;

public abstract class PPTVPlayerStatusListener implements BasePlayerStatusListener {
    @Override
    public void onAdCountDown(int seconds) {
    }

    @Override
    public void onAdError(int what, int extra) {
    }

    @Override
    public void onAdFinished() {
    }

    @Override
    public void onPlayInfoErrorCode(String code, String message) {
    }

    @Override
    public void onAdLoading() {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onAdSizeChanged(int width, int height) {
    }

    @Override
    public void onAdWebViewVisibleChanged(int visibility) {
    }

    @Override
    public void changFtStart(int ft) {
    }

    @Override
    public void changFtEnd(int ft) {
    }

    @Override
    public void onVideoLoop() {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onBufferStart() {
    }

    @Override
    public void onBufferEnd() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(int what, int errType, int errNo) {
    }

    @Override
    public void onLoading(boolean start) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onProgressUpdate(int position, int duration) {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onPauseAdView() {
    }

    @Override
    public void onPauseAdFinished() {
    }

    @Override
    public void onAdHasLink(boolean hasLink) {
    }

    @Override
    public void onAdClick(String url, int type) {
    }

    @Override
    public void onGetFirstKeyFrame(int time) {
    }

    @Override
    public void onResolutionChanged(int ft) {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onStoped() {
    }

    @Override
    public void onSeekStartFromUser() {
    }

    @Override
    public void onSeekComplete(int oldPosition, int newPosition) {
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onSubmitPeerLog(String log) {
    }

    @Override
    public void onStatisticInfo(Map<String, String> info, Map<String, String> ext, int type) {
    }

}
