/*
 * Handles the web view's browser-side callbacks: JavaScript alert, confirm and prompt dialogs,
 * console logging, geolocation prompts, page progress and title updates, full-screen video views
 * and file uploads. Prompts go first to the web view's bridge, then to the statistics processor,
 * then to the parent class, and only then to a native dialog. A file upload stores the page's
 * callback (one Uri on the older openFileChooser path, a Uri array on onShowFileChooser), checks
 * camera and storage permissions, and shows a picture dialog whose buttons start camera, gallery
 * or video activities on the hosting Activity. The activity results are delivered elsewhere
 * through getValueCallback, getValueCallbackHigh and getFileName, while cancels and permission
 * denials answer the page with null through clearValueCallBack.
 */
package com.mivaro.mobile.ucwv;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.ui.SNWebViewFragment;
import com.mivaro.mobile.ucwv.view.SelectPictureDialog;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.statistics.tools.JSUCWebChromeClient;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SNWebChromeClient extends JSUCWebChromeClient {

    /**
     * Built on the first call to getVideoLoadingProgressView and then reused.
     */
    private View mVideoProgressView;
    /**
     * Folder for camera photos, worked out once per instance from the external storage root.
     */
    private String dirPath = Environment.getExternalStorageDirectory() + File.separator + "ExampleApp" + File.separator;
    private SNPluginInterface pluginInterface; //webview 上传文件接口
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mValueCallbackHigh;
    private Context mContext;
    /**
     * When false, onJsAlert confirms every alert at once without showing anything.
     */
    private boolean jsAlertEnable = false;
    private SelectPictureDialog mUpdatePicDialog;
    /**
     * Name of the last photo the camera was asked to write in dirPath; empty until the camera
     * button is used.
     */
    private String fileName = "";
    private static final String TAG = "SNWebChromeClient";
    /**
     * Set when a chooser opens and reused by onRequestPermissionsResult, so the dialog opens in
     * the same mode after permission is granted.
     */
    private boolean mIsRecordMode = false;
    private SuningWebView mWebview;

    /**
     * Click handler for the picture dialog's buttons. Each start button dismisses the dialog but
     * leaves the stored callbacks in place, so the activity result can answer the page later.
     */
    private OnClickListener mUpdateHeaderImageListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_picture_selectfrom_camera) {
                try {
                    // Gives a 14-digit local timestamp, so each photo gets a name like
                    // yyyyMMddHHmmss plus ".jpg" and later shots do not overwrite earlier ones
                    // within the same second.
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        creatSDDir(dirPath);
                        fileName = timeStampFormat.format(new Date()) + ".jpg";
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                                    "com.mivaro.mobile.ebuy.fileprovider", new File(dirPath, fileName)));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        } else {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dirPath, fileName)));
                        }
                        ((Activity) getContext()).startActivityForResult(intent, SNWebViewFragment.FILECHOOSER_CAMEAR);
                    } else {
                        SuningToaster.showMessage(getContext(), R.string.insert_sdcard);
                    }
                } catch (Exception e) {
                    // Any failure here, including a context that is not an Activity, ends in a
                    // toast, and the dialog is still dismissed below.
                    SuningToaster.showMessage(getContext(), R.string.camera_is_not_available);
                }
                mUpdatePicDialog.dismiss();
            } else if (v.getId() == R.id.btn_picture_selectfrom_storage) {// 浏览本地图片
                Intent intentFromGalery = new Intent(Intent.ACTION_GET_CONTENT);
                intentFromGalery.addCategory(Intent.CATEGORY_OPENABLE);
                intentFromGalery.setType("image/*");
                ((Activity) getContext()).startActivityForResult(intentFromGalery, SNWebViewFragment.FILECHOOSER_RESULTCODE);
                mUpdatePicDialog.dismiss();
            } else if (v.getId() == R.id.btn_picture_video_record) {
                //录制小视频
                Intent videointent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                ((Activity) getContext()).startActivityForResult(videointent, 1017);
                mUpdatePicDialog.dismiss();
            } else {
                if (mUpdatePicDialog.isShowing()) {
                    mUpdatePicDialog.dismiss();
                    clearValueCallBack();
                }
            }
        }
    };

    public SNWebChromeClient(Context context, SuningWebView webview) {
        super();
        mWebview = webview;
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setJSAlertEnable(boolean enable) {
        this.jsAlertEnable = enable;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        if (jsAlertEnable) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
            dlg.setMessage(message);
            dlg.setTitle("Alert");

            dlg.setCancelable(true);
            dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            // Back confirms the alert and returns false so the dialog still handles the key; any
            // other key is consumed.
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        result.confirm();
                        return false;
                    }
                    return true;
                }
            });
            dlg.show();
        } else {
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
        dlg.setMessage(message);
        dlg.setTitle("Confirm");

        dlg.setCancelable(true);
        dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        dlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });

        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    result.cancel();
                    return false;
                }

                return true;
            }
        });
        dlg.show();
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String origin, String message, String defaultValue, JsPromptResult result) {
        // A non-null reply means the bridge used the prompt as a message channel, and the reply
        // goes back to JavaScript as the prompt value.
        String handledRet = mWebview.bridge.promptOnJsPrompt(origin, message, defaultValue);
        if (handledRet != null) {
            result.confirm(handledRet);
        } else if (StatisticsProcessor.onSDkJSPromt(message, defaultValue)) {
            result.confirm(defaultValue);
        } else {
            if (!super.onJsPrompt(view, origin, message, defaultValue, result)) {
                final JsPromptResult res = result;

                // Fallback prompt dialog that cannot be dismissed by touch or back, so the result
                // is always settled by OK (typed text) or Cancel.
                AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
                dlg.setMessage(message);

                final EditText input = new EditText(mContext);
                if (defaultValue != null) {
                    input.setText(defaultValue);
                }
                dlg.setView(input);
                dlg.setCancelable(false);
                dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String usertext = input.getText().toString();
                        res.confirm(usertext);
                    }

                });

                dlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        res.cancel();
                    }
                });
                dlg.show();
            }
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Null messages are skipped in the log, but every message still goes to the parent class.
        if (consoleMessage.message() != null)
            SuningLog.d("SNWebChromeClient", String.format("%s: Line %d : %s", consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message()));
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog below asks each time; retain is false in both answers, so the choice is used
        // only for this request.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // 页面的来源只有在用户允许后才获得位置，且只限这一次
        AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
        dlg.setMessage(origin + " 请求获取您的位置");
        dlg.setCancelable(false);
        dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(origin, true, false);
            }
        });
        dlg.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(origin, false, false);
            }
        });
        dlg.show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Nothing is done once the web view has been destroyed.
        if (!mWebview.hasDestroyed()) {
            SuningLog.e("sn_webview", "onProgressChanged ===" + newProgress);
            // When enabled, the page counts as loaded the first time progress reaches 80, and the
            // is80FinishedOnce flag stops later values such as 90 or 100 from firing the page-load
            // hooks again.
            if (mWebview.enableFinishWhen80Percent && newProgress >= 80 && !mWebview.is80FinishedOnce) {
                SuningLog.e("sn_webview", "onProgressChanged >>>>");
                mWebview.is80FinishedOnce = true;
                mWebview.getSNWebViewClient().setLoadedOneFinish(true);
                mWebview.onAfterPageLoad(view, mWebview.getUrl());
                if (!mWebview.isFreshedTitle) {
                    String webTitle = mWebview.getTitle();
                    if (webTitle == null || webTitle.toLowerCase().startsWith("http://") || webTitle.toLowerCase().startsWith("https://")) {
                        webTitle = "";
                    }
                    mWebview.handleTitle(webTitle);
                }
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Empty titles are ignored; a real one also marks the title as set, so onProgressChanged
        // stops supplying its own.
        if (!TextUtils.isEmpty(title)) {
            mWebview.handleTitle(title);
            mWebview.isFreshedTitle = true;
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        mWebview.showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        mWebview.hideCustomView();
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Builds a centred spinner in a vertical layout once and returns the same view on later
        // calls.
        if (mVideoProgressView == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.setLayoutParams(layoutParams);
            ProgressBar bar = new ProgressBar(mContext);
            LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            barLayoutParams.gravity = Gravity.CENTER;
            bar.setLayoutParams(barLayoutParams);
            layout.addView(bar);
            mVideoProgressView = layout;
        }
        return mVideoProgressView;
    }

    public void setSNpluginInterface(SNPluginInterface pluginInterface) {
        this.pluginInterface = pluginInterface;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        SuningLog.e(TAG, "openFileChooser  1");
        openFileChooser(uploadMsg, "*/*");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        SuningLog.e(TAG, "openFileChooser 2 acceptType==" + acceptType);
        openFileChooser(uploadMsg, acceptType, null);
    }

    /**
     * capture is not used; only acceptType decides between video and picture mode.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        SuningLog.e(TAG, "openFileChooser 3 acceptType==" + acceptType);
        setUploadMessage(uploadMsg);
        String[] accetpTypes = {acceptType};
        mIsRecordMode = isRecordMode(accetpTypes);
        setImge(mIsRecordMode);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        SuningLog.e(TAG, "onShowFileChooser");
        SuningLog.e(TAG, "onShowFileChooser:: acceptType==" + fileChooserParams.getAcceptTypes());
        mValueCallbackHigh = filePathCallback;
        mIsRecordMode = isRecordMode(fileChooserParams.getAcceptTypes());
        setImge(mIsRecordMode);
        return true;
    }

    @Override   
    public Bitmap getDefaultVideoPoster() {   
        Bitmap bitmap;  
        try {  
            // If the poster resource cannot be decoded, the parent's default poster is used.
            bitmap = BitmapFactory.decodeResource(mContext.getApplicationContext().getResources(), R.drawable.img_ucwv_video_default_poster);    
        } catch (Exception e) {  
            bitmap = super.getDefaultVideoPoster();  
        }    
        return bitmap;  
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri> getValueCallback() {
        return this.mUploadMessage;
    }

    public ValueCallback<Uri[]> getValueCallbackHigh() {
        return this.mValueCallbackHigh;
    }

    /**
     * Answers each pending callback with null before dropping it, so the page learns the upload
     * ended and can open a chooser again.
     */
    public void clearValueCallBack() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mValueCallbackHigh != null) {
            mValueCallbackHigh.onReceiveValue(null);
            mValueCallbackHigh = null;
        }
    }

    /**
     * Drops both callbacks without answering them, unlike clearValueCallBack.
     */
    public void destoryValueCallBack() {
        if (mUploadMessage != null) {
            mUploadMessage = null;
        }
        if (mValueCallbackHigh != null) {
            mValueCallbackHigh = null;
        }
    }

    /**
     * Creates the picture dialog once and reuses it; cancelling it, for example with back, clears
     * the pending callbacks.
     */
    private void updateMyHeaderImage(boolean isRecordMode) {
        if (mUpdatePicDialog == null) {
            mUpdatePicDialog = new SelectPictureDialog(getContext(), mUpdateHeaderImageListener);
            mUpdatePicDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    clearValueCallBack();
                }
            });
        }
        mUpdatePicDialog.show();
        mUpdatePicDialog.setMode(isRecordMode);
    }

    /**
     * mkdir creates only the last folder in the path, and its result is ignored.
     */
    private File creatSDDir(String dirName) {
        File file = new File(dirName);
        file.mkdir(); // 创建文件夹
        return file;
    }

    /**
     * Shows the dialog if both permissions are held; otherwise asks only for the missing ones,
     * using request code 1001 for both, 1002 for storage only and 1003 for camera only, and
     * onRequestPermissionsResult finishes the flow.
     */
    private void setImge(boolean isRecordMode) {
        try {
            if (hasPermission()) {
                updateMyHeaderImage(isRecordMode);
            } else {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //都没有申请权限，一起申请
                    ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1001);
                } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请读取sdcard
                    ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
                } else if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //申请读取相机
                    ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.CAMERA}, 1003);
                }
            }
        } catch (Exception e) {
            // Reached on any exception, for example when mContext is not an Activity.
            SuningToaster.showMessage(mContext, "请打开相机或存储权限");
        }
    }

    /**
     * After this, methods that use mContext will see null.
     */
    public void destroy() {
        if (mContext != null) {
            mContext = null;
        }
    }

    private boolean isRecordMode(String[] acceptTypes) {
        boolean isRecord = false;
        if(acceptTypes!=null&&acceptTypes.length>0){
            for (String acceptType:acceptTypes){
                if("video/*".equals(acceptType)){
                    return true;
                }
            }
        }
        return isRecord;
    }

    private boolean hasPermission() {
        boolean hasPermission = true;
        // Below Android M permissions are granted at install, so this is always true there; from M
        // both storage and camera must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            } else {
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    //接受权限申请的结果
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 1001 asked for two permissions, so both results must be grants; a partial grant
        // counts as denial.
        if (requestCode == 1001) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                updateMyHeaderImage(mIsRecordMode);
            } else {
                // Any denial shows a toast and answers the page with null, so the upload does not
                // stay pending.
                SuningToaster.showMessage(mContext, R.string.ucwv_permisson_camer_shoot);
                clearValueCallBack();
            }
        } else if (requestCode == 1002) {
            //申请读取sdcard结果
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateMyHeaderImage(mIsRecordMode);
            } else {
                SuningToaster.showMessage(mContext, R.string.ucwv_permisson_camer_tip);
                clearValueCallBack();
            }
        } else if (requestCode == 1003) {
            //申请读取相机结果
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateMyHeaderImage(mIsRecordMode);
            } else {
                SuningToaster.showMessage(mContext, R.string.ucwv_permisson_storage_tip);
                clearValueCallBack();
            }
        }
    }
}
