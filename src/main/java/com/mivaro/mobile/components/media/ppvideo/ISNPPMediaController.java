/*
 * Lets the video component show, hide and query its controller overlay, and learn when its
 * visibility changes.
 */
package com.mivaro.mobile.components.media.ppvideo;

/**
 * The video component's controller overlay.
 */
public interface ISNPPMediaController {

    interface OnVisibleChangedListener {
        void onVisibleChanged(boolean visible);
    }

    void show();

    void hide();

    boolean isShowing();

    void setOnVisibleChangedListener(OnVisibleChangedListener listener);
}
