/*
 * Wraps a player in a SurfaceView: initialize builds a MediaPlayer, hooks seven private listeners
 * to it and gives it the surface holder if one exists, and the playback methods pass straight
 * through to it. The SurfaceHolder callbacks record the holder as it is created and destroyed and
 * attach or detach it from any current player, so the surface and the player can appear in either
 * order. Each player event is forwarded to the VideoViewListener when one is set; the size event
 * also records the video size under mLock and turns rendering on.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Video view on a SurfaceView: owns a MediaPlayer, shows it on the view's surface and relays the
 * player's events to the VideoViewListener.
 */
public class GLVideoView extends SurfaceView implements SurfaceHolder.Callback {
  VideoViewListener mVideoViewListener;
  /**
   * Guards mVideoWidth and mVideoHeight, which the size-changed callback writes.
   */
  final Lock mLock = new ReentrantLock();
  int mVideoWidth;
  int mVideoHeight;
  MediaPlayer mMediaPlayer;
  /**
   * Holder of the live surface, or null while none exists; set in surfaceCreated, cleared in
   * surfaceDestroyed, and read by initialize to attach a player made after the surface.
   */
  private SurfaceHolder mSurfaceHolder;

  private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
    public void onPrepared(MediaPlayer mediaPlayer)
    {
      if (GLVideoView.this.mVideoViewListener != null) {
        GLVideoView.this.mVideoViewListener.onPrepared();
      }
    }
  };

  private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
      if (GLVideoView.this.mVideoViewListener != null) {
        GLVideoView.this.mVideoViewListener.onError(what, extra);
      }
      return true;
    }
  };

  private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra)
    {
      if (GLVideoView.this.mVideoViewListener != null) {
        GLVideoView.this.mVideoViewListener.onInfo(what, extra);
      }
      return true;
    }
  };

  private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
    public void onCompletion(MediaPlayer mediaPlayer)
    {
      if (GLVideoView.this.mVideoViewListener != null) {
        GLVideoView.this.mVideoViewListener.onCompletion();
      }
    }
  };

  private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height)
    {
      if (GLVideoView.this.mVideoViewListener != null)
      {
        GLVideoView.this.mVideoViewListener.onVideoSizeChanged(width, height);
      }
      GLVideoView.this.mLock.lock();
      GLVideoView.this.mVideoWidth = width;
      GLVideoView.this.mVideoHeight = height;
      GLVideoView.this.mLock.unlock();
      // Rendering is switched on only once the player has reported a video size.
      GLVideoView.this.mMediaPlayer.enableRender(true);
    }
  };

  private final MediaPlayer.OnBufferingUpdateListener mBufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent)
    {
      if (GLVideoView.this.mVideoViewListener != null) {
        GLVideoView.this.mVideoViewListener.onBufferingUpdate(percent);
      }
    }
  };

  private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
    public void onSeekComplete(MediaPlayer mediaPlayer)
    {
      if (GLVideoView.this.mVideoViewListener != null) {
        GLVideoView.this.mVideoViewListener.OnSeekComplete();
      }
    }
  };

  public GLVideoView(Context context) {
    super(context);
    getHolder().addCallback(this);
  }

  public GLVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    getHolder().addCallback(this);
  }

  public void setVideoViewListener(VideoViewListener listener) {
    mVideoViewListener = listener;
  }

  public void initialize(boolean useSystemPlayer) {
    // Frees any earlier player first, so each call leaves one player with fresh listeners.
    release();
    mMediaPlayer = new MediaPlayer(useSystemPlayer);
    mMediaPlayer.setOnPreparedListener(mPreparedListener);
    mMediaPlayer.setOnErrorListener(mErrorListener);
    mMediaPlayer.setOnInfoListener(mInfoListener);
    mMediaPlayer.setOnCompletionListener(mCompletionListener);
    mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
    mMediaPlayer.setOnBufferingUpdateListener(mBufferingListener);
    mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
    // The surface may already exist when the player is made; without this the new player would
    // have no display until the next surfaceCreated.
    if (mSurfaceHolder != null) {
      mMediaPlayer.setDisplay(mSurfaceHolder);
    }
  }

  public void setDataSource(String path) throws IOException {
    if (mMediaPlayer == null) {
      // Makes a player on first use, with useSystemPlayer false.
      initialize(false);
    }
    mMediaPlayer.setDataSource(path);
  }

  public void prepareAsync() {
    mMediaPlayer.prepareAsync();
  }

  public void start() {
    mMediaPlayer.start();
  }

  public void pause() {
    mMediaPlayer.pause();
  }

  public void seekTo(int msec) {
    mMediaPlayer.seekTo(msec);
  }

  public void stop() {
    mMediaPlayer.stop();
  }

  public int getCurrentPosition() {
    // Returns 0 when there is no player, e.g. before setDataSource or after release; getDuration
    // and isPlaying do the same with 0 and false.
    return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
  }

  public int getDuration() {
    return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
  }

  public boolean isPlaying() {
    return mMediaPlayer != null && mMediaPlayer.isPlaying();
  }

  public void release() {
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
      // Nulling the field lets a later setDataSource or initialize build a fresh player instead of
      // reusing a released one.
      mMediaPlayer = null;
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    mSurfaceHolder = holder;
    if (mMediaPlayer != null) {
      mMediaPlayer.setDisplay(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Clearing the holder keeps a later initialize from attaching a destroyed surface, and the
    // current player is detached from it at once.
    mSurfaceHolder = null;
    if (mMediaPlayer != null) {
      mMediaPlayer.setDisplay(null);
    }
  }
}
