/*
 * Adapts the platform android.media.MediaPlayer to the MediaPlayerInterface contract by
 * subclassing it and passing the supported calls to the superclass. Each listener setter stores
 * the caller's listener in a field and registers a private platform listener that relays the
 * callback. The relay swaps the platform player argument for the MediaPlayer given to the
 * constructor. Features the platform player lacks are empty methods or return zero. Extra
 * arguments such as start positions, accurate-seek flags, source types and cache times are
 * accepted but ignored.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class SystemMediaPlayer
  extends android.media.MediaPlayer
  implements MediaPlayerInterface
{
  /**
   * Player handed to every relayed callback in place of this platform instance, so callers see
   * their own player object; it is whatever the constructor received, including null.
   */
  MediaPlayer mMediaPlayer;
  /**
   * Each caller listener stays null until its setter runs, and the matching relay checks for null,
   * so a callback that arrives with no listener set is dropped.
   */
  MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
  MediaPlayer.OnCompletionListener mOnCompletionListener = null;
  MediaPlayer.OnErrorListener mOnErrorListener = null;
  MediaPlayer.OnInfoListener mOnInfoListener = null;
  MediaPlayer.OnPreparedListener mOnPreparedListener = null;
  MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;
  MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
  /**
   * Relays ignore the platform mp argument and report mMediaPlayer instead, passing the percent,
   * what/extra or width/height values through unchanged.
   */
  private android.media.MediaPlayer.OnBufferingUpdateListener mSystemOnBufferingUpdateListener = new android.media.MediaPlayer.OnBufferingUpdateListener() {
    public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
      if (mOnBufferingUpdateListener != null) {
        mOnBufferingUpdateListener.onBufferingUpdate(mMediaPlayer, percent);
      }
    }
  };
  private android.media.MediaPlayer.OnCompletionListener mSystemCompletionListener = new android.media.MediaPlayer.OnCompletionListener() {
    public void onCompletion(android.media.MediaPlayer mp) {
      if (mOnCompletionListener != null) {
        mOnCompletionListener.onCompletion(mMediaPlayer);
      }
    }
  };
  private android.media.MediaPlayer.OnErrorListener mSystemErrorListener = new android.media.MediaPlayer.OnErrorListener() {
    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
      // With no error listener this returns false, which the platform treats as an unhandled
      // error.
      return mOnErrorListener != null && mOnErrorListener.onError(mMediaPlayer, what, extra);
    }
  };
  private android.media.MediaPlayer.OnInfoListener mSystemOnInfoListener = new android.media.MediaPlayer.OnInfoListener() {
    public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
      // With no info listener this returns false, so the info event counts as unhandled.
      return mOnInfoListener != null && mOnInfoListener.onInfo(mMediaPlayer, what, extra);
    }
  };
  private android.media.MediaPlayer.OnPreparedListener mSystemOnPreparedListener = new android.media.MediaPlayer.OnPreparedListener() {
    public void onPrepared(android.media.MediaPlayer mp) {
      if (mOnPreparedListener != null) {
        mOnPreparedListener.onPrepared(mMediaPlayer);
      }
    }
  };
  private android.media.MediaPlayer.OnSeekCompleteListener mSystemOnSeekCompleteListener = new android.media.MediaPlayer.OnSeekCompleteListener() {
    public void onSeekComplete(android.media.MediaPlayer mp) {
      if (mOnSeekCompleteListener != null) {
        mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
      }
    }
  };
  private android.media.MediaPlayer.OnVideoSizeChangedListener mSystemOnVideoSizeChangedListener = new android.media.MediaPlayer.OnVideoSizeChangedListener() {
    public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
      if (mOnVideoSizeChangedListener != null) {
        mOnVideoSizeChangedListener.onVideoSizeChanged(mMediaPlayer, width, height);
      }
    }
  };
  
  /**
   * No listeners are registered here, so platform callbacks reach the caller only after the
   * matching setter has been called.
   */
  public SystemMediaPlayer(MediaPlayer mediaPlayer)
  {
    this.mMediaPlayer = mediaPlayer;
  }
  
  /**
   * This method and the other empty ones below have no platform counterpart and do nothing when
   * called.
   */
  public void accurateRecordInputVideoFrame(byte[] data, int width, int height, int rotation, int rawType) {}
  
  public void accurateRecordStart(String publishUrl) {}
  
  public void accurateRecordStart(String publishUrl, boolean hasVideo, boolean hasAudio, int width, int height, int bitrate, int fps, int maxKeyFrameInterval) {}
  
  public void accurateRecordStop(boolean isCancel) {}
  
  public void backWardForWardRecordEndAsync(String recordPath)
    throws IllegalStateException
  {}
  
  public void backWardForWardRecordStart()
    throws IllegalStateException
  {}
  
  public void backWardRecordAsync(String recordPath)
    throws IllegalStateException
  {}
  
  public void enableRender(boolean isEnabled)
    throws IllegalStateException
  {}
  
  /**
   * Always zero, because no download size is tracked.
   */
  public long getDownLoadSize()
  {
    return 0L;
  }
  
  public void grabDisplayShot(String shotPath) {}
  
  public void preLoadDataSource(String url, int startTime) {}
  
  public void preSeek(int from, int to) {}
  
  /**
   * The start position is ignored, so preparation starts from the platform's default position.
   */
  public void prepareAsyncWithStartPos(int startPosMs)
    throws IllegalStateException
  {
    super.prepareAsync();
  }
  
  /**
   * Both the start position and the accurate-seek flag are ignored.
   */
  public void prepareAsyncWithStartPos(int startPosMs, boolean isAccurateSeek)
    throws IllegalStateException
  {
    super.prepareAsync();
  }
  
  /**
   * The display is resized by reattaching the holder through setDisplay.
   */
  public void resizeDisplay(SurfaceHolder surfaceHolder)
  {
    super.setDisplay(surfaceHolder);
  }
  
  public void resizeSurface(Surface surface)
  {
    super.setSurface(surface);
  }
  
  public void seamlessSwitchStream(String url) {}
  
  public void seekTo(int msec)
    throws IllegalStateException
  {
    super.seekTo(msec);
  }
  
  /**
   * The accurate-seek flag is dropped, so this behaves exactly like seekTo(msec).
   */
  public void seekTo(int msec, boolean isAccurateSeek)
    throws IllegalStateException
  {
    super.seekTo(msec);
  }
  
  public void seekToSource(int sourceIndex)
    throws IllegalStateException
  {}
  
  /**
   * The path is parsed as a Uri so the context-based overload can send the headers; type and
   * dataCacheTimeMs are unused.
   */
  public void setDataSource(Context context, String path, int type, int dataCacheTimeMs, Map<String, String> headers)
    throws IllegalStateException, IOException, IllegalArgumentException, SecurityException
  {
    super.setDataSource(context, Uri.parse(path), headers);
  }
  
  /**
   * Only path is used and no headers are sent; type, cache time and buffering end time are
   * ignored.
   */
  public void setDataSource(String path, int type, int dataCacheTimeMs, int bufferingEndTimeMs)
    throws IllegalStateException, IOException, IllegalArgumentException, SecurityException
  {
    super.setDataSource(path);
  }
  
  public void setGPUImageFilter(int filterType, String filterDir) {}
  
  public void setLooping(boolean looping)
  {
    super.setLooping(looping);
  }
  
  /**
   * The media sources are ignored and no data source is set.
   */
  public void setMultiDataSource(MediaSource[] mediaSources, int type)
    throws IllegalStateException, IOException, IllegalArgumentException, SecurityException
  {}
  
  /**
   * The relay is registered on every call, so passing null clears the caller listener while the
   * relay stays installed and drops events.
   */
  public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener)
  {
    this.mOnBufferingUpdateListener = listener;
    super.setOnBufferingUpdateListener(this.mSystemOnBufferingUpdateListener);
  }
  
  public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
  {
    this.mOnCompletionListener = listener;
    super.setOnCompletionListener(this.mSystemCompletionListener);
  }
  
  public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
  {
    this.mOnErrorListener = listener;
    super.setOnErrorListener(this.mSystemErrorListener);
  }
  
  public void setOnInfoListener(MediaPlayer.OnInfoListener listener)
  {
    this.mOnInfoListener = listener;
    super.setOnInfoListener(this.mSystemOnInfoListener);
  }
  
  public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
  {
    this.mOnPreparedListener = listener;
    super.setOnPreparedListener(this.mSystemOnPreparedListener);
  }
  
  public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener)
  {
    this.mOnSeekCompleteListener = listener;
    super.setOnSeekCompleteListener(this.mSystemOnSeekCompleteListener);
  }
  
  /**
   * The listener is discarded, so no timed-text callbacks reach the caller.
   */
  public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener) {}
  
  public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener)
  {
    this.mOnVideoSizeChangedListener = listener;
    super.setOnVideoSizeChangedListener(this.mSystemOnVideoSizeChangedListener);
  }
  
  /**
   * PlaybackParams needs API level 23, so on older devices the rate change is skipped without any
   * error. allowDefaults leaves the unset fields at their defaults, and a playRate of 1.5f plays
   * at one and a half times normal speed.
   */
  public void setPlayRate(float playRate)
  {
    if (Build.VERSION.SDK_INT >= 23)
    {
      PlaybackParams params = new PlaybackParams().allowDefaults();
      params.setSpeed(playRate);
      super.setPlaybackParams(params);
    }
  }
  
  public void setVariablePlayRateOn(boolean on) {}
  
  public void setVideoRotationMode(int mode) {}
  
  public void setVideoScaleRate(float scaleRate) {}
  
  /**
   * Modes 1 and 2 are passed straight to the platform, which defines them as scale-to-fit and
   * scale-to-fit-with-cropping. Any other value, or an API level below 16, leaves the current
   * scaling mode unchanged.
   */
  public void setVideoScalingMode(int mode)
  {
    if (Build.VERSION.SDK_INT >= 16)
    {
      if (mode == 1) {
        super.setVideoScalingMode(1);
      } else if (mode == 2) {
        super.setVideoScalingMode(2);
      }
    }
  }
  
  /**
   * One gain is applied to both channels; for example, 0.5f sets both left and right to half
   * volume.
   */
  public void setVolume(float volume)
  {
    super.setVolume(volume, volume);
  }
  
  /**
   * The blackDisplay flag is ignored, and playback stops the same way whatever value is passed.
   */
  public void stop(boolean blackDisplay)
    throws IllegalStateException
  {
    super.stop();
  }
}
