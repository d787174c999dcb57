/*
 * Groups the callback interfaces of the video component, one per kind of event. The kinds are
 * preparation, completion, errors, start, progress, buffering, status changes and statistics. None
 * of them holds state.
 */
package com.mivaro.mobile.components.media.ppvideo;

import java.util.Map;

/**
 * Listeners of the video component.
 */
public interface IPPMediaPlayer {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        /**
         * what and extra are two integer codes given as they come; no meaning for them is defined
         * here.
         */
        void onError(int what, int extra);
    }

    interface OnStartedListener {
        void onStarted();
    }

    /** Position in seconds. */
    interface OnVideoProgressChangeListener {
        void onProgressChanged(int position);
    }

    interface OnBufferListener {
        void onBufferStart();

        void onBufferEnd();

        void onBufferingUpdate(int percent);
    }

    /** 1 idle, 2 error, 3 paused by user, 4 playing, 5 completed. */
    interface OnVideoStatusChangeListener {
        void onVideoStatusChanged(int status);
    }

    interface OnStatisticInfoListener {
        void onStatisticInfo(Map<String, String> info, Map<String, String> ext, int type);
    }
}
