/*
 * Runs the platform android.media.MediaPlayer behind the SDK interface. Most command methods call
 * the engine first and then record the play state under mMediaPlayerLock. Each engine callback
 * becomes a message that mEventHandler dispatches; the handler checks the state before it invokes
 * a listener with the facade. Because the state is read at dispatch time, events still queued when
 * stop, release or an error occur are dropped. A start position given to prepareAsyncWithStartPos
 * waits in mPendingStartPosMs until the engine's prepared callback, which seeks there once before
 * reporting preparation.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The SDK player. Its native engine is not available here, so the engine is the platform player;
 * the engine's events are turned into the SDK's event messages (1 prepared, 2 error, 3 info,
 * 4 buffering, 5 completion, 6 seek complete, 7 video size) and delivered by mEventHandler on the
 * given looper. Play states: 0 idle, 1 initialized, 2 preparing, 3 prepared, 4 started, 6 paused,
 * 7 completed, 5 stopped, 8 released, 9 error.
 */
public class SLKMediaPlayer implements MediaPlayerInterface {
  /**
   * Guards currentPlayState and the stored video size, which command methods, engine callbacks and
   * the event handler all write.
   */
  final Lock mMediaPlayerLock = new ReentrantLock();
  /**
   * Starts idle (0). Only setState, the handler's prepared and error cases and the completion
   * callback change it.
   */
  int currentPlayState = 0;
  /**
   * The facade this engine belongs to; every listener receives it instead of this object.
   */
  final MediaPlayer mMediaPlayer;
  int mVideoWidth;
  int mVideoHeight;
  private boolean mScreenOnWhilePlaying;
  private boolean mStayAwake;
  /**
   * One platform player serves this object for its whole life. release frees it, and reset returns
   * it to idle for reuse.
   */
  private final android.media.MediaPlayer mEngine = new android.media.MediaPlayer();
  /**
   * Volatile so the prepared callback sees the value written by prepareAsyncWithStartPos even when
   * the two run on different threads; 0 means no seek.
   */
  private volatile int mPendingStartPosMs;

  /**
   * Each listener is read at dispatch time, so a listener set after an event is queued but before
   * the event is handled still receives it; when the field is null, the event is dropped.
   */
  MediaPlayer.OnPreparedListener mOnPreparedListener;
  MediaPlayer.OnErrorListener mOnErrorListener;
  MediaPlayer.OnInfoListener mOnInfoListener;
  MediaPlayer.OnCompletionListener mOnCompletionListener;
  MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
  MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
  MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
  MediaPlayer.OnTimedTextListener mOnTimedTextListener;

  private final Handler mEventHandler;

