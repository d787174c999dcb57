package android.slkmedia.mediaplayer;

class GLVideoView$6
  implements MediaPlayer.OnPreparedListener
{
  final GLVideoView videoView;
  
  GLVideoView$6(GLVideoView videoView)
  {
    this.videoView = videoView;
  }
  
  /**
   * Relays preparation to the view listener; nothing happens when none is set.
   */
  public void onPrepared(MediaPlayer mediaPlayer)
  {
    if (this.videoView.mVideoViewListener != null) {
      this.videoView.mVideoViewListener.onPrepared();
    }
  }
}
