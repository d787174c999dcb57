/*
 * Callback set for video player events: preparation, errors, info codes, completion, size changes,
 * buffering percentage and seek completion.
 */
package android.slkmedia.mediaplayer;

/**
 * Events of the video views (GLVideoView, JavaGLVideoTextureView).
 */
public interface VideoViewListener {
    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void OnSeekComplete();
}
