package android.slkmedia.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SLKMediaPlayer$1
  extends Handler
{
  final SLKMediaPlayer slkMediaPlayer;
  
  SLKMediaPlayer$1(SLKMediaPlayer slkMediaPlayer, Looper looper)
  {
    super(looper);
    this.slkMediaPlayer = slkMediaPlayer;
  }
  
  /**
   * Runs on the given looper, so listener callbacks arrive on that looper's thread.
   */
  public void handleMessage(Message message)
  {
    // Info messages 8000 and 8001 are delivered regardless of the play state
    if ((message.what != 3) || ((message.arg1 != 8000) && (message.arg1 != 8001)))
    {
      // In play state 5, 8 or 9 every message is dropped except info 8000 and 8001. State 9 is set
      // by the error case below.
      this.slkMediaPlayer.mMediaPlayerLock.lock();
      if ((this.slkMediaPlayer.currentPlayState == 5) || (this.slkMediaPlayer.currentPlayState == 9) || (this.slkMediaPlayer.currentPlayState == 8))
      {
        this.slkMediaPlayer.mMediaPlayerLock.unlock();
        return;
      }
      this.slkMediaPlayer.mMediaPlayerLock.unlock();
    }
    switch (message.what)
    {
    // State 3 is set before the listener runs, so the listener already sees the prepared state.
    case 1:
      this.slkMediaPlayer.mMediaPlayerLock.lock();
      this.slkMediaPlayer.currentPlayState = 3;
      this.slkMediaPlayer.mMediaPlayerLock.unlock();
      if (this.slkMediaPlayer.mOnPreparedListener != null) {
        this.slkMediaPlayer.mOnPreparedListener.onPrepared(this.slkMediaPlayer.mMediaPlayer);
      }
      break;
    // State 9 blocks later messages except info 8000 and 8001. The device is no longer kept awake.
    case 2:
      this.slkMediaPlayer.mMediaPlayerLock.lock();
      this.slkMediaPlayer.currentPlayState = 9;
      this.slkMediaPlayer.stayAwake(false);
      this.slkMediaPlayer.mMediaPlayerLock.unlock();
      if (this.slkMediaPlayer.mOnErrorListener != null) {
        this.slkMediaPlayer.mOnErrorListener.onError(this.slkMediaPlayer.mMediaPlayer, message.arg1, message.arg2);
      }
      break;
    case 3:
      // Info 402 is also reported as 505 with the same arg2, ahead of the 402 itself.
      if ((message.arg1 == 402) && (this.slkMediaPlayer.mOnInfoListener != null)) {
        this.slkMediaPlayer.mOnInfoListener.onInfo(this.slkMediaPlayer.mMediaPlayer, 505, message.arg2);
      }
      if (this.slkMediaPlayer.mOnInfoListener != null) {
        this.slkMediaPlayer.mOnInfoListener.onInfo(this.slkMediaPlayer.mMediaPlayer, message.arg1, message.arg2);
      }
      break;
    case 4:
      if (this.slkMediaPlayer.mOnBufferingUpdateListener != null) {
        this.slkMediaPlayer.mOnBufferingUpdateListener.onBufferingUpdate(this.slkMediaPlayer.mMediaPlayer, message.arg1);
      }
      break;
    case 5:
      if (this.slkMediaPlayer.mOnCompletionListener != null) {
        this.slkMediaPlayer.mOnCompletionListener.onCompletion(this.slkMediaPlayer.mMediaPlayer);
      }
      break;
    case 6:
      if (this.slkMediaPlayer.mOnSeekCompleteListener != null) {
        this.slkMediaPlayer.mOnSeekCompleteListener.onSeekComplete(this.slkMediaPlayer.mMediaPlayer);
      }
      break;
    case 7:
      // The size is stored under the lock before the listener is told.
      this.slkMediaPlayer.mMediaPlayerLock.lock();
      this.slkMediaPlayer.mVideoWidth = message.arg1;
      this.slkMediaPlayer.mVideoHeight = message.arg2;
      this.slkMediaPlayer.mMediaPlayerLock.unlock();
      if (this.slkMediaPlayer.mOnVideoSizeChangedListener != null) {
        this.slkMediaPlayer.mOnVideoSizeChangedListener.onVideoSizeChanged(this.slkMediaPlayer.mMediaPlayer, message.arg1, message.arg2);
      }
      break;
    default:
      break;
    }
  }
}
