package android.slkmedia.mediaplayer;

import android.slkmedia.mediaplayer.gpuimage.GPUImageRotationMode;

class JavaGLVideoTextureView$5
  implements MediaPlayer.OnInfoListener
{
  final JavaGLVideoTextureView textureView;
  
  JavaGLVideoTextureView$5(JavaGLVideoTextureView textureView)
  {
    this.textureView = textureView;
  }
  
  public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra)
  {
    if ((what == 5003) || (what == 5005)) {
      this.textureView.requestGrabDisplayVideo(false, 0, 0);
    }
    // Rotation info: extra carries the rotation in degrees
    if (what == 11000)
    {
      // Set under mLock, which the render thread holds while drawing. Any value except 90, 180 or
      // 270 means no rotation.
      this.textureView.mLock.lock();
      // 90 maps to rotate left and 270 to rotate right.
      if (extra == 90) {
        this.textureView.rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateLeft;
      } else if (extra == 270) {
        this.textureView.rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotateRight;
      } else if (extra == 180) {
        this.textureView.rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageRotate180;
      } else {
        this.textureView.rotationModeForWorkFilter = GPUImageRotationMode.kGPUImageNoRotation;
      }
      this.textureView.mLock.unlock();
    }
    // The listener still receives every info, including 11000.
    if (this.textureView.mVideoViewListener != null) {
      this.textureView.mVideoViewListener.onInfo(what, extra);
    }
    return true;
  }
}
