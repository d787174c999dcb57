/*
 * Declares the operations both engines provide, so MediaPlayer can hold either one behind a single
 * field. The calls fall into source setup, display binding, preparing and playback control,
 * position and size queries, playback tuning, recording and listener registration. The engine
 * backed by the platform player lets the platform's IllegalStateException pass through, for
 * example when prepareAsync comes before a data source is set.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Common surface of the system player (SystemMediaPlayer) and the SDK player (SLKMediaPlayer).
 */
public interface MediaPlayerInterface {

    /**
     * SLKMediaPlayer hands the path to the platform player, which throws IOException for a source
     * it cannot open.
     */
    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, String path, int type, int dataCacheTimeMs, Map<String, String> headers)
            throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    void setDataSource(String path, int type, int dataCacheTimeMs, int bufferingEndTimeMs)
            throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    /**
     * Takes an ordered array of sources; SLKMediaPlayer rejects a null or empty array with
     * IllegalArgumentException.
     */
    void setMultiDataSource(MediaSource[] mediaSources, int type)
            throws IllegalStateException, IOException, IllegalArgumentException, SecurityException;

    void setDisplay(SurfaceHolder surfaceHolder);

    void setSurface(Surface surface);

    /**
     * In SLKMediaPlayer, resizeDisplay and resizeSurface make the same engine calls as setDisplay
     * and setSurface.
     */
    void resizeDisplay(SurfaceHolder surfaceHolder);

    void resizeSurface(Surface surface);

    void prepareAsync() throws IllegalStateException;

    /**
     * startPosMs is a position in milliseconds where playback should begin once preparation ends.
     */
    void prepareAsyncWithStartPos(int startPosMs) throws IllegalStateException;

    void prepareAsyncWithStartPos(int startPosMs, boolean isAccurateSeek) throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void stop(boolean blackDisplay) throws IllegalStateException;

    /**
     * Seeks are asynchronous; in SLKMediaPlayer, completion is reported through
     * OnSeekCompleteListener.
     */
    void seekTo(int msec) throws IllegalStateException;

    void seekTo(int msec, boolean isAccurateSeek) throws IllegalStateException;

    void seekToSource(int sourceIndex) throws IllegalStateException;

    void release();

    void reset();

    /**
     * Positions and durations are in milliseconds, matching seekTo.
     */
    int getCurrentPosition();

    int getDuration();

    /**
     * In SLKMediaPlayer, the size is the one from the last size-change event, and 0 before the
     * first one.
     */
    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    long getDownLoadSize();

    void setScreenOnWhilePlaying(boolean screenOn);

    void setLooping(boolean looping);

    void setVolume(float volume);

    void setPlayRate(float playRate);

    void setVariablePlayRateOn(boolean on);

    void setVideoScalingMode(int mode);

    void setVideoScaleRate(float scaleRate);

    void setVideoRotationMode(int mode);

    void setGPUImageFilter(int filterType, String filterDir);

    void enableRender(boolean isEnabled) throws IllegalStateException;

    void grabDisplayShot(String shotPath);

    void preLoadDataSource(String url, int startTime);

    void preSeek(int from, int to);

    void seamlessSwitchStream(String url);

    void backWardRecordAsync(String recordPath) throws IllegalStateException;

    void backWardForWardRecordStart() throws IllegalStateException;

    void backWardForWardRecordEndAsync(String recordPath) throws IllegalStateException;

    void accurateRecordStart(String publishUrl);

    void accurateRecordStart(String publishUrl, boolean hasVideo, boolean hasAudio, int width, int height, int bitrate,
                             int fps, int maxKeyFrameInterval);

    void accurateRecordInputVideoFrame(byte[] data, int width, int height, int rotation, int rawType);

    void accurateRecordStop(boolean isCancel);

    /**
     * Each setter replaces the earlier listener of its kind; events carry the MediaPlayer facade,
     * not the engine, as their first argument.
     */
    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnInfoListener(MediaPlayer.OnInfoListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener);

    void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener);
}
