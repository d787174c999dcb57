/*
 * Connects a PPMagic camera and beauty pipeline to a MediaStreamer publisher. PPMagic hands each
 * processed frame to onFrameAvailable, which forwards it to the streamer and can save one frame as
 * a picture. startStreaming builds encoder options from the config, rewrites the publish URL with
 * format_log, starts the streamer and maps its callbacks to numeric states on PPYStatusListener,
 * while timers sample bitrate and fps every 10 s and post a heartbeat log every minute.
 * stopStreaming cancels those timers and posts an end log; an error while streaming stops the
 * stream and schedules a restart 3 s later unless StopStream was called. setPublishUrl must be
 * given a non-null URL before the first start, and while the camera is paused a handler loop feeds
 * a zero-filled frame instead.
 */
package com.zalnera.ppysdk;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.slkmedia.mediastreamer.MediaStreamer;
import android.slkmedia.mediastreamer.MediaStreamerListener;
import android.util.Log;

import com.zalnera.magicsdk.PPMagic;
import com.zalnera.magicsdk.PPMagicOutputListener;
import com.zalnera.magicsdk.PPTakePictureListener;
import com.zalnera.ppylogsdk.PPYLog;
import com.zalnera.ppylogsdk.mode.LiveBeginLog;
import com.zalnera.ppylogsdk.mode.LiveEndLog;
import com.zalnera.ppylogsdk.mode.LiveHeartbeatLog;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class PPYStreamMagicImpl implements PPYStreamInterface, PPMagicOutputListener {
    /**
     * Only the three-argument constructor calls init on this and registers this object as its
     * output listener.
     */
    PPMagic mPPMagic = new PPMagic();
    public static final String TAG = "-PPYStreamMagicImpl-";
    private MediaStreamer mMediaStreamer;
    private PPYStatusListener mPPYStatusListener;
    private String mPublishUrl;
    /**
     * Latest values from streamer info types 4 and 5; zero means nothing was reported yet, and the
     * getters then fall back to the config. They are never reset on stop.
     */
    int mRealBitrate = 0;
    int mRealFps = 0;
    /**
     * Milliseconds between substitute frames while paused; startStreaming recomputes it as
     * 1000/frameRate, e.g. 25 fps gives 40, so 300 applies only before the first start.
     */
    int mBlackPanelFrameDelayed = 300;
    boolean mIsStartCameraCapture = false;//是否开始了Camera拍摄

    /**
     * Allocated once on first use at width*height*4 bytes; ByteBuffer.allocate fills it with
     * zeros, and it is not resized if the video size changes later.
     */
    byte [] mBlackPixelBuffer = null;
    /**
     * One-shot request set by screenCapture and cleared after the next accepted frame, so each
     * request yields at most one picture.
     */
    private boolean mIsNeedTake = false;
    private Context mAppContext;
    /**
     * Set only by StopStream and cleared by startStreaming; while true no restart is scheduled and
     * logs omit network_exception.
     */
    private boolean mIsManualStop = false;//是否有手动关闭了直播
    /**
     * Never cleared, so heartbeat and end logs keep carrying the last error name until a newer
     * error replaces it.
     */
    private String mLastPlayError = "";//存放上次推流抛出的异常
    /**
     * Running sums for averaging; sums and counts are reset together after each heartbeat and end
     * log. Example: samples 800, 800, 1000 give 2600/3 = 866 with integer division.
     */
    private long mTotalBitrate = 0;
    private long mTotalTimes = 0; //抽样的次数
    private long mTotalFps = 0;
    private long mTotalFpsTimes = 0; //抽样的次数
    /**
     * Used as both the first delay and the period of the heartbeat timer, so the first heartbeat
     * comes one minute after start.
     */
    private long MAX_LIVE_HEARTBEAT_PRE = 1000 * 60; //每间隔多少时间发送一次埋点
    private Timer mBitrateStatRunableTimer; //记录码率的线程
    private Timer mFpsStatRunableTimer; //记录帧率的线程
    private Timer mHeartbeatStatRunableTimer;//发送直播埋点的线程

    /**
     * Makes stopStreaming do its work once per session; only startStreaming sets it back to false.
     */
    private boolean mIsStopStream = false; //推流结束的标识

    private PPYStreamerConfig mStreamerConfig;
    /**
     * Leaves mStreamerConfig null and mPPMagic uninitialized, so starting, the frame-rate and
     * bitrate getters and frame output all depend on the other constructor.
     */
    public PPYStreamMagicImpl(){

    }

    public PPYStreamMagicImpl(Context context, PPYStreamerConfig config, PPYLiveView displayView)
    {
        // Front/landscape flags and the target size go to PPMagic.init, and registering this as
        // output listener is what routes frames into onFrameAvailable(byte[],int,int).
        mStreamerConfig = config;
        mAppContext = context;
        mPPMagic.init(displayView, config.isDefaultFront(),false,config.isDefaultLandscape(),
                config.getVideoTargetSize().width,config.getVideoTargetSize().height);
        mPPMagic.setMagicOutputListener(this);

    }

    public void setPPYStatusListener(PPYStatusListener streamerStatusListener) {
        this.mPPYStatusListener = streamerStatusListener;
    }
    private boolean mIsStreaming = false;
    /**
     * Handler() binds to the Looper of the thread that constructs this object, so both the restart
     * and the substitute-frame runnables run on that thread.
     */
    private Handler mMessageHandle = new Handler();
    /**
     * Reposts itself after each frame, so once OnPause posts it, it repeats every
     * mBlackPanelFrameDelayed ms until OnResume or StopStream removes it.
     */
    private Runnable mBlackPanelRunable = new Runnable() {
        @Override
        public void run() {
            onFrameAvailable();
            mMessageHandle.postDelayed(mBlackPanelRunable,mBlackPanelFrameDelayed);
        }
    };
    private long mStartStreamTime = 0; //记录开始推流的时间
    /**
     * Rewrites only URLs starting with http or rtmp; any other string, null or empty, comes back
     * unchanged. Besides adding ydpf_ut it sets the log client name, media id and protocol number
     * as a side effect.
     */
    private String  format_log(String url){
        String newurl = url;
        if (url != null && !url.isEmpty() && (url.startsWith("http") || url.startsWith("rtmp"))) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String scheme = uri.getScheme();
                String cpn = uri.getQueryParameter("cpn");
                String ppyunid = uri.getQueryParameter("ppyunid");
                String ydpf_ut = uri.getQueryParameter("ydpf_ut");
                String lastpath = uri.getLastPathSegment();
                // The file extension overrides the URI scheme, so an http URL whose last segment
                // contains ".flv" is logged as flv; the checks run in order m3u8, mp4, flv.
                if (lastpath.indexOf(".m3u8") != -1) {
                    scheme = "m3u8";
                } else if (lastpath.indexOf(".mp4") != -1) {
                    scheme = "mp4";
                } else if (lastpath.indexOf(".flv") != -1) {
                    scheme = "flv";
                }

                // For m3u8 only, a chid parameter replaces ppyunid as the media id.
                if (scheme.equals("m3u8")) {
                    if (uri.getQueryParameter("chid") != null) {
                        ppyunid = uri.getQueryParameter("chid");
                    }
                }

                Log.d("---PPYSDK---Impl", "scheme=" + scheme + " cpn=" + cpn + " ppyunid=" + ppyunid + " lastpath=" + lastpath + " ydpf_ut=" + ydpf_ut);
                // Missing or empty cpn falls back to the client name "ppysdk".
                if (cpn != null && !cpn.isEmpty()) {
                    PPYLog.getInstance().setClientName(cpn);
                } else {
                    PPYLog.getInstance().setClientName("ppysdk");
                }

                int vid = 0;
                if (ppyunid != null && !ppyunid.isEmpty()) {
                    // A non-numeric id is logged as 0.
                    try {
                        vid = Integer.parseInt(ppyunid);
                    } catch (NumberFormatException e) {
                        vid = 0;
                    }
                }

                // Mapping: m3u8 2, rtmp 1, flv 3, mp4 4, and any other scheme such as plain http
                // also 3; protocol stays 0 only if no scheme was found.
                int procotol = 0;
                if (scheme != null && !scheme.isEmpty()) {
                    if (scheme.equals("m3u8")) {
                        procotol = 2;
                    } else if (scheme.equals("rtmp")) {
                        procotol = 1;
                    } else if (scheme.equals("mp4")) {
                        procotol = 4;
                    } else if (scheme.equals("flv")) {
                        procotol = 3;
                    }else {
                        procotol = 3;
                    }
                }
                PPYLog.getInstance().setMediaLogInfo(vid, procotol, 0);

                if (ydpf_ut == null) {
                    if (url.indexOf("?") == -1) {
                        newurl = url + "?ydpf_ut=" + PPYLog.getInstance().getAppUuid();
                    } else {
                        newurl = url + "&ydpf_ut=" + PPYLog.getInstance().getAppUuid();
                    }
                }
            }
        }

        return newurl;
    }


    /**
     * Both flags are cleared before the running check, so calling this while already streaming
     * still resets the manual-stop and stopped flags. Restarts after an error also come through
     * here from mRestartRunable.
     */
    public synchronized void startStreaming() {
        mIsStopStream = false;
        mIsManualStop = false;
        Log.d(TAG, "start steamer");
        if (mMediaStreamer != null) {
            Log.w(TAG, "MediaStreamer is Working!!");
            return;
        }

        // Start time feeds LiveBeginLog and the duration computed in stopStreaming.
        mStartStreamTime = System.currentTimeMillis();


        mMediaStreamer = new MediaStreamer(mAppContext);

        MediaStreamer.VideoOptions videoOptions = new MediaStreamer.VideoOptions();
        videoOptions.hasVideo = true;
        videoOptions.videoEncodeType = 1;
        videoOptions.videoWidth = getVideoWdith();
        videoOptions.videoHeight = getVideoHeight();
        // Integer milliseconds per frame, e.g. 15 fps gives 66.
        mBlackPanelFrameDelayed = (int)(1000f/mStreamerConfig.getFrameRate());
        videoOptions.videoFps = mStreamerConfig.getFrameRate();
        videoOptions.videoBitRate = mStreamerConfig.getVideoBitrate();
        videoOptions.videoRawType = 1;

        videoOptions.encodeMode = 1;
        videoOptions.quality = 0;
        videoOptions.maxKeyFrameIntervalMs = 2000;

        videoOptions.bStrictCBR = true;
        videoOptions.deblockingFilterFactor = 0;

        MediaStreamer.AudioOptions audioOptions = new MediaStreamer.AudioOptions();
        audioOptions.hasAudio = true;
        audioOptions.audioSampleRate = mStreamerConfig.getSampleAudioRateInHz();
        audioOptions.audioNumChannels = 1;
        audioOptions.audioBitRate = mStreamerConfig.getAudioBitrate();

        // Restarts reuse the rewritten URL: format_log then finds ydpf_ut already present, and the
        // endsWith check stops " timeout=2" from being appended a second time.
        mPublishUrl = format_log(mPublishUrl); //设置日志信息并在url后面追加ydpf_ut
        //设置推流的timeout
        if (mPublishUrl.startsWith("rtmp") && !mPublishUrl.endsWith(" timeout=2")) {
            mPublishUrl = mPublishUrl + " timeout=2";
        }

        Log.d(TAG,"start_stream PublishUrl=" + mPublishUrl);

        mMediaStreamer.Start(videoOptions, audioOptions, mPublishUrl);

        Log.d(TAG, "start steamer end");

        // Set after Start; the error callback uses it so each session reports and stops only once.
        mIsStreaming = true;

        //将开始时间通过事件上报出去
        LiveBeginLog log = new LiveBeginLog();
        log.setEvent_time(mStartStreamTime);
        PPYLog.getInstance().post(log);

        // Created only when absent; each run posts averages, or config values when no sample was
        // taken, then resets the totals so each heartbeat covers roughly the last minute.
        if (mHeartbeatStatRunableTimer == null) {
            mHeartbeatStatRunableTimer = new Timer();
            mHeartbeatStatRunableTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LiveHeartbeatLog liveEndLog = new LiveHeartbeatLog();
                    if (mTotalTimes > 0) {
                        liveEndLog.setAverage_bitrate(mTotalBitrate / mTotalTimes + "");
                    } else {
                        liveEndLog.setAverage_bitrate(mStreamerConfig.getVideoBitrate() + "");
                    }
                    if (mTotalFpsTimes > 0) {
                        liveEndLog.setAverage_fps(mTotalFps / mTotalFpsTimes + "");
                    } else {
                        liveEndLog.setAverage_fps(mStreamerConfig.getFrameRate() +"");
                    }
                    liveEndLog.setDefault_bitrate(mStreamerConfig.getVideoBitrate()+"");
                    liveEndLog.setDefault_fps(mStreamerConfig.getFrameRate()+"");
                    if (!mIsManualStop) {
                        liveEndLog.setNetwork_exception(mLastPlayError);
                    }

                    PPYLog.getInstance().post(liveEndLog);
                    //每次上报后清除统计数据
                    mTotalTimes = 0;
                    mTotalBitrate = 0;
                    mTotalFpsTimes = 0;
                    mTotalFps = 0;
                }
            },MAX_LIVE_HEARTBEAT_PRE, MAX_LIVE_HEARTBEAT_PRE);
        }

        // Callbacks map to states 11 connecting, 12 connected, 13 streaming and 14 end.
        mMediaStreamer.setMediaStreamerListener(new MediaStreamerListener() {
            @Override
            public void onMediaStreamerConnecting() {
                Log.d(TAG, "CALLBACK_MEDIA_STREAMER_CONNECTING");
                if (mPPYStatusListener != null) {
                    mPPYStatusListener.onStateChanged(11,null);
                }
            }
            @Override
            public void onMediaStreamerConnected() {

                if (mPPYStatusListener != null) {
                    mPPYStatusListener.onStateChanged(12,null);
                }
            }

            @Override
            public void onMediaStreamerStreaming() {
                Log.d(TAG, "CALLBACK_MEDIA_STREAMER_STREAMING");
                if (mPPYStatusListener != null) {
                    mPPYStatusListener.onStateChanged(13,null);
                }

            }

            @Override
            public void onMediaStreamerError(int errortype) {
                Log.d(TAG, "CALLBACK_MEDIA_STREAMER_ERROR errortype=" + errortype + " mIsStreaming=" + mIsStreaming);

                /**
                 * mIsStreaming 判断是否处于推流状态,避免重复上报异常
                 */
                switch (errortype) {
                    case -1:
                        if (mIsStreaming) {
                            mLastPlayError = "CALLBACK_MEDIA_STREAMER_ERROR_UNKNOWN";
                            if (mPPYStatusListener != null) {
                                mPPYStatusListener.onStateChanged(26,mLastPlayError);
                            }
                        }
                        break;
                    case 0:
                        if (mIsStreaming) {
                            mLastPlayError = "CALLBACK_MEDIA_STREAMER_ERROR_CONNECT_FAIL";
                            if (mPPYStatusListener != null) {
                                mPPYStatusListener.onStateChanged(20,mLastPlayError);
                            }
                        }
                        break;
                    case 1:
                        if (mIsStreaming) {
                            mLastPlayError = "CALLBACK_MEDIA_STREAMER_ERROR_MUX_FAIL";
                            if (mPPYStatusListener != null) {
                                mPPYStatusListener.onStateChanged(21,mLastPlayError);
                            }
                        }
                        break;
                    case 2:
                        if (mIsStreaming) {
                            mLastPlayError = "CALLBACK_MEDIA_STREAMER_ERROR_COLORSPACECONVERT_FAIL";
                            if (mPPYStatusListener != null) {
                                mPPYStatusListener.onStateChanged(22,mLastPlayError);
                            }
                        }
                        break;
                    case 3:
                        if (mIsStreaming) {
                            mLastPlayError = "CALLBACK_MEDIA_STREAMER_ERROR_VIDEO_ENCODE_FAIL";
                            if (mPPYStatusListener != null) {
                                mPPYStatusListener.onStateChanged(23,mLastPlayError);
                            }
                        }
                        break;
                    case 4:
                        if (mIsStreaming) {
                            mLastPlayError = "CALLBACK_MEDIA_STREAMER_ERROR_AUDIO_CAPTURE_START_FAIL";
                            if (mPPYStatusListener != null) {
                                mPPYStatusListener.onStateChanged(24,mLastPlayError);
                            }
                        }
                        break;
                    case 5:
                        if (mIsStreaming) {
                            mLastPlayError = "CALLBACK_MEDIA_STREAMER_ERROR_AUDIO_ENCODE_FAIL";
                            if (mPPYStatusListener != null) {
                                mPPYStatusListener.onStateChanged(25,mLastPlayError);
                            }
                        }
                        break;
                    case 6:
                        if (mIsStreaming) {
                            mLastPlayError = "CALLBACK_MEDIA_STREAMER_ERROR_AUDIO_CAPTURE_STOP_FAIL";
                            if (mPPYStatusListener != null) {
                                mPPYStatusListener.onStateChanged(30,mLastPlayError);
                            }
                        }
                        break;
                    case 7:
                        if (mIsStreaming) {
                            mLastPlayError = "CALLBACK_MEDIA_STREAMER_ERROR_POOR_NETWORK";
                            if (mPPYStatusListener != null) {
                                mPPYStatusListener.onStateChanged(29,mLastPlayError);
                            }
                        }
                        break;
                }

                // stopStreaming sets mIsStreaming to false, so later errors from the same session
                // do nothing; state 15 follows the stop with the stored error.
                if (mIsStreaming) {
                    stopStreaming();
                    if (mPPYStatusListener != null) {
                        mPPYStatusListener.onStateChanged(15,mLastPlayError);
                    }

                    // Pending restart is removed by StopStream, and by stopStreaming when the stop
                    // was manual.
                    if (!mIsManualStop) { //非手动关闭,进行重连
                        mMessageHandle.postDelayed(mRestartRunable,3000);
                    }

                }
            }

            @Override
            public void onMediaStreamerInfo(int infotype, int infovalue) {
                Log.d(TAG, "CALLBACK_MEDIA_STREAMER_INFO infoType=" + infotype + " infoValue=" + infovalue);
                // The first bitrate report starts a 10 s sampling timer that adds the current
                // mRealBitrate each tick, so the average is taken over time samples, not over
                // reports.
                if (infotype == 4) {//码率
                    Log.i(TAG, "Real bitrate : " + String.valueOf(infovalue));
                    mRealBitrate = infovalue;
                    //每10秒进行一次累积码率
                    if (mBitrateStatRunableTimer == null ) {
                        mBitrateStatRunableTimer = new Timer();
                        mBitrateStatRunableTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mTotalBitrate += mRealBitrate;
                                mTotalTimes++;
                            }
                        },1000 * 10, 1000 * 10);
                    }


                } else if(infotype == 5) { //帧率
                    Log.i(TAG, "Real fps : " + String.valueOf(infovalue));
                    mRealFps = infovalue;
                    //累积帧率,每10秒进行一次累积帧率
                    if (mFpsStatRunableTimer == null ) {
                        mFpsStatRunableTimer = new Timer();
                        mFpsStatRunableTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mTotalFps += mRealFps;
                                mTotalFpsTimes++;
                            }
                        },1000 * 10, 1000 * 10);
                    }


                } else if (infotype == 2) {
                    Log.i(TAG, "Delay time : " + String.valueOf(infovalue));

                } else if (infotype == 6)
                {
                    if (mPPYStatusListener != null) {
                        mPPYStatusListener.onStateChanged(27,null);
                    }
                } else if (infotype == 7)
                {
                    if (mPPYStatusListener != null) {
                        mPPYStatusListener.onStateChanged(28,null);
                    }

                } else if (infotype == 8)
                {

                    if (mPPYStatusListener != null) {
                        mPPYStatusListener.onStateChanged(32,infovalue);
                    }
                }



            }

            @Override
            public void onMediaStreamerEnd() {
                Log.d(TAG, "onMediaStreamerEnd");
                if (mPPYStatusListener != null) {
                    mPPYStatusListener.onStateChanged(14,null);
                }
            }
        });
    }

    /**
     * Runs its body once until the next startStreaming. Timers are cancelled and nulled so the
     * next start creates fresh ones, then an end log with duration and averages is posted, totals
     * are reset and the streamer is released.
     */
    public synchronized void stopStreaming() {

        if (!mIsStopStream) {
            mIsStopStream = true;
            Log.d(TAG, "stop steamer");
            if (mIsManualStop) { //手动关闭的话,需要清除重连操作
                mMessageHandle.removeCallbacks(mRestartRunable);
            }
            // mIsStopStream is already true here, so a later call returns at once even if a
            // streamer is created afterwards without a new start.
            if (mMediaStreamer == null) {
                Log.w(TAG, "MediaStreamer is not Working!!");
                return;
            } else {

                if (mBitrateStatRunableTimer != null) {
                    mBitrateStatRunableTimer.cancel();
                    mBitrateStatRunableTimer.purge();
                    mBitrateStatRunableTimer = null;
                }

                if (mFpsStatRunableTimer != null) {
                    mFpsStatRunableTimer.cancel();
                    mFpsStatRunableTimer.purge();
                    mFpsStatRunableTimer = null;
                }

                if (mHeartbeatStatRunableTimer != null) {
                    mHeartbeatStatRunableTimer.cancel();
                    mHeartbeatStatRunableTimer.purge();
                    mHeartbeatStatRunableTimer = null;
                }

                // Duration is in milliseconds since mStartStreamTime, narrowed to int for the log.
                long duration = System.currentTimeMillis() - mStartStreamTime;
                LiveEndLog liveEndLog = new LiveEndLog();
                liveEndLog.setLive_duration((int)duration);
                if (mTotalTimes > 0) {
                    liveEndLog.setAverage_bitrate(mTotalBitrate / mTotalTimes + "");
                } else {
                    liveEndLog.setAverage_bitrate(mStreamerConfig.getVideoBitrate() + "");
                }

                if (mTotalFpsTimes > 0) {
                    liveEndLog.setAverage_fps(mTotalFps / mTotalFpsTimes + "");
                } else {
                    liveEndLog.setAverage_fps(mStreamerConfig.getFrameRate() +"");
                }
                if (!mIsManualStop) {
                    liveEndLog.setNetwork_exception(mLastPlayError);
                }

                PPYLog.getInstance().post(liveEndLog);
                //每次上报后清除统计数据
                mTotalBitrate = 0;
                mTotalTimes = 0;
                mTotalFpsTimes = 0;
                mTotalFps = 0;
                mIsStreaming = false;
                // Detaching the listener before Stop keeps its callbacks from reaching this
                // object; state 14 is instead reported directly below.
                mMediaStreamer.setMediaStreamerListener(null);
                mMediaStreamer.Stop();
                mMediaStreamer = null;
                if (mPPYStatusListener != null) {
                    mPPYStatusListener.onStateChanged(14,null);
                }
                Log.d(TAG, "CALLBACK_MEDIA_STREAMER_END");
            }
        }
    }

    @Override
    public void StartStream() {
        startStreaming();
    }

    @Override
    public void StopStream() {
        // Marked manual first so stopStreaming drops any pending restart and leaves the error out
        // of the end log; the substitute-frame loop is removed only when a stop actually runs.
        mIsManualStop = true;
        mMessageHandle.removeCallbacks(mRestartRunable);
        if (!mIsStopStream) {
            stopStreaming();
            mMessageHandle.removeCallbacks(mBlackPanelRunable);
        }

    }

    @Override
    public void EnableAudio(boolean enable) {
        // Has effect only while a streamer exists; calls before start are dropped.
        if(mMediaStreamer!=null)
        {
            mMediaStreamer.EnableAudio(enable);
        }
    }

    @Override
    public void SwitchCamera() {
        mPPMagic.switchCamera();
    }

    public void setPublishUrl(String publishUrl) {
        this.mPublishUrl = publishUrl;
    }

    @Override
    public void EnableBeauty(boolean enable) {
        mPPMagic.enableBeauty(enable);
    }

    public void SetBeautyParam(float beautyLevel, float brightLevel, float toneLevel) {
        mPPMagic.setBeautyParam(beautyLevel,brightLevel,toneLevel);
    }

    @Override
    public void setFlashLightState(boolean bOn) {

         mPPMagic.setFlashLightState(bOn);
    }

    @Override
    public boolean IsSupportFlashlight() {
        return mPPMagic.isSupportFlashlight();
    }

    @Override
    public boolean IsSupportSwitchCamera() {
        // Counts cameras through the Camera API; true only with more than one.
        return Camera.getNumberOfCameras() > 1;
    }

    @Override
    public boolean IsStreaming() {
        return mIsStreaming;
    }

    @Override
    public boolean isCameraOpen() {
        return mIsStartCameraCapture;
    }

    private Runnable mRestartRunable = new Runnable() {
        @Override
        public void run() {
            startStreaming();
        }
    };

    /**
     * Acts only on a paused-to-resumed change: stops substitute frames, resumes PPMagic and
     * reports state 10; the flag is set either way.
     */
    @Override
    public void OnResume() {
        if(!mIsStartCameraCapture)
        {
            Log.d(TAG,"OnResume startCameraCapture");
            mMessageHandle.removeCallbacks(mBlackPanelRunable);
            mPPMagic.onResume();
            if (mPPYStatusListener!=null){
                mPPYStatusListener.onStateChanged(10,null);
            }
        }
        mIsStartCameraCapture = true;
    }

    @Override
    public void OnPause() {
        // On a resumed-to-paused change, pauses PPMagic and starts the substitute-frame loop after
        // one interval; camera frames are then ignored by onFrameAvailable.
        if(mIsStartCameraCapture)
        {
            Log.d(TAG,"OnPause stopCameraCapture");

            mPPMagic.onPause();
            mMessageHandle.postDelayed(mBlackPanelRunable,mBlackPanelFrameDelayed);

        }

        mIsStartCameraCapture = false;
    }

    @Override
    public void OnDestroy() {
        mPPMagic.uninit();
    }

    @Override
    public int getVideoWdith() {
        return mPPMagic.getVideoWdith();
    }

    @Override
    public int getVideoHeight() {
        return mPPMagic.getVideoHeight();
    }

    @Override
    public int getVideoBitrate() {
        // Falls back to the configured bitrate until the streamer has reported a real value.
        return mRealBitrate == 0 ? mStreamerConfig.getVideoBitrate() : mRealBitrate;
    }

    @Override
    public int getAudioBitrate() {
        return mStreamerConfig.getAudioBitrate();
    }

    @Override
    public int getVideoFrameRate() {
        // Falls back to the configured frame rate until a real fps was reported.
        return mRealFps == 0 ? mStreamerConfig.getFrameRate() : mRealFps;
    }

    public void EnableFrontCameraMirror(boolean enable) {
        mPPMagic.enableFrontCameraMirror(enable);
    }
    private String picturePath = "";
    private String pictureName = "";
    private int mPicWidth = 0;
    private int mPicHeight = 0;
    /**
     * Arms a capture of the next frame and stores a size in mPicWidth/mPicHeight; takePicture is
     * given the frame's own width and height.
     */
    void screenCapture(String path, String name, int w, int h) {
        Log.i(TAG, "screenCapture");
        mIsNeedTake = true;
        picturePath = path;
        pictureName = name;
        mPicWidth = w;
        mPicHeight = h;
    }

    /**
     * Keeps any size from an earlier call; the result comes back as state 33 with the full path or
     * 34 with an error string.
     */
    public void screenCapture(String path, String name) {
        Log.i(TAG, "screenCapture path: " + path+ " ,name: " + name);
        mIsNeedTake = true;
        picturePath = path;
        pictureName = name;
    }

    @Override
    public void onFrameAvailable(byte[] bytes, int w, int h) {
        if (bytes == null) {
            return;
        }

        if (!mIsStartCameraCapture) {
            return;
        }

        if (mMediaStreamer!=null) {
            mMediaStreamer.InputPreviewFrame(bytes, w, h, 0, 5);
        }


        // The capture reuses the same frame bytes; the flag is cleared right after the call,
        // before either listener result arrives.
        if (mIsNeedTake) {
            mPPMagic.takePicture(mAppContext, bytes, picturePath, pictureName, w, h, new PPTakePictureListener() {
                @Override
                public void onSuccess(String fullPath) {
                    if(mPPYStatusListener!=null)
                    {
                        mPPYStatusListener.onStateChanged(33,fullPath);
                    }
                }

                @Override
                public void onFailed(String errStr) {
                    if(mPPYStatusListener!=null) {

                        mPPYStatusListener.onStateChanged(34,errStr);
                    }
                }
            });
            mIsNeedTake = false;
        }
    }

    /**
     * Called only from mBlackPanelRunable; it sends nothing unless a session is live, and takes
     * the frame size from PPMagic each time.
     */
    private void onFrameAvailable() {
        if (mMediaStreamer == null || !mIsStreaming) {
            return;
        }

        int  w = mPPMagic.getVideoWdith();
        int  h = mPPMagic.getVideoHeight();

        if(mBlackPixelBuffer == null) {
            mBlackPixelBuffer = ByteBuffer.allocate(w*h*4).array();
        }

        mMediaStreamer.InputPreviewFrame(mBlackPixelBuffer, w, h, 0, 5);

    }
}
