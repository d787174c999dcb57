/*
 * Hold-to-record video view: a full-size SurfaceView shows the camera preview, and a round button
 * at the bottom drives recording. The surface callbacks own the camera, opening and previewing it
 * when the surface is created and releasing it when the surface is destroyed. Pressing the button
 * builds a MediaRecorder on the unlocked camera. Lifting, cancelling or the timer ends the
 * recording, and if a listener is set it receives one outcome: failure, too short, or success with
 * the file. mRecording guards start and stop, so repeated touches or a late timer do nothing.
 */
package com.mivaro.yunxin.fwchat.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.yunxin.fwchat.utils.Paths;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.File;

/**
 * 按住录制小视频（最长 10 秒）：后置摄像头预览，按下开始录制，松开或到时结束，
 * 结束后回调 onRecordSuccess（文件为空或不存在表示失败）
 */
public class VideoRecordView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "VideoRecordView";

    /**
     * mStopRunnable is posted with this delay when recording starts.
     */
    private static final int MAX_DURATION_MS = 10 * 1000;

    /**
     * Recordings that stop sooner are deleted and reported as too short.
     */
    private static final int MIN_DURATION_MS = 1000;

    /**
     * Wall-clock start time, compared against MIN_DURATION_MS in stopRecord.
     */
    private long mStartTime;

    private final SurfaceView mSurfaceView;

    private final TextView mRecordButton;

    private Camera mCamera;

    private MediaRecorder mRecorder;

    private File mRecordFile;

    /**
     * True only from a successful recorder start until stopRecord; start and stop both check it
     * first.
     */
    private boolean mRecording;

    private OnRecordListener mOnRecordListener;

    /**
     * Ends a recording at the time limit even while the finger is still held down.
     */
    private final Runnable mStopRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    public interface OnRecordListener {
        /**
         * This view always passes false for isContinue.
         */
        void onRecordSuccess(File file, boolean isContinue);

        void onRecordTimeTooShort();

        void onRecordFailed();
    }

    public VideoRecordView(Context context) {
        this(context, null);
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mRecordButton = new TextView(context);
        mRecordButton.setText("按住拍");
        mRecordButton.setTextColor(Color.WHITE);
        mRecordButton.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setStroke(dp(3), Color.WHITE);
        mRecordButton.setBackgroundDrawable(bg);
        LayoutParams buttonParams = new LayoutParams(dp(80), dp(80), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonParams.bottomMargin = dp(40);
        addView(mRecordButton, buttonParams);
        mRecordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event keeps this listener receiving the UP or CANCEL
                // that ends the recording.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord();
                }
                return true;
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnRecordListener(OnRecordListener listener) {
        mOnRecordListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            if (mCamera != null) {
                // Rotates the preview 90 degrees, matching the orientation hint given to the
                // recorder.
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "open camera failed: " + e);
            // On a failed open or preview, the camera is released and mCamera is left null.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops and releases the recorder before the camera is released.
        if (mRecording) {
            stopRecord();
        }
        releaseCamera();
    }

    private void startRecord() {
        if (mRecording) {
            return;
        }
        // Each recording gets a new file under the cache video directory, named with the current
        // time in milliseconds.
        mRecordFile = new File(Paths.cacheVideoDirectory(), "video_" + System.currentTimeMillis() + ".mp4");
        try {
            mRecorder = new MediaRecorder();
            if (mCamera != null) {
                // MediaRecorder can only take the camera after it is unlocked; releaseRecorder
                // locks it again.
                mCamera.unlock();
                mRecorder.setCamera(mCamera);
            }
            // MediaRecorder needs its calls in this order: sources, output format, encoders and
            // size, output file, then prepare and start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setVideoSize(640, 480);
            mRecorder.setVideoEncodingBitRate(1024 * 1024);
            mRecorder.setOrientationHint(90);
            mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // Recording state is set only after start succeeds, so an earlier exception leaves
            // stopRecord as a no-op.
            mRecording = true;
            mStartTime = System.currentTimeMillis();
            mRecordButton.setText("录制中");
            postDelayed(mStopRunnable, MAX_DURATION_MS);
        } catch (Exception e) {
            YunTaiLog.e(TAG, "start record failed: " + e);
            // Releases whatever was built so far and relocks the camera before reporting the
            // failure.
            releaseRecorder();
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordFailed();
            }
        }
    }

    private void stopRecord() {
        if (!mRecording) {
            return;
        }
        // The timer is cancelled and the flag cleared first, so a later timer or touch cannot stop
        // the recording a second time.
        removeCallbacks(mStopRunnable);
        mRecording = false;
        mRecordButton.setText("按住拍");
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws when no valid data was captured, and that case is reported
            // below as a failure.
            mRecorder.stop();
        } catch (Exception e) {
            YunTaiLog.e(TAG, "stop record failed: " + e);
            stopped = false;
        }
        releaseRecorder();
        if (mOnRecordListener == null) {
            return;
        }
        if (!stopped) {
            mOnRecordListener.onRecordFailed();
        } else if (System.currentTimeMillis() - mStartTime < MIN_DURATION_MS) {
            mRecordFile.delete();
            mOnRecordListener.onRecordTimeTooShort();
        } else {
            mOnRecordListener.onRecordSuccess(mRecordFile, false);
        }
    }

    /**
     * Errors from either step are ignored so cleanup finishes, and the camera is locked back for
     * preview.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (Exception ignored) {
            }
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * mCamera is set to null even if stopPreview or release throws, so later calls skip it.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.release();
            } catch (Exception ignored) {
            }
            mCamera = null;
        }
    }
}
