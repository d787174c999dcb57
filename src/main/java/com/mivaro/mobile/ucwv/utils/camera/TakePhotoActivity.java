/*
 * Runs a full-screen portrait camera screen that takes one photo, uploads it and returns the
 * result to the caller. onCreate wires the shutter, switch-camera and back buttons, then reads the
 * title, picture size and upload address from the launching intent. A shutter tap disables the
 * button and asks CameraContainer to capture, with this activity as the listener. The container
 * calls onTakePictureStarted, which shows the loading view, and later onTakePictureEnd with the
 * file path. That method uploads the file, and a main-thread handler finishes the activity with
 * the outcome.
 */
package com.mivaro.mobile.ucwv.utils.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ucwv.R;
import com.mivaro.mobile.ucwv.utils.UploadUtils;

import java.util.HashSet;
import java.util.Set;

public class TakePhotoActivity extends SuningBaseActivity implements View.OnClickListener, CameraContainer.TakePictureListener {

    public static final String TAG = "JS Camera";

    public static final String PARAM_SIZE = "size";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_UPLOAD_URL = "uploadUrl";
    private int picSize;
    private String title;
    private String uploadUrl;

    private ImageButton mCameraShutterButton;
    private CameraContainer mContainer;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, otherwise the platform throws. The
        // flags give a full-screen window that keeps the screen on while the user frames the shot.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_ucwv_webviewjs_camera);
        TextView titleView = (TextView) findViewById(R.id.title);
        mContainer = (CameraContainer) findViewById(R.id.container);
        mCameraShutterButton = (ImageButton) findViewById(R.id.btn_shutter_camera);
        ImageView mSwitchCameraView = (ImageView) findViewById(R.id.btn_switch_camera);

        mCameraShutterButton.setOnClickListener(this);
        mSwitchCameraView.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        // This runs after the listeners are set but before the size reaches the container, so the
        // container always gets the checked value.
        getIntentData();

        mContainer.setPicSize(picSize);
        titleView.setText(title);
    }

    /**
     * 获取参数
     */
    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.hasExtra(PARAM_TITLE) ? intent.getStringExtra(PARAM_TITLE) : "";
        // A missing or non-positive size falls back to 350, so an extra of 0 or -5 becomes 350.
        // The same value goes to the container and to the upload.
        picSize = intent.getIntExtra(PARAM_SIZE, 350);
        if (picSize <= 0) {
            picSize = 350;
        }
        uploadUrl = intent.getStringExtra(PARAM_UPLOAD_URL);
        if (TextUtils.isEmpty(uploadUrl)) {
            // finish only schedules closing, so onCreate still goes on to apply the size and title
            // after this returns.
            SuningToaster.showMessage(this, R.string.take_pic_uploadurl_is_null);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_shutter_camera) {
            // The shutter stays unclickable while a capture is in progress, so repeated taps
            // cannot start a second capture.
            mCameraShutterButton.setClickable(false);
            mContainer.takePicture(this);
        } else if (id == R.id.btn_switch_camera) {
            //切换摄像头
            mContainer.switchCamera();
        } else if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void onTakePictureStarted() {
        showLoadingView();
    }

    @Override
    public void onTakePictureEnd(String path) {
        UploadUtils uploadUtils = new UploadUtils();
        Set<String> fileList = new HashSet<>();
        fileList.add(path);
        // The handler is bound to the main looper, so the callback can touch views whatever thread
        // sends the message. Codes other than UPLOAD_FAIL and UPLOAD_SUCCESS only hide the loading view.
        uploadUtils.uploadImage(uploadUrl, fileList, picSize, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                hideLoadingView();
                switch (msg.what) {
                    // upload succeeded
                    case UploadUtils.UPLOAD_SUCCESS:
                        // A null response body yields an empty picUrl, which is the same value the
                        // failure branch returns.
                        String json = "";
                        if (msg.obj != null) {
                            json = (String) msg.obj;
                        }
                        Intent data = new Intent();
                        data.putExtra("picUrl", json);
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                    // upload failed
                    case UploadUtils.UPLOAD_FAIL:
                        Intent datas = new Intent();
                        datas.putExtra("picUrl", "");
                        // Failure also reports RESULT_OK, so the caller tells success from failure
                        // only by whether picUrl is empty.
                        setResult(RESULT_OK, datas);
                        finish();
                        break;
                }
            }
        });

        // The shutter is re-enabled once uploadImage returns, which can be before the handler
        // receives the upload result.
        mCameraShutterButton.setClickable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getStatisticsTitle() {
        // Returns null instead of a title.
        return null;
    }
}
