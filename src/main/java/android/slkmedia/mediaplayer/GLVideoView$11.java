package android.slkmedia.mediaplayer;

class GLVideoView$11
  implements MediaPlayer.OnBufferingUpdateListener
{
  final GLVideoView videoView;
  
  GLVideoView$11(GLVideoView videoView)
  {
    this.videoView = videoView;
  }
  
  /**
   * Forwards the buffering percent to the view listener; it is dropped when none is set.
   */
  public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent)
  {
    if (this.videoView.mVideoViewListener != null) {
      this.videoView.mVideoViewListener.onBufferingUpdate(percent);
    }
  }
}
