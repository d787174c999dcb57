package android.slkmedia.mediaplayer;

class GLVideoView$7
  implements MediaPlayer.OnErrorListener
{
  final GLVideoView videoView;
  
  GLVideoView$7(GLVideoView videoView)
  {
    this.videoView = videoView;
  }
  
  public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
  {
    if (this.videoView.mVideoViewListener != null) {
      this.videoView.mVideoViewListener.onError(what, extra);
    }
    // Always returns true, whether or not a view listener received the error.
    return true;
  }
}
