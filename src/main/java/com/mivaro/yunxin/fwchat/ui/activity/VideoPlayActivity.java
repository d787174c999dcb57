/*
 * Plays a local video file named by the "fileUrl" intent extra on a SurfaceView and loops it until
 * the user taps the screen. onCreate binds the views, then initData checks that the file exists,
 * records the screen size and creates the MediaPlayer with its data source. Preparation waits for
 * surfaceCreated, and onPrepared shrinks the surface to fit the screen before starting. The
 * activity is every player and surface listener. mPlayer is state shared by all of them:
 * surfaceDestroyed, onDestroy and the tap handler release it and set it to null, and onResume
 * rebuilds it when it is null. On completion the text view is shown and playback restarts from the
 * beginning.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.File;

public class VideoPlayActivity extends YunTaiChatBaseActivity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnSeekCompleteListener,MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback{
    
	private final static String TAG = "VideoPlayActivity";
	/**
	 * Set to this activity in initData and used only as the context for the missing-file toast.
	 */
	private YunTaiChatBaseActivity mActivity;
    /**
     * Stays empty until initData reads the intent extra. If reading throws, setup goes on with
     * whatever value the field already holds.
     */
    private String mPlayFilePath = "";
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSufaceHolder;
    private MediaPlayer mPlayer;
    private RelativeLayout mRootLayout;
    private TextView mExistView;
    
    /**
     * Screen size in pixels from the default display, captured only when the file exists.
     * onPrepared compares the video size against these two values.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_video_surface_play);
        initView();
        initData();
    }
    
    
    
    private void initView(){
    	mSurfaceView = (SurfaceView) findViewById(R.id.play_surface);
        mExistView = (TextView) findViewById(R.id.play_text);
        mRootLayout = (RelativeLayout) findViewById(R.id.play_main);
        // Tapping anywhere on the root layout stops and releases the player, then finishes the
        // activity. finish still runs if releasing throws, because the exception is only logged.
        mRootLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
					if (mPlayer != null && mPlayer.isPlaying()) {
						mPlayer.stop();
					}
					mPlayer.release();
					mSufaceHolder = null;
					mPlayer = null;
				} catch (Exception e) {
					YunTaiLog.i(TAG,"#fun=initData Exception="+e.getMessage());
				}	
            	finish();
            }
        });
        
    }
    
    private void initData() {
    	mActivity = this;
        if (getIntent() != null) {
            try{
                mPlayFilePath = getIntent().getStringExtra("fileUrl");
                // The path must be non-empty and name an existing file. Otherwise a toast is
                // shown, the activity finishes and no player or surface callback is set up.
                if(!TextUtils.isEmpty(mPlayFilePath) && new File(mPlayFilePath).exists()){
                	mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
                    mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
                }else{
                	if(mActivity != null){
                		Toast.makeText(mActivity,"无法找到相应的播放文件",Toast.LENGTH_SHORT).show();
                	}
                	finish();
                	return;
                }
            }catch(Exception e){
                YunTaiLog.i(TAG,"#fun=initData:get path exception="+e.getMessage());
            }
            YunTaiLog.i(TAG,"#fun=initData:get pathString="+mPlayFilePath);
            // The callback is registered before playVideo. The player is therefore created and
            // given its data source now, while setDisplay and prepareAsync wait until the surface
            // exists.
            mSufaceHolder = mSurfaceView.getHolder();
            mSufaceHolder.addCallback(this);
            // Older platform versions need the push-buffer type for a surface fed by MediaPlayer;
            // newer versions set it automatically and ignore this call.
            mSufaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            playVideo();
        }
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume, the player from initData already exists, so nothing happens here.
        // After surfaceDestroyed has released it and set it to null, a new player is built here
        // and is prepared when the surface is created again.
        if (null == mPlayer) {
            playVideo();
        }
        YunTaiLog.i(TAG,"#fun=onResume");
    }
    
    @Override
    public void onPause() {
        super.onPause();
		// Only pauses, so the player keeps its position.
		try {
			if (null != mPlayer && mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		} catch (Exception e) {
			YunTaiLog.i(TAG,"#fun=onPause:e="+e.getMessage());
		}
		YunTaiLog.i(TAG,"#fun=onPause");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ( mSufaceHolder != null) {
            mSufaceHolder = null;
        }
        try{
			if (null != mPlayer) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				mPlayer.release();
				mPlayer = null;
			}
		}catch(Exception e){
			YunTaiLog.i(TAG,"#fun=onDestroy Exception="+e.getMessage());
		}
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	YunTaiLog.i(TAG,"#fun=surfaceChanged:surfaceChanged called");
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	YunTaiLog.i(TAG,"#fun=surfaceCreated:srefaceCreated called");
        // Runs each time the surface appears. If the player is null or prepareAsync fails, the
        // catch releases any player and sets it to null so onResume can rebuild it later.
        try {
            mPlayer.setDisplay(holder);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            if ( mPlayer != null) {
                if ( mPlayer.isPlaying()) {
                   mPlayer.stop();
                }
                 mPlayer.release();
                 mPlayer = null;
            }
            YunTaiLog.i(TAG,"#fun=surfaceCreated:srefaceCreated e="+e.getMessage());
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	try {
			YunTaiLog.i(TAG,"#fun=surfaceDestroyed:surfaceDestroyed called");
			if (null != mPlayer) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				mPlayer.release();
				mPlayer = null;
			}
		} catch (Exception e) {
			YunTaiLog.i(TAG,
					"#fun=surfaceDestroyed Exception=" + e.getMessage());
		}
    }
    
    
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
    	YunTaiLog.i(TAG,"#fun=onVideoSizeChanged:Video Size Change onVideoSizeChanged called");
    }
    
    @Override
    public void onSeekComplete(MediaPlayer player) {
    	YunTaiLog.i(TAG,"#funonSeekComplete:onSeekComplete called");
    }
    
    @Override
    public void onPrepared(MediaPlayer player) {
        int vWidth = player.getVideoWidth();
        int vHeight = player.getVideoHeight();
        YunTaiLog.i(TAG,"onPrepared vWidth = "+vWidth+",vHeight = "+vHeight);
        try{
            // Scales only when the video is larger than the screen in either dimension, and
            // divides both sides by the larger ratio to keep the aspect. For example, a 2160x1080
            // video on a 1080x1920 screen gives ratios 2.0 and 0.5625, so the surface becomes
            // 1080x540. Smaller videos keep the surface's layout size.
            if (vWidth > mScreenWidth || vHeight > mScreenHeight) {
                float wRatio = (float) vWidth / (float) mScreenWidth;
                float hRatio = (float) vHeight / (float) mScreenHeight;
                float ratio = Math.max(wRatio, hRatio);
                vWidth = (int) Math.ceil((float) vWidth / ratio);
                vHeight = (int) Math.ceil((float) vHeight / ratio);
                mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(vWidth, vHeight));
            }
            // Playback can only start once preparation has finished, which is why start is called
            // here and not in playVideo or surfaceCreated.
            player.start();
        }catch(Exception e){
            YunTaiLog.i(TAG,"_fun#onPrepared:Exception="+e.getMessage());
        }
    }
    
    
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
    	YunTaiLog.i(TAG,"#fun=onInfo:some msg or alarm");
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			YunTaiLog.i(TAG,"MEDIA_INFO_BAD_INTERLEAVING");
			break;
	
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			YunTaiLog.i(TAG,"MEDIA_INFO_NOT_SEEKABLE");
			break;
	
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			YunTaiLog.i(TAG,"MEDIA_INFO_METADATA_UPDATE");
			break;
	
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			YunTaiLog.i(TAG,"MEDIA_INFO_VIDEO_TRACK_LAGGING");
			break;
		}
		// Returning false reports the info event as not handled; the switch above only logs.
		return false;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	YunTaiLog.i(TAG,"#fun=onError:onError called");
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			YunTaiLog.i(TAG,"Play Error=MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			YunTaiLog.i(TAG,"Play Error=MEDIA_ERROR_UNKNOWN");
			break;
		}
		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_IO:
			YunTaiLog.i(TAG,"MEDIA_ERROR_IO");
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			YunTaiLog.i(TAG,"MEDIA_ERROR_MALFORMED");
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			YunTaiLog.i(TAG,"MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			YunTaiLog.i(TAG,"MEDIA_ERROR_TIMED_OUT");
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			YunTaiLog.i(TAG,"MEDIA_ERROR_UNSUPPORTED");
			break;
		}
		// Returning false reports the error as not handled, so MediaPlayer then calls
		// onCompletion, which shows the text view and tries to replay.
		return false;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
    	YunTaiLog.i(TAG,"#fun=onCompletion:onComletion called");
        // Nothing in the activity hides this view again after the first completion.
        mExistView.setVisibility(View.VISIBLE);
        againPlayVideo();
    }   
    
    
    private void playVideo() {
    	// Each call builds a new player and overwrites the field. Every caller reaches this method
    	// only while mPlayer is null.
    	mPlayer = new MediaPlayer();
    	mPlayer.setOnCompletionListener(this);
    	mPlayer.setOnErrorListener(this);
    	mPlayer.setOnInfoListener(this);
    	mPlayer.setOnPreparedListener(this);
    	mPlayer.setOnSeekCompleteListener(this);
    	mPlayer.setOnVideoSizeChangedListener(this);
    	YunTaiLog.i(TAG,"pathString = "+mPlayFilePath);
		// Failures are only logged, and the player stays in the field without a data source.
		try {
			mPlayer.setDataSource(mPlayFilePath);
			YunTaiLog.i(TAG,"setDataSource called");
		}  catch (IllegalArgumentException e) {
			YunTaiLog.i(TAG,"IllegalArgumentException="+e.getMessage());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			YunTaiLog.i(TAG,"IllegalStateException="+e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			YunTaiLog.i(TAG,"Exception="+e.getMessage());
			e.printStackTrace();
		}
    }
    
    private void againPlayVideo() {
        try{
            if (mPlayer != null) {
                // Rewinds to the start and restarts the player if it has stopped, which makes
                // playback loop. If the player has been released, a new one is built instead, and
                // that one is prepared only when the surface is created again.
                mPlayer.seekTo(0);
                if (!mPlayer.isPlaying()) {
                    mPlayer.start();
                }
            } else{
                 playVideo();
            }
        }catch(Exception e){
            YunTaiLog.i(TAG,"#fun=againPlayVideo Exception="+e.getMessage());
        }
    }
    
    
}
