/*
 * Runs a short-video recorder around VideoRecordView and turns its callbacks into messages for
 * mHandler, which does all toasts, broadcasts and finish calls. For a usable file the listener
 * first saves a PNG thumbnail in the cached video directory. It then posts a success message,
 * which broadcasts the file path locally under INTENT_ACTION_RECORD_SUCCESS, followed by a release
 * message that either finishes the screen or invites another take. A failure or a missing or empty
 * file shows a toast and finishes, while a too-short take only shows a toast.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.ui.view.VideoRecordView;
import com.mivaro.yunxin.fwchat.utils.Paths;
import com.mivaro.yunxin.fwchat.utils.PictureUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.File;

public class SmallVideoRecordActivity extends YunTaiChatBaseActivity implements View.OnClickListener {
    private static final String TAG = "SmallVideoRecordActivity";
    private static final int MSG_RECORD_VIDEO_SUCCESS = 7880704;
    private static final int MSG_RECORD_VIDEO_FAILED = 7880705;
    private static final int MSG_RELEASE_RECORD_CAMAER = 7880706;
    private static final int MSG_RECORD_VIDEO_TO_SHORT = 7880707;

    /**
     * Local broadcast action sent for each saved recording. Its "path" extra carries the video
     * file's absolute path.
     */
    public static final String INTENT_ACTION_RECORD_SUCCESS = "intent.action.video.record.success";

    private VideoRecordView mVideoRecordView;
    private ImageView mBackView;

    /**
     * Set in onCreate. Until then the handler treats the screen as gone and drops messages.
     */
    private YunTaiChatBaseActivity mActivity;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after finish would toast or broadcast for a closed screen, so they
            // are logged and dropped.
            if (mActivity == null || mActivity.isFinishing()) {
                YunTaiLog.w(TAG, "_fun#handleMessage:current activity is finish!");
                return;
            }

            // This is a separate if, apart from the chain below. A success message only
            // broadcasts, and the release message that follows it decides whether the screen
            // closes.
            if (msg.what == MSG_RECORD_VIDEO_SUCCESS) {
                File videoFile = (File) msg.obj;
                Intent intent = new Intent(INTENT_ACTION_RECORD_SUCCESS);
                intent.putExtra("path", videoFile.getAbsolutePath());
                if (mActivity != null) {
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                }
            }
            if (msg.what == MSG_RECORD_VIDEO_FAILED) {
                Toast toast = Toast.makeText(mActivity, "录制视频失败，请重试", Toast.LENGTH_SHORT);
                toast.show();
                finish();
            } else if (msg.what == MSG_RELEASE_RECORD_CAMAER) {
                if (msg.arg1 == 0) {// 不需要继续录制
                    finish();
                } else {
                    // arg1 is 1 when the recorder reported isContinue, so the screen stays open
                    // for another take.
                    if(mActivity != null){
                        Toast.makeText(mActivity, "视频已发送，松手再拍一个", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (msg.what == MSG_RECORD_VIDEO_TO_SHORT) {
                if (mActivity != null) {
                    Toast.makeText(mActivity, "录制时间太短 手指不要松开", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        YunTaiLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_small_video_recoder, false);
        initView(getWindow().getDecorView());
    }

    private void initView(View view) {
        mVideoRecordView = (VideoRecordView) view.findViewById(R.id.videoView);
        mVideoRecordView.setOnRecordListener(mOnRecordListener);
        mBackView = (ImageView) findViewById(R.id.back);

        mBackView.setOnClickListener(this);
    }


    private VideoRecordView.OnRecordListener mOnRecordListener = new VideoRecordView.OnRecordListener() {
        @Override
        public void onRecordSuccess(File file, boolean isContinue) {
            YunTaiLog.i(TAG, "_fun#onRecordSuccess:file = " + (file == null ? null : file.getAbsolutePath()));
            // A null, missing or zero-length file counts as a failed recording, and the handler
            // then finishes the screen.
            if (file == null || !file.exists() || file.length() <= 0) {
                Message msg = new Message();
                msg.what = MSG_RECORD_VIDEO_FAILED;
                mHandler.sendMessage(msg);
            } else {

                // A thumbnail problem is silent. A null or recycled bitmap, or a file name without
                // a dot, skips the thumbnail, and the video is still reported.
                Bitmap bitmap = PictureUtils.getVideoThumbnail(file.getAbsolutePath());
                if (!(bitmap == null || bitmap.isRecycled())) {
                    // The thumbnail takes the name up to the first dot: clip.mp4 gives index 4 and
                    // clip.png, and a.b.mp4 gives a.png.
                    int index = file.getName().indexOf(".");
                    if (index != -1) {
                        PictureUtils.saveBitmap(bitmap,Paths.cacheVideoDirectory()
                            + file.getName().substring(0, index) + ".png");
                    }
                }

                // Sent before the release message so the path is broadcast before the screen may
                // finish. Both go to the same handler in order.
                Message msg = new Message();
                msg.what = MSG_RECORD_VIDEO_SUCCESS;
                msg.obj = file;
                mHandler.sendMessage(msg);

                Message msg2 = new Message();
                msg2.what = MSG_RELEASE_RECORD_CAMAER;
                // isContinue becomes 1 or 0, and 0 makes the handler finish the screen.
                msg2.arg1 = isContinue ? 1 : 0;
                mHandler.sendMessage(msg2);
            }
        }

        @Override
        public void onRecordTimeTooShort() {
            mHandler.sendEmptyMessage(MSG_RECORD_VIDEO_TO_SHORT);
        }

        @Override
        public void onRecordFailed() {
            mHandler.sendEmptyMessage(MSG_RECORD_VIDEO_FAILED);
        }
    };

    @Override
    public void onDestroy() {
        YunTaiLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The back icon only closes the screen, and no result is set.
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
