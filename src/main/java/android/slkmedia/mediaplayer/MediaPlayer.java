/*
 * Forwards every playback, display and listener call to one MediaPlayerInterface chosen when the
 * object is built, so callers use one type whichever engine runs. The choice cannot change later
 * because player is final, so switching engines means building a new MediaPlayer. The facade
 * passes itself to the engine it creates, so that engine can name the facade in its callbacks.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Player facade: the SDK player (SLKMediaPlayer) by default, or the system player
 * (SystemMediaPlayer). Listeners receive this facade.
 */
public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    /**
     * The boolean result goes back to the engine; SLKMediaPlayer ignores it and always tells the
     * platform player the error was handled.
     */
    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnTimedTextListener {
        void onTimedText(MediaPlayer mp, String text);
    }

    /**
     * Set once in a constructor. Every method below delegates to it with the arguments unchanged,
     * so behaviour, thrown exceptions and callback threads are those of the chosen engine.
     */
    private final MediaPlayerInterface player;

    /**
     * The no-argument form picks the SDK player, the same as new MediaPlayer(false).
     */
    public MediaPlayer() {
        this(false);
    }

    public MediaPlayer(boolean useSystemPlayer) {
        if (useSystemPlayer) {
            // The system player is given no looper, unlike the SDK player below.
            player = new SystemMediaPlayer(this);
        } else {
            // Events go to the calling thread's looper when it has one, and otherwise to the main
            // looper. A player built on a thread that never called Looper.prepare therefore
            // delivers its listener calls on the main thread.
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            player = new SLKMediaPlayer(this, looper);
        }
    }

    /**
     * Gives direct access to the engine for calls the facade does not forward, such as
     * seekToSource or getDownLoadSize.
     */
    public MediaPlayerInterface getPlayer() {
        return player;
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDataSource(Context context, String path, int type, int dataCacheTimeMs, Map<String, String> headers)
            throws IOException {
        player.setDataSource(context, path, type, dataCacheTimeMs, headers);
    }

    public void setMultiDataSource(MediaSource[] sources, int type) throws IOException {
        player.setMultiDataSource(sources, type);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    /**
     * Starts preparing and asks the engine to begin at startPosMs milliseconds; SLKMediaPlayer
     * treats zero or less as the start of the media.
     */
    public void prepareAsyncWithStartPos(int startPosMs) {
        player.prepareAsyncWithStartPos(startPosMs);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void stop(boolean blackDisplay) {
        player.stop(blackDisplay);
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public void release() {
        player.release();
    }

    public void reset() {
        player.reset();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    public void setPlayRate(float rate) {
        player.setPlayRate(rate);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setVideoScalingMode(int mode) {
        player.setVideoScalingMode(mode);
    }

    public void setGPUImageFilter(int filterType, String filterDir) {
        player.setGPUImageFilter(filterType, filterDir);
    }

    public void enableRender(boolean enabled) {
        player.enableRender(enabled);
    }

    public void grabDisplayShot(String path) {
        player.grabDisplayShot(path);
    }

    /**
     * Each listener setter passes the listener straight to the engine, replacing any earlier one
     * of that kind.
     */
    public void setOnPreparedListener(OnPreparedListener l) {
        player.setOnPreparedListener(l);
    }

    public void setOnErrorListener(OnErrorListener l) {
        player.setOnErrorListener(l);
    }

    public void setOnInfoListener(OnInfoListener l) {
        player.setOnInfoListener(l);
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        player.setOnCompletionListener(l);
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener(l);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(l);
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener(l);
    }

    public void setOnTimedTextListener(OnTimedTextListener l) {
        player.setOnTimedTextListener(l);
    }
}
