package android.slkmedia.mediaplayer;

class GLVideoView$8
  implements MediaPlayer.OnInfoListener
{
  final GLVideoView videoView;
  
  GLVideoView$8(GLVideoView videoView)
  {
    this.videoView = videoView;
  }
  
  public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra)
  {
    if (this.videoView.mVideoViewListener != null) {
      this.videoView.mVideoViewListener.onInfo(what, extra);
    }
    // Always returns true, whether or not a view listener received the info.
    return true;
  }
}
