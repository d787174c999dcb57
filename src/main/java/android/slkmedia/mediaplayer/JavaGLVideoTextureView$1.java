package android.slkmedia.mediaplayer;

import android.slkmedia.mediaplayer.egl.EGL;
import android.util.Log;

class JavaGLVideoTextureView$1
  implements Runnable
{
  final JavaGLVideoTextureView textureView;
  
  JavaGLVideoTextureView$1(JavaGLVideoTextureView textureView)
  {
    this.textureView = textureView;
  }
  
  /**
   * Render thread: creates EGL lazily, then draws one frame per signal on mCondition until
   * isBreakRenderThread is set.
   */
  public void run()
  {
    if (this.textureView.mEGL == null)
    {
      this.textureView.mEGL = new EGL();
      this.textureView.mEGL.Egl_Initialize();
    }
    for (;;)
    {
      this.textureView.mLock.lock();
      if (this.textureView.isBreakRenderThread)
      {
        this.textureView.mLock.unlock();
        // EGL is terminated last, after the buffers and worker that use its context are destroyed.
        this.textureView.mPbo.destroyPixelBufferObject();
        this.textureView.mFbo.destroyFrameBufferObject();
        if (this.textureView.isGPUImageWorkerOpened)
        {
          this.textureView.closeGPUImageWorker();
          this.textureView.isGPUImageWorkerOpened = false;
          Log.d("JavaGLVideoTextureView", "closeGPUImageWorker");
        }
        if (this.textureView.mEGL != null)
        {
          this.textureView.mEGL.Egl_Terminate();
          this.textureView.mEGL = null;
        }
        return;
      }
      // A new output surface was set, so detach from the old one before the attach below.
      if (this.textureView.isOutputSurfaceTextureUpdated)
      {
        if (this.textureView.mEGL != null) {
          this.textureView.mEGL.Egl_DetachFromSurfaceTexture();
        }
        this.textureView.isOutputSurfaceTextureUpdated = false;
      }
      // No output surface yet: wait to be signalled, then check again
      if (this.textureView.mOutputSurfaceTexture == null)
      {
        try
        {
          this.textureView.mCondition.await();
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        this.textureView.mLock.unlock();
        continue;
      }
      // Attaches on every pass with a surface, after any detach above.
      this.textureView.mEGL.Egl_AttachToSurfaceTexture(this.textureView.mOutputSurfaceTexture);
      // The worker is opened once, on the first pass that has a surface.
      if (!this.textureView.isGPUImageWorkerOpened)
      {
        this.textureView.openGPUImageWorker();
        this.textureView.isGPUImageWorkerOpened = true;
        Log.d("JavaGLVideoTextureView", "openGPUImageWorker");
      }
      // A requested filter switch is applied here on the render thread, once per request.
      if (this.textureView.isSwitchFilter)
      {
        this.textureView.isSwitchFilter = false;
        this.textureView.switchFilter(this.textureView.mFilterType, this.textureView.mFilterDir);
        Log.d("JavaGLVideoTextureView", "Switch Filter");
      }
      boolean drewFrame = this.textureView.onDrawFrame();
      if (this.textureView.mEGL != null)
      {
        this.textureView.mEGL.Egl_SwapBuffers();
        // Info 403 fires only once, on the first drawn frame; extra is the milliseconds since
        // prepare_begin_time.
        if ((drewFrame) && (!this.textureView.got_first_video_frame))
        {
          this.textureView.got_first_video_frame = true;
          if (this.textureView.mVideoViewListener != null) {
            this.textureView.mVideoViewListener.onInfo(403, (int)(System.currentTimeMillis() - this.textureView.prepare_begin_time));
          }
        }
      }
      try
      {
        // mLock stays held until await releases it; the next signal wakes the thread for another
        // frame.
        this.textureView.mCondition.await();
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
      this.textureView.mLock.unlock();
    }
  }
}
