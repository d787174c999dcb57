package android.slkmedia.mediaplayer;

class GLVideoView$9
  implements MediaPlayer.OnCompletionListener
{
  final GLVideoView videoView;
  
  GLVideoView$9(GLVideoView videoView)
  {
    this.videoView = videoView;
  }
  
  /**
   * Relays playback completion to the view listener; it is ignored when none is set.
   */
  public void onCompletion(MediaPlayer mediaPlayer)
  {
    if (this.videoView.mVideoViewListener != null) {
      this.videoView.mVideoViewListener.onCompletion();
    }
  }
}