  public SLKMediaPlayer(MediaPlayer mediaPlayer, Looper looper) {
    mMediaPlayer = mediaPlayer;
    // Messages are handled one at a time in the order they were posted, so listeners see events in
    // the engine's order.
    mEventHandler = new Handler(looper) {
      /**
       * Runs on the given looper, so listener callbacks arrive on that looper's thread.
       */
      public void handleMessage(Message message)
      {
        // Info messages 8000 and 8001 are delivered regardless of the play state
        if ((message.what != 3) || ((message.arg1 != 8000) && (message.arg1 != 8001)))
        {
          // In play state 5, 8 or 9 every message is dropped except info 8000 and 8001. State 9 is set
          // by the error case below.
          SLKMediaPlayer.this.mMediaPlayerLock.lock();
          if ((SLKMediaPlayer.this.currentPlayState == 5) || (SLKMediaPlayer.this.currentPlayState == 9) || (SLKMediaPlayer.this.currentPlayState == 8))
          {
            SLKMediaPlayer.this.mMediaPlayerLock.unlock();
            return;
          }
          SLKMediaPlayer.this.mMediaPlayerLock.unlock();
        }
        switch (message.what)
        {
        // State 3 is set before the listener runs, so the listener already sees the prepared state.
        case 1:
          SLKMediaPlayer.this.mMediaPlayerLock.lock();
          SLKMediaPlayer.this.currentPlayState = 3;
          SLKMediaPlayer.this.mMediaPlayerLock.unlock();
          if (SLKMediaPlayer.this.mOnPreparedListener != null) {
            SLKMediaPlayer.this.mOnPreparedListener.onPrepared(SLKMediaPlayer.this.mMediaPlayer);
          }
          break;
        // State 9 blocks later messages except info 8000 and 8001. The device is no longer kept awake.
        case 2:
          SLKMediaPlayer.this.mMediaPlayerLock.lock();
          SLKMediaPlayer.this.currentPlayState = 9;
          SLKMediaPlayer.this.stayAwake(false);
          SLKMediaPlayer.this.mMediaPlayerLock.unlock();
          if (SLKMediaPlayer.this.mOnErrorListener != null) {
            SLKMediaPlayer.this.mOnErrorListener.onError(SLKMediaPlayer.this.mMediaPlayer, message.arg1, message.arg2);
          }
          break;
        case 3:
          // Info 402 is also reported as 505 with the same arg2, ahead of the 402 itself.
          if ((message.arg1 == 402) && (SLKMediaPlayer.this.mOnInfoListener != null)) {
            SLKMediaPlayer.this.mOnInfoListener.onInfo(SLKMediaPlayer.this.mMediaPlayer, 505, message.arg2);
          }
          if (SLKMediaPlayer.this.mOnInfoListener != null) {
            SLKMediaPlayer.this.mOnInfoListener.onInfo(SLKMediaPlayer.this.mMediaPlayer, message.arg1, message.arg2);
          }
          break;
        case 4:
          if (SLKMediaPlayer.this.mOnBufferingUpdateListener != null) {
            SLKMediaPlayer.this.mOnBufferingUpdateListener.onBufferingUpdate(SLKMediaPlayer.this.mMediaPlayer, message.arg1);
          }
          break;
        case 5:
          if (SLKMediaPlayer.this.mOnCompletionListener != null) {
            SLKMediaPlayer.this.mOnCompletionListener.onCompletion(SLKMediaPlayer.this.mMediaPlayer);
          }
          break;
        case 6:
          if (SLKMediaPlayer.this.mOnSeekCompleteListener != null) {
            SLKMediaPlayer.this.mOnSeekCompleteListener.onSeekComplete(SLKMediaPlayer.this.mMediaPlayer);
          }
          break;
        case 7:
          // The size is stored under the lock before the listener is told.
          SLKMediaPlayer.this.mMediaPlayerLock.lock();
          SLKMediaPlayer.this.mVideoWidth = message.arg1;
          SLKMediaPlayer.this.mVideoHeight = message.arg2;
          SLKMediaPlayer.this.mMediaPlayerLock.unlock();
          if (SLKMediaPlayer.this.mOnVideoSizeChangedListener != null) {
            SLKMediaPlayer.this.mOnVideoSizeChangedListener.onVideoSizeChanged(SLKMediaPlayer.this.mMediaPlayer, message.arg1, message.arg2);
          }
          break;
        default:
          break;
        }
      }
    };
    // Consumes the pending start position exactly once. For prepareAsyncWithStartPos(5000), it
    // reads 5000, clears the field to 0, seeks the engine to 5000 and then posts the prepared
    // message. The seek reaches the listener as a separate seek-complete event.
    mEngine.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
      public void onPrepared(android.media.MediaPlayer mp) {
        int startPosMs = mPendingStartPosMs;
        mPendingStartPosMs = 0;
        if (startPosMs > 0) {
          mp.seekTo(startPosMs);
        }
        post(1, 0, 0);
      }
    });
    // Returning true marks the error as handled, so the platform player does not follow it with
    // its own completion callback; the listener hears of the error only through message 2.
    mEngine.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
      public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        post(2, what, extra);
        return true;
      }
    });
    // what and extra travel as arg1 and arg2, which the handler's info case passes on unchanged.
    mEngine.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
      public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        post(3, what, extra);
        return true;
      }
    });
    mEngine.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
      public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
        post(4, percent, 0);
      }
    });
    // State 7 is recorded here, before message 5 is queued, so isPlaying turns false at once.
    // State 7 is not among the states the handler filters, so the completion message is still
    // delivered.
    mEngine.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
      public void onCompletion(android.media.MediaPlayer mp) {
        mMediaPlayerLock.lock();
        currentPlayState = 7;
        mMediaPlayerLock.unlock();
        post(5, 0, 0);
      }
    });
    mEngine.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
      public void onSeekComplete(android.media.MediaPlayer mp) {
        post(6, 0, 0);
      }
    });
    mEngine.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
      public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
        post(7, width, height);
      }
    });
  }

  /**
   * obtainMessage takes a pooled Message and sendMessage appends it to the handler's queue, so
   * events reach handleMessage in the order they were posted.
   */
  private void post(int what, int arg1, int arg2) {
    mEventHandler.sendMessage(mEventHandler.obtainMessage(what, arg1, arg2));
  }

  /**
   * Command methods write the state through here so that each write holds mMediaPlayerLock.
   */
  private void setState(int state) {
    mMediaPlayerLock.lock();
    currentPlayState = state;
    mMediaPlayerLock.unlock();
  }

  /**
   * Keeps the device awake only when the caller asks and setScreenOnWhilePlaying(true) has been
   * called; stayAwake(true) with the flag false leaves mStayAwake false.
   */
  void stayAwake(boolean awake) {
    mStayAwake = awake && mScreenOnWhilePlaying;
  }

  /**
   * The state moves to 1 only after the engine accepts the path; if the engine throws, the state
   * stays as it was.
   */
  public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
    mEngine.setDataSource(path);
    setState(1);
  }

  public void setDataSource(Context context, String path, int type, int dataCacheTimeMs, Map<String, String> headers)
      throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
    // The path is parsed as a Uri and passed with the headers to the engine, which uses the
    // context to open it.
    mEngine.setDataSource(context, Uri.parse(path), headers);
    setState(1);
  }

  public void setDataSource(String path, int type, int dataCacheTimeMs, int bufferingEndTimeMs)
      throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
    setDataSource(path);
  }

  /** Only the first source is played. */
  public void setMultiDataSource(MediaSource[] mediaSources, int type)
      throws IllegalStateException, IOException, IllegalArgumentException, SecurityException {
    // A null or empty array is rejected with IllegalArgumentException before the engine or the
    // state is touched.
    if (mediaSources == null || mediaSources.length == 0) {
      throw new IllegalArgumentException("no media source");
    }
    setDataSource(mediaSources[0].url);
  }

  public void setDisplay(SurfaceHolder surfaceHolder) {
    mEngine.setDisplay(surfaceHolder);
  }

  public void setSurface(Surface surface) {
    mEngine.setSurface(surface);
  }

  public void resizeDisplay(SurfaceHolder surfaceHolder) {
    mEngine.setDisplay(surfaceHolder);
  }

  public void resizeSurface(Surface surface) {
    mEngine.setSurface(surface);
  }

  public void prepareAsync() throws IllegalStateException {
    // State 2 is set before the engine starts preparing, so a prepared message handled quickly
    // cannot have its state 3 overwritten by this write.
    setState(2);
    mEngine.prepareAsync();
  }

  public void prepareAsyncWithStartPos(int startPosMs) throws IllegalStateException {
    // A zero or negative position is stored as 0, which the prepared callback treats as no seek:
    // -200 becomes 0, and 1500 stays 1500.
    mPendingStartPosMs = startPosMs > 0 ? startPosMs : 0;
    prepareAsync();
  }

  public void prepareAsyncWithStartPos(int startPosMs, boolean isAccurateSeek) throws IllegalStateException {
    prepareAsyncWithStartPos(startPosMs);
  }

  /**
   * The engine call comes first, so if it throws, the state and the wake request stay unchanged;
   * pause and stop follow the same order.
   */
  public void start() throws IllegalStateException {
    mEngine.start();
    setState(4);
    stayAwake(true);
  }

  public void pause() throws IllegalStateException {
    mEngine.pause();
    setState(6);
    stayAwake(false);
  }

  public void stop() throws IllegalStateException {
    mEngine.stop();
    setState(5);
    stayAwake(false);
  }

  public void stop(boolean blackDisplay) throws IllegalStateException {
    stop();
  }

  /**
   * Seeking leaves the play state as it is; completion comes back as message 6.
   */
  public void seekTo(int msec) throws IllegalStateException {
    mEngine.seekTo(msec);
  }

  public void seekTo(int msec, boolean isAccurateSeek) throws IllegalStateException {
    mEngine.seekTo(msec);
  }

  public void seekToSource(int sourceIndex) throws IllegalStateException {
  }

  public void release() {
    // State 8 is set first, so the handler drops any message it checks from then on. All queued
    // messages are removed next, and the engine is released last.
    setState(8);
    stayAwake(false);
    mEventHandler.removeCallbacksAndMessages(null);
    mEngine.release();
  }

  public void reset() {
    // Clearing the pending position keeps a later plain prepareAsync from seeking. The state
    // returns to 0 once the engine has reset, and the stored video size is kept.
    mPendingStartPosMs = 0;
    mEngine.reset();
    setState(0);
  }

  public int getCurrentPosition() {
    return mEngine.getCurrentPosition();
  }

  public int getDuration() {
    return mEngine.getDuration();
  }

  /**
   * Returns the width stored by the last size message; it is 0 until one arrives, and reset does
   * not clear it.
   */
  public int getVideoWidth() {
    return mVideoWidth;
  }

  public int getVideoHeight() {
    return mVideoHeight;
  }

  /**
   * Reads the tracked state, not the engine: the result is true only while the last recorded state
   * is 4, which only start sets.
   */
  public boolean isPlaying() {
    return currentPlayState == 4;
  }

  public long getDownLoadSize() {
    return 0L;
  }

  public void setScreenOnWhilePlaying(boolean screenOn) {
    mScreenOnWhilePlaying = screenOn;
  }

  public void setLooping(boolean looping) {
    mEngine.setLooping(looping);
  }

  /**
   * The one volume is applied to both the left and the right channel.
   */
  public void setVolume(float volume) {
    mEngine.setVolume(volume, volume);
  }

  public void setPlayRate(float playRate) {
  }

  public void setVariablePlayRateOn(boolean on) {
  }

  public void setVideoScalingMode(int mode) {
  }

  public void setVideoScaleRate(float scaleRate) {
  }

  public void setVideoRotationMode(int mode) {
  }

  public void setGPUImageFilter(int filterType, String filterDir) {
  }

  public void enableRender(boolean isEnabled) throws IllegalStateException {
  }

  public void grabDisplayShot(String shotPath) {
  }

  public void preLoadDataSource(String url, int startTime) {
  }

  public void preSeek(int from, int to) {
  }

  public void seamlessSwitchStream(String url) {
  }

  public void backWardRecordAsync(String recordPath) throws IllegalStateException {
  }

  public void backWardForWardRecordStart() throws IllegalStateException {
  }

  public void backWardForWardRecordEndAsync(String recordPath) throws IllegalStateException {
  }

  public void accurateRecordStart(String publishUrl) {
  }

  public void accurateRecordStart(String publishUrl, boolean hasVideo, boolean hasAudio, int width, int height, int bitrate,
                                  int fps, int maxKeyFrameInterval) {
  }

  public void accurateRecordInputVideoFrame(byte[] data, int width, int height, int rotation, int rawType) {
  }

  public void accurateRecordStop(boolean isCancel) {
  }

  public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
    mOnPreparedListener = listener;
  }

  public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    mOnErrorListener = listener;
  }

  public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    mOnInfoListener = listener;
  }

  public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    mOnCompletionListener = listener;
  }

  public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
    mOnBufferingUpdateListener = listener;
  }

  public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
    mOnSeekCompleteListener = listener;
  }

  public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
    mOnVideoSizeChangedListener = listener;
  }

  public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener listener) {
    mOnTimedTextListener = listener;
  }
}
