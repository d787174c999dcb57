/*
 * Plays video into a TextureView while a separate render thread runs a frame loop over state
 * guarded by mLock. The thread starts when the surface texture becomes available and stops on
 * release or when the texture is destroyed; between passes it waits on mCondition, which
 * setFilter, requestRender, the surface callbacks and stopRenderThread signal. Each pass attaches
 * the EGL state to the current output texture, opens the filter worker once, applies a pending
 * filter switch, draws, swaps and reports the time to the first drawn frame. The player decodes
 * into a Surface made from the same texture.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.slkmedia.mediaplayer.egl.EGL;
import android.slkmedia.mediaplayer.gpuimage.GPUImageRotationMode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Video view on a TextureView with its own render thread (EGL + filter chain). No GL driver is
 * available here, so the render stages keep their state and draw nothing; the player decodes
 * into the view's surface.
 */
public class JavaGLVideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
  /** Pixel buffer used to read frames back for shots. */
  static final class PixelBufferObject {
    boolean created = true;

    void destroyPixelBufferObject() {
      created = false;
    }
  }

  /** Off-screen frame buffer of the filter chain. */
  static final class FrameBufferObject {
    boolean created = true;

    void destroyFrameBufferObject() {
      created = false;
    }
  }

  VideoViewListener mVideoViewListener;
  final Lock mLock = new ReentrantLock();
  final Condition mCondition = mLock.newCondition();
  EGL mEGL;
  final PixelBufferObject mPbo = new PixelBufferObject();
  final FrameBufferObject mFbo = new FrameBufferObject();
  /**
   * Set under mLock by stopRenderThread and cleared by startRenderThread; the loop exits when it
   * sees it true.
   */
  boolean isBreakRenderThread;
  boolean isGPUImageWorkerOpened;
  /**
   * Set whenever the output texture arrives or goes away, so the loop detaches EGL from the old
   * texture before using the new one.
   */
  boolean isOutputSurfaceTextureUpdated;
  SurfaceTexture mOutputSurfaceTexture;
  boolean isSwitchFilter;
  int mFilterType;
  String mFilterDir;
  boolean got_first_video_frame;
  long prepare_begin_time;
  int rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
  MediaPlayer mMediaPlayer;
  private Thread mRenderThread;
  private boolean mGrabRequested;
  private int mFramesDrawn;

  private final Runnable mRenderLoop = new Runnable() {
    public void run()
    {
      // EGL is created on the render thread only if none is left over; shutdown nulls it, so each
      // restart initializes it again.
      if (JavaGLVideoTextureView.this.mEGL == null)
      {
        JavaGLVideoTextureView.this.mEGL = new EGL();
        JavaGLVideoTextureView.this.mEGL.Egl_Initialize();
      }
      for (;;)
      {
        // The lock is held through the whole pass, drawing included, and is released only while
        // awaiting, after the pass, or on shutdown.
        JavaGLVideoTextureView.this.mLock.lock();
        if (JavaGLVideoTextureView.this.isBreakRenderThread)
        {
          // Unlocks first, then frees the buffers, closes the worker if it is open and terminates
          // EGL before the thread ends.
          JavaGLVideoTextureView.this.mLock.unlock();
          JavaGLVideoTextureView.this.mPbo.destroyPixelBufferObject();
          JavaGLVideoTextureView.this.mFbo.destroyFrameBufferObject();
          if (JavaGLVideoTextureView.this.isGPUImageWorkerOpened)
          {
            JavaGLVideoTextureView.this.closeGPUImageWorker();
            JavaGLVideoTextureView.this.isGPUImageWorkerOpened = false;
            Log.d("JavaGLVideoTextureView", "closeGPUImageWorker");
          }
          if (JavaGLVideoTextureView.this.mEGL != null)
          {
            JavaGLVideoTextureView.this.mEGL.Egl_Terminate();
            JavaGLVideoTextureView.this.mEGL = null;
          }
          return;
        }
        if (JavaGLVideoTextureView.this.isOutputSurfaceTextureUpdated)
        {
          if (JavaGLVideoTextureView.this.mEGL != null) {
            JavaGLVideoTextureView.this.mEGL.Egl_DetachFromSurfaceTexture();
          }
          JavaGLVideoTextureView.this.isOutputSurfaceTextureUpdated = false;
        }
        // No output surface yet: wait to be signalled, then check again
        if (JavaGLVideoTextureView.this.mOutputSurfaceTexture == null)
        {
          try
          {
            JavaGLVideoTextureView.this.mCondition.await();
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
          JavaGLVideoTextureView.this.mLock.unlock();
          continue;
        }
        // mEGL is non-null here, since the loop created it at the top and only the shutdown path
        // nulls it.
        JavaGLVideoTextureView.this.mEGL.Egl_AttachToSurfaceTexture(JavaGLVideoTextureView.this.mOutputSurfaceTexture);
        if (!JavaGLVideoTextureView.this.isGPUImageWorkerOpened)
        {
          JavaGLVideoTextureView.this.openGPUImageWorker();
          JavaGLVideoTextureView.this.isGPUImageWorkerOpened = true;
          Log.d("JavaGLVideoTextureView", "openGPUImageWorker");
        }
        // Clearing the flag makes each request switch once; several setFilter calls between passes
        // collapse into one switch with the latest type and dir.
        if (JavaGLVideoTextureView.this.isSwitchFilter)
        {
          JavaGLVideoTextureView.this.isSwitchFilter = false;
          JavaGLVideoTextureView.this.switchFilter(JavaGLVideoTextureView.this.mFilterType, JavaGLVideoTextureView.this.mFilterDir);
          Log.d("JavaGLVideoTextureView", "Switch Filter");
        }
        boolean drewFrame = JavaGLVideoTextureView.this.onDrawFrame();
        if (JavaGLVideoTextureView.this.mEGL != null)
        {
          JavaGLVideoTextureView.this.mEGL.Egl_SwapBuffers();
          // The first-frame report fires once per prepareAsync, which clears
          // got_first_video_frame.
          if ((drewFrame) && (!JavaGLVideoTextureView.this.got_first_video_frame))
          {
            JavaGLVideoTextureView.this.got_first_video_frame = true;
            if (JavaGLVideoTextureView.this.mVideoViewListener != null) {
              // The extra is milliseconds since prepareAsync: with prepare_begin_time 10000 and a
              // first frame at 10450 it is 450.
              JavaGLVideoTextureView.this.mVideoViewListener.onInfo(403, (int)(System.currentTimeMillis() - JavaGLVideoTextureView.this.prepare_begin_time));
            }
          }
        }
        try
        {
          // After each frame the thread sleeps until the next signal; awaiting releases mLock
          // meanwhile and takes it back before returning.
          JavaGLVideoTextureView.this.mCondition.await();
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        JavaGLVideoTextureView.this.mLock.unlock();
      }
    }
  };

  private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra)
    {
      // These two info codes turn frame grabbing off.
      if ((what == 5003) || (what == 5005)) {
        JavaGLVideoTextureView.this.requestGrabDisplayVideo(false, 0, 0);
      }
      // Rotation info: extra carries the rotation in degrees
      if (what == 11000)
      {
        JavaGLVideoTextureView.this.mLock.lock();
        // Maps degrees to a rotation mode: 90 gives RotateLeft, 270 RotateRight, 180 Rotate180,
        // and any other value, such as 0 or 45, no rotation.
        if (extra == 90) {
          JavaGLVideoTextureView.this.rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateLeft;
        } else if (extra == 270) {
          JavaGLVideoTextureView.this.rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateRight;
        } else if (extra == 180) {
          JavaGLVideoTextureView.this.rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotate180;
        } else {
          JavaGLVideoTextureView.this.rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
        }
        JavaGLVideoTextureView.this.mLock.unlock();
      }
      // Every info event, the rotation and grab codes included, still reaches the listener.
      if (JavaGLVideoTextureView.this.mVideoViewListener != null) {
        JavaGLVideoTextureView.this.mVideoViewListener.onInfo(what, extra);
      }
      return true;
    }
  };

  public JavaGLVideoTextureView(Context context) {
    super(context);
    setSurfaceTextureListener(this);
  }

  public JavaGLVideoTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setSurfaceTextureListener(this);
  }

  public void setVideoViewListener(VideoViewListener listener) {
    mVideoViewListener = listener;
  }

  public void setDataSource(String path) throws IOException {
    if (mMediaPlayer == null) {
      // The player is made on first use; if the texture is already available it gets a Surface at
      // once, otherwise onSurfaceTextureAvailable supplies one later.
      mMediaPlayer = new MediaPlayer();
      mMediaPlayer.setOnInfoListener(mInfoListener);
      if (mOutputSurfaceTexture != null) {
        mMediaPlayer.setSurface(new Surface(mOutputSurfaceTexture));
      }
    }
    mMediaPlayer.setDataSource(path);
  }

  public void prepareAsync() {
    // Starts the clock for the first-frame report and rearms it.
    prepare_begin_time = System.currentTimeMillis();
    got_first_video_frame = false;
    mMediaPlayer.prepareAsync();
  }

  public void start() {
    mMediaPlayer.start();
    // Wakes the render thread so it draws a pass now that playback runs.
    requestRender();
  }

  public void pause() {
    mMediaPlayer.pause();
  }

  public void release() {
    stopRenderThread();
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
      mMediaPlayer = null;
    }
  }

  public void setFilter(int filterType, String filterDir) {
    mLock.lock();
    mFilterType = filterType;
    mFilterDir = filterDir;
    // Only records the request and wakes the thread; the switch itself runs on the render thread.
    isSwitchFilter = true;
    mCondition.signal();
    mLock.unlock();
  }

  /** Wakes the render thread for one frame. */
  public void requestRender() {
    mLock.lock();
    mCondition.signal();
    mLock.unlock();
  }

  void requestGrabDisplayVideo(boolean grab, int width, int height) {
    mGrabRequested = grab;
  }

  void openGPUImageWorker() {
  }

  void closeGPUImageWorker() {
  }

  void switchFilter(int filterType, String filterDir) {
  }

  /** True when the player has a frame to show. */
  boolean onDrawFrame() {
    // Counts a frame only while the player is playing; a paused or absent player yields false,
    // which also keeps the first-frame report from firing.
    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
      mFramesDrawn++;
      return true;
    }
    return false;
  }

  private void startRenderThread() {
    // A running thread is left alone, so repeated availability callbacks start at most one thread.
    if (mRenderThread == null) {
      isBreakRenderThread = false;
      mRenderThread = new Thread(mRenderLoop, "JavaGLVideoTextureView-render");
      mRenderThread.start();
    }
  }

  private void stopRenderThread() {
    if (mRenderThread != null) {
      mLock.lock();
      isBreakRenderThread = true;
      mCondition.signal();
      mLock.unlock();
      try {
        // Waits at most one second, then forgets the thread either way, so a later surface can
        // start a new one.
        mRenderThread.join(1000);
      } catch (InterruptedException ignore) {
      }
      mRenderThread = null;
    }
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    mLock.lock();
    // Publishes the texture and wakes the thread before handing the player a Surface;
    // startRenderThread then creates the thread if none runs.
    mOutputSurfaceTexture = surface;
    isOutputSurfaceTextureUpdated = true;
    mCondition.signal();
    mLock.unlock();
    if (mMediaPlayer != null) {
      mMediaPlayer.setSurface(new Surface(surface));
    }
    startRenderThread();
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    mLock.lock();
    mOutputSurfaceTexture = null;
    isOutputSurfaceTextureUpdated = true;
    mLock.unlock();
    stopRenderThread();
    // Returning true tells TextureView it may release the texture, which happens after the render
    // thread has been stopped.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }
}
