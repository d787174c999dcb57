package android.slkmedia.mediaplayer;

class GLVideoView$10
  implements MediaPlayer.OnVideoSizeChangedListener
{
  final GLVideoView videoView;
  
  GLVideoView$10(GLVideoView videoView)
  {
    this.videoView = videoView;
  }
  
  public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height)
  {
    if (this.videoView.mVideoViewListener != null)
    {
      this.videoView.mVideoViewListener.onVideoSizeChanged(width, height);
      // Width and height are written together under mLock, so a reader holding the lock never sees
      // one new value with one old.
      this.videoView.mLock.lock();
      this.videoView.mVideoWidth = width;
      this.videoView.mVideoHeight = height;
      this.videoView.mLock.unlock();
      this.videoView.mMediaPlayer.enableRender(true);
    }
  }
}
