package com.zalnera.ppysdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zalnera.magicsdk.utils.LogUtils;

/**
 * The PPTV Live SDK Stream interface.
 *
 */

public class PPYStream {
    /**
     * Null until CreateStream and again after OnDestroy. Every method below then does nothing or
     * returns false or 0.
     */
    private PPYStreamMagicImpl mPPYStreamImpl;

    private PPYStatusListener mPPYStatusListener;

    /**
     * Set PPYStatusListener.
     *
     * @param streamerStatusListener the PPYStatusListener implementation.
     *                               See {@link PPYStatusListener PPYStatusListener}.
     */
    public void setPPYStatusListener(PPYStatusListener streamerStatusListener) {
        mPPYStatusListener = streamerStatusListener;
    }

    /**
     * API level 23 is Android 6.0.
     */
    private boolean isMarshmallow() {
        return (Build.VERSION.SDK_INT >= 23);
    }

    /**
     * Create the stream instance; initialize Streamer contenxt.
     * If you call  {@link #StartStream() startStream} should call {@link #CreateStream(Context, PPYStreamerConfig, PPYLiveView)  createStream}.
     *
     * @param context   the context.
     * @param config    the streamer configuration.
     *                  See {@link PPYStreamerConfig PPYStreamerConfig}.
     * @param videoView the video preview UI.
     */
    public void CreateStream(Context context, PPYStreamerConfig config, PPYLiveView videoView) {
        // Only the first call creates the stream. Later calls, even with another config or view,
        // are ignored until OnDestroy.
        if (mPPYStreamImpl == null) {
            mPPYStreamImpl = new PPYStreamMagicImpl(context, config, videoView);
            // A relay listener is installed so setPPYStatusListener works before or after
            // CreateStream and can be swapped at any time.
            mPPYStreamImpl.setPPYStatusListener(new PPYStatusListener() {
                @Override
                public void onStateChanged(int state, Object msg) {
                    if (mPPYStatusListener != null) {
                        mPPYStatusListener.onStateChanged(state, msg);
                    }
                }
            });
        }
    }

