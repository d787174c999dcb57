package android.slkmedia.mediaplayer;

class GLVideoView$12
  implements MediaPlayer.OnSeekCompleteListener
{
  final GLVideoView videoView;
  
  GLVideoView$12(GLVideoView videoView)
  {
    this.videoView = videoView;
  }
  
  /**
   * Forwards seek completion to the view listener; nothing happens when none is set.
   */
  public void onSeekComplete(MediaPlayer mediaPlayer)
  {
    if (this.videoView.mVideoViewListener != null) {
      this.videoView.mVideoViewListener.OnSeekComplete();
    }
  }
}