    /**
     * On resume.
     */
    public void OnResume() {
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.OnResume();
        }
    }

    /**
     * On pause.
     */
    public void OnPause() {
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.OnPause();
        }
    }

    public void OnDestroy() {
        if (mPPYStreamImpl != null) {
            // Clearing the field lets a later CreateStream build a fresh instance.
            mPPYStreamImpl.OnDestroy();
            mPPYStreamImpl = null;
        }
    }

    /**
     * Start the stream.
     */
    public void StartStream() {
        // Calling before CreateStream silently does nothing.
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.StartStream();
        }
    }

    /**
     * Stop the stream.
     */
    public void StopStream() {
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.StopStream();
        }
    }

    /**
     * Update the url to start the stream.
     *
     * @param url the url to start the stream.
     */
    public void setPublishUrl(String url) {
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.setPublishUrl(url);
        }
    }

    /**
     * Switch camera (front or back).
     */
    public void SwitchCamera() {
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.SwitchCamera();
        }
    }

    /**
     * Enable beauty function(could repeatedly called).
     *
     * @param enable boolean value.
     */
    public void EnableBeauty(boolean enable) {
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.EnableBeauty(enable);
        }
    }

    /**
     * Set beauty parameter for stream.
     *
     * @param smoothness   the skin smoothness value.
     * @param whiteness    the skin whiteness value.
     * @param ruddiness    the skin ruddiness value.
     */
    public void SetBeautyParam(float smoothness, float whiteness, float ruddiness) {
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.SetBeautyParam(smoothness, whiteness, ruddiness);
        }
    }

    /**
     * Enable/Desable audio stream.
     *
     * @param enable boolean value.
     */
    public void EnableAudio(boolean enable) {
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.EnableAudio(enable);
        }
    }

    public void EnableFrontCameraMirror(boolean enable){
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.EnableFrontCameraMirror(enable);
        }
    }

    /**
     * Set flashlight state(on/off).
     */
    public void setFlashLightState(boolean isOn) {
        if (mPPYStreamImpl != null) {
            mPPYStreamImpl.setFlashLightState(isOn);
        }
    }

    /**
     * Check the flashlight is supported or not.
     *
     * @return true is supported, false is not supported.
     */
    public boolean IsSupportFlashlight() {
        // false also means no stream has been created yet.
        if (mPPYStreamImpl != null) {
            return mPPYStreamImpl.IsSupportFlashlight();
        }

        return false;
    }

    /**
     * Check camera is supported or not.
     *
     * @return true is supported, false is not supported.
     */
    public boolean IsSupportSwitchCamera() {
        if (mPPYStreamImpl != null) {
            return mPPYStreamImpl.IsSupportSwitchCamera();
        }

        return false;
    }

    /**
     * Check the stream is start or not.
     *
     * @return true is started, false is not started.
     */
    public boolean IsStreaming() {
        if (mPPYStreamImpl != null) {
            return mPPYStreamImpl.IsStreaming();
        }

        return false;
    }

    public boolean IsCameraOpen() {
        if (mPPYStreamImpl != null) {
            return mPPYStreamImpl.isCameraOpen();
        }

        return false;
    }

    /**
     * Get video stream pixel width.
     *
     * @return the pixel number.
     */
    public int getVideoWdith() {
        // 0 means no stream exists, not a zero-width video.
        if (mPPYStreamImpl != null) {
            return mPPYStreamImpl.getVideoWdith();
        }

        return 0;
    }

    /**
     * Get video stream pixel height.
     *
     * @return the pixel number.
     */
    public int getVideoHeight() {
        if (mPPYStreamImpl != null) {
            return mPPYStreamImpl.getVideoHeight();
        }

        return 0;
    }

    /**
     * Get the video stream bitrate.
     *
     * @return bitrate value.
     */
    public int getVideoBitrate() {
        if (mPPYStreamImpl != null) {
            return mPPYStreamImpl.getVideoBitrate();
        }

        return 0;
    }

    /**
     * Get the audio stream bitrate.
     *
     * @return bitrate value.
     */
    public int getAudioBitrate() {
        if (mPPYStreamImpl != null) {
            return mPPYStreamImpl.getAudioBitrate();
        }

        return 0;
    }

    /**
     * Get video stream frame rate.
     *
     * @return the FPS value.
     */
    public int getVideoFrameRate() {
        if (mPPYStreamImpl != null) {
            return mPPYStreamImpl.getVideoFrameRate();
        }

        return 0;
    }

    private void screenCapture(String fileDir, String fileName, int width, int height) {
        // Size is checked first, so a zero or negative size logs that error even when no stream
        // exists.
        if (width > 0 && height > 0) {
            if (mPPYStreamImpl != null
                    && !TextUtils.isEmpty(fileDir)
                    && !TextUtils.isEmpty(fileName)) {
                mPPYStreamImpl.screenCapture(fileDir, fileName, width, height);
            } else {
                LogUtils.e(
                        "INVALID params. mPPYStreamImpl: "
                                + mPPYStreamImpl
                                + " ,path: "
                                + " ,name: "
                                + fileName
                                + " ,width: "
                                + width
                                + " ,height: "
                                + height);
            }
        } else {
            LogUtils.e(
                    "INVALID params, width height must larger than 0, width: " + width + " ,height: " + height);
        }
    }

    /**
     * Screen capture.
     *
     * @param fileDir the picture directory to save.
     * @param fileName  the picture name to save.
     */
    public void screenCapture(String fileDir, String fileName) {
        // TextUtils.isEmpty treats null and "" alike. Either one logs an error instead of
        // throwing.
        if (mPPYStreamImpl != null
                && !TextUtils.isEmpty(fileDir)
                && !TextUtils.isEmpty(fileName)) {
            mPPYStreamImpl.screenCapture(fileDir, fileName);
        } else {
            LogUtils.e(
                    "INVALID params. mPPYStreamImpl: "
                            + mPPYStreamImpl
                            + " ,path: "
                            + " ,name: "
                            + fileName);
        }
    }
}
