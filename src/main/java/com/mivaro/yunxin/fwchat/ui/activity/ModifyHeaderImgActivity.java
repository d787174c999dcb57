/*
 * Lets the user replace their profile picture, either with a built-in head from a grid or with an
 * album or camera image that first passes through a clip screen. Each choice is decoded to a
 * Bitmap and written as a temporary JPEG by saveBitMapToFile, which sets uploadFile and records
 * its path in fileDstPath. The action field decides which request upLoadImg sends: a default-head
 * name or the file itself. The request reports back through MyHandler to uploadHeaderImgSuccess or
 * uploadHeaderImgFail. On success the stored user info takes fileDstPath as its photo, an update
 * event is published and the screen closes.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.event.ContactOpEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.request.UploadDefaultHeaderImgHttp;
import com.mivaro.yunxin.fwchat.network.http.request.UploadHeaderImgHttp;
import com.mivaro.yunxin.fwchat.ui.adapter.DefaultHeaderAdapter;
import com.mivaro.yunxin.fwchat.ui.view.header.HeaderBuilder;
import com.mivaro.yunxin.fwchat.utils.DimenUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.SystemPhotoSelector;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.fwplus.custome.imagepicker.Bimp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONObject;

public class ModifyHeaderImgActivity extends YunTaiChatBaseActivity implements View.OnClickListener {
    private static final String TAG = "CustomerServiceDetailActivity";

    private ImageView im_back;
    /**
     * Passed to both upload requests; messages carrying the two what codes below are routed to
     * this activity's handleMessage.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * The success message's obj is cast to JSONObject and the failure message's obj to String, so
     * senders must use those types.
     */
    public static final int UPLOAD_HEADERIMG_SUCCESS_WHAT = 100;
    public static final int UPLOAD_HEADERIMG_FAIL_WHAT = -100;

    private ImageView mImageView;
    /**
     * Stays null until a chosen image is saved; while it is set, Save can upload and back asks for
     * confirmation.
     */
    private File uploadFile;
    private String mId;
    /**
     * Holds an http URL, a local path ending in temp.jpg, or a default-head key; setData handles
     * each form.
     */
    private String mPicUrl;
    /**
     * Request code for AlbumActivity; cameraImages below is the request code for
     * ClipPictureActivity after a camera shot.
     */
    private int pickerImages = 101;
    private int cameraImages = 102;
    private Dialog dialog;

    private TextView tv_save;
    private TextView tv_upload;
    private GridView gv_icons;
    private DefaultHeaderAdapter gv_adapter;
    /**
     * Also chooses which response fields uploadHeaderImgSuccess reads.
     */
    private String action;
    /**
     * Two-digit head name such as "head03"; the default upload sends it with ".png" appended.
     */
    private String defaultFileName;


    /**
     * Runs on the handler's looper, so the UI calls in both result methods stay on the thread that
     * created the activity.
     */
    private void handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case UPLOAD_HEADERIMG_SUCCESS_WHAT:
                uploadHeaderImgSuccess((JSONObject) inputMessage.obj);
                break;
            case UPLOAD_HEADERIMG_FAIL_WHAT:
                uploadHeaderImgFail((String) inputMessage.obj);
                break;
        }
    }

    /**
     * 静态内部类 + 弱引用
     */
    protected static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while an upload is still pending; a late
         * message is then dropped.
         */
        private final WeakReference<ModifyHeaderImgActivity> mActivityReference;

        MyHandler(ModifyHeaderImgActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ModifyHeaderImgActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_modify_header, true);
        setHeaderTitle("修改头像");
        // initData must run before initView, because the grid adapter's check status is taken from
        // mPicUrl; setData needs mImageView, so it runs last.
        initData();
        initView();
        setListener();
        setData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getStringExtra("id");
            mPicUrl = intent.getStringExtra("picUrl");
        }
    }

    @Override
    protected void onCreateHeader(HeaderBuilder headerBuilder) {
        super.onCreateHeader(headerBuilder);
        // Save uploads only when a file has been prepared, otherwise it shows a toast asking for
        // an image.
        tv_save = headerBuilder.addTextAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadFile != null) {
                    upLoadImg(getSessionID(), uploadFile);
                } else {
                    Toast.makeText(ModifyHeaderImgActivity.this, "请上传图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Save starts grey and disabled; setHeaderImg or a successful clip enables it.
        tv_save.setTextColor(getResources().getColor(R.color.color_999999));
        tv_save.setEnabled(false);
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.iv_back);

        mImageView = (ImageView) findViewById(R.id.image);
        gv_icons = (GridView) findViewById(R.id.gv_icons);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        gv_adapter = new DefaultHeaderAdapter(this);
        gv_icons.setAdapter(gv_adapter);
        // Marks the grid entry that matches the current picture, if any.
        gv_adapter.setCheckStatus(mPicUrl);
        gv_adapter.notifyDataSetChanged();

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog();
            }
        });

    }

    private void setListener() {
        im_back.setOnClickListener(this);
    }

    private void setData() {

        if (!TextUtils.isEmpty(mPicUrl)) {
            // Checked in order: "http" loads remotely at 160×160 with a placeholder, "temp.jpg"
            // decodes a local file, then the default-head map is tried with the key and with
            // ".png" added. For example, "head03" matches "head03.png". Anything else shows the
            // placeholder.
            if (mPicUrl.startsWith("http")) {//网络加载图片
                YXImageUtils.loadImage(this, mImageView, mPicUrl, R.drawable.ic_conversation_default, mPicUrl, 160, 160);
            } else if (mPicUrl.endsWith("temp.jpg")) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(mPicUrl);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    mImageView.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (YunTaiChatConfig.getInstance(this).getDefaultHeads().containsKey(mPicUrl)) {
                mImageView.setImageResource(YunTaiChatConfig.getInstance(this).getDefaultHeads().get(mPicUrl));
            } else if (YunTaiChatConfig.getInstance(this).getDefaultHeads().containsKey(mPicUrl + ".png")) {
                mImageView.setImageResource(YunTaiChatConfig.getInstance(this).getDefaultHeads().get(mPicUrl + ".png"));
            } else {
                mImageView.setImageResource(R.drawable.ic_conversation_default);
            }
        } else {
            mImageView.setImageResource(R.drawable.ic_conversation_default);
        }
    }

    /**
     * Shows the chosen built-in head and re-encodes its raw resource into a JPEG, so Save has a
     * file to send.
     */
    public void setHeaderImg(int headerImg, int position) {
        mImageView.setImageResource(headerImg);
        // This sets action to "default", and a clipped album or camera image clears it. While it
        // holds "default", upLoadImg sends only the head name, not the file.
        action = "default";
        //保存图片到本地
        Resources res = getResources();
        InputStream is = res.openRawResource(headerImg);
        BitmapDrawable mBitmapDrawable = new BitmapDrawable(is);
        Bitmap bmp = mBitmapDrawable.getBitmap();
        // Zero-based position maps to a two-digit name: position 0 gives "head01", and the file
        // "head01temp.jpg"; position 9 gives "head10". The saved path ends in temp.jpg, the suffix
        // setData loads from disk.
        if (position < 9) {
            defaultFileName = "head0" + (position + 1);
            uploadFile = saveBitMapToFile(bmp, defaultFileName + "temp.jpg");
        } else {
            defaultFileName = "head" + (position + 1);
            uploadFile = saveBitMapToFile(bmp, defaultFileName + "temp.jpg");
        }

        // Save is enabled only if writing the file succeeded.
        if (uploadFile != null) {
            tv_save.setTextColor(getResources().getColor(R.color.color_333333));
            tv_save.setEnabled(true);
        } else {
            tv_save.setTextColor(getResources().getColor(R.color.color_999999));
            tv_save.setEnabled(false);
        }
    }

    /**
     * Without a network a toast is shown and nothing is sent; otherwise the loading view stays
     * until a handler message arrives.
     */
    private void upLoadImg(String sessionId, File mFilePath) {

        if (!NetworkUtil.isNetworkAvailable(ModifyHeaderImgActivity.this)) {
            Toast.makeText(ModifyHeaderImgActivity.this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
        } else {
            displayInnerLoadView();
            if ("default".equals(action)) {
                // The default-head request sends the user's details and a head name such as
                // "head03.png", not the file in mFilePath.
                new UploadDefaultHeaderImgHttp(mHandler).get(getUserInfo().email, getUserInfo().nickName, defaultFileName + ".png", getUserInfo().userID, getUserInfo().commpanyID, sessionId, "3");
            } else {
                // Uploads the clipped album or camera image with the session id.
                new UploadHeaderImgHttp(mHandler).get(sessionId, mFilePath);
            }
        }
    }

    /**
     * The two requests answer differently: the default-head one with resultCode "1" and errorMsg,
     * the file upload with result "Y", picUrl and errormessage. optString yields an empty string
     * for a missing key.
     */
    private void uploadHeaderImgSuccess(JSONObject jsonObject) {
        hideInnerLoadView();
        if ("default".equals(action)) {
            String result = jsonObject.optString("resultCode");//1
            String errorMsg = jsonObject.optString("errorMsg");
            if ("1".equals(result)) {
                // Only a successful response closes the screen; a failed one keeps it open so the
                // user can retry.
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                updateUserInfo();
                finish();
            } else {
                if (errorMsg == null) {
                    errorMsg = "上传失败，请重试";
                }
                Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
            }

        }
        //相册或相机图片提交
        else {
            String result = jsonObject.optString("result");//Y
            // The stored photo path comes from fileDstPath in updateUserInfo, not from this field.
            mPicUrl = jsonObject.optString("picUrl");
            String errormessage = jsonObject.optString("errormessage");
            if ("Y".equals(result)) {
                updateUserInfo();
                finish();
            } else {
                Toast.makeText(this, errormessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Rewritten by every saveBitMapToFile call, so it holds the target path of the most recently
     * saved image.
     */
    private String fileDstPath;
    /**
     * Saves the user info with the new local photo path and publishes a ContactOpEvent with a
     * random UUID, so listeners can refresh the header.
     */
    private void updateUserInfo() {
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo!=null){
            userInfo.userPhoto = fileDstPath;
            YunTaiChatConfig.getInstance(this).setUserInfo(userInfo,true);
            ContactOpEvent event = new ContactOpEvent(MsgAction.ACTION_UPDATE_MY_INFO, UUID.randomUUID().toString());
            event.setOpType(11);
            event.setHeaderUrl(fileDstPath);
            EventNotifier.getInstance().notifyEvent(event);
        }else {
            Toast.makeText(this, "用户信息不存在", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadHeaderImgFail(String errormessage) {
        hideInnerLoadView();
        // A null or empty message falls back to a generic retry text.
        Toast.makeText(this, (TextUtils.isEmpty(errormessage) ? "上传失败，请重试" : errormessage), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns an empty string when no user info exists.
     */
    public String getSessionID() {
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.sessionID;
        } else {
            return "";
        }
    }

    /**
     * Builds a dialog with album, camera and cancel options; each option dismisses it first.
     */
    private void chooseDialog() {
        dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(R.layout.yt_dialog_choose_pic);
        dialog.setCanceledOnTouchOutside(true);//设置点击dialog外部取消dialog
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(88);
        TextView tv_from_local = dialogWindow.findViewById(R.id.tv_from_local);
        TextView tv_from_camera = dialogWindow.findViewById(R.id.tv_from_camera);
        TextView tv_cancel = dialogWindow.findViewById(R.id.tv_cancel);
        tv_from_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clears the static Bimp selection list so earlier picks don't carry into this
                // album session.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent();
                intent.setPackage("com.mivaro.yunxin.fwchat");
                intent.putExtra("from", "modifyHeader");
                intent.setClass(ModifyHeaderImgActivity.this, AlbumActivity.class);
                // The album's reply arrives in onActivityResult under pickerImages.
                startActivityForResult(intent, pickerImages);
            }
        });
        //从相机拍摄获取临时文件
        tv_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The camera's reply is handled in the 3023 branch of onActivityResult.
                SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"), ModifyHeaderImgActivity.this);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The edited window attributes take effect only after setAttributes, so the dialog spans
        // full width with wrapped height.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; //高度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            backClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled and consumed; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With an unsaved choice, cancel closes and discards it, while save uploads; the screen then
     * closes only if the upload succeeds.
     */
    private void backClick() {
        if (uploadFile != null) {
            displayAlertMessage("是否保存修改后的头像？", true, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "保存", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    upLoadImg(getSessionID(), uploadFile);
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YunTaiLog.i(TAG, "requestCode=" + requestCode);
        YunTaiLog.i(TAG, "resultCode=" + resultCode);
        // 图片选择界面返回
        if (requestCode == pickerImages) {
            if (data != null) {
                // A clipped result carries isClip true and the image as a byte array under
                // "bitmap".
                boolean isClip = data.getBooleanExtra("isClip", false);
                byte[] bis = data.getByteArrayExtra("bitmap");
                //相册、拍摄头像时，单击保存
                if (isClip) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                    // decodeByteArray returns null for undecodable data, and then nothing changes.
                    if (bitmap != null) {
                        mImageView.setImageBitmap(bitmap);
                        // Every clipped image is saved as "temp.jpg", overwriting the previous
                        // one.
                        uploadFile = saveBitMapToFile(bitmap, "temp.jpg");
                        // Clearing action sends the file upload, and clearing the grid check
                        // removes the default-head selection.
                        action = null;
                        gv_adapter.setCheckStatus("");
                        gv_adapter.notifyDataSetChanged();
                        tv_save.setTextColor(getResources().getColor(R.color.color_333333));
                        tv_save.setEnabled(true);
                    }
                }
            }
        } else if (requestCode == 3023) {
            // 相机拍摄返回
            SystemPhotoSelector.getInstance().handlePhotoSelect(this, requestCode, resultCode, data, new SystemPhotoSelector.PhotoSelectCallback() {
                // When the photo file exists, it goes to the clip screen, which replies under
                // cameraImages.
                @Override
                public void handleResult(File picFile) {
                    String imgPath = picFile.getAbsolutePath();
                    if (YXImageUtils.fileIsExists(imgPath)) {
                        DimenUtils.dip2px(ModifyHeaderImgActivity.this, 200);
                        Intent intent = new Intent();
                        intent.setPackage("com.mivaro.yunxin.fwchat");
                        intent.setClass(ModifyHeaderImgActivity.this, ClipPictureActivity.class);
                        intent.putExtra("from", "camera");
                        intent.putExtra("filePath", imgPath);
                        startActivityForResult(intent, cameraImages);
                    }
                }
            });
        } else if (requestCode == cameraImages) {
            if (data != null) {
                boolean isClip = data.getBooleanExtra("isClip", false);
                byte[] bis = data.getByteArrayExtra("bitmap");
                //相册、拍摄头像时，单击保存
                if (isClip) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                    if (bitmap != null) {
                        mImageView.setImageBitmap(bitmap);
                        uploadFile = saveBitMapToFile(bitmap, "temp.jpg");
                        action = null;
                        gv_adapter.setCheckStatus("");
                        gv_adapter.notifyDataSetChanged();
                        tv_save.setTextColor(getResources().getColor(R.color.color_333333));
                        tv_save.setEnabled(true);
                    }
                }
                else {
                    SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"), ModifyHeaderImgActivity.this);
                }
            }
        }
    }

    /**
     * Returns the written file, or null for a null bitmap or any exception; the stream is always
     * closed in finally.
     */
    private File saveBitMapToFile(Bitmap drawable, String name) {
        if (drawable == null) {
            return null;
        }
        FileOutputStream out = null;
        try {
            fileDstPath = "";
            File file = null;
            // Uses a "yuntai" folder on external storage when it is mounted, otherwise one under
            // the app's internal files directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                fileDstPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yuntai" + File.separator + name;
                File destDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yuntai" + File.separator);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
            } else {
                fileDstPath = getFilesDir().getAbsolutePath() + File.separator + "yuntai" + File.separator + name;
                File destDir = new File(getFilesDir().getAbsolutePath() + File.separator + "yuntai" + File.separator);
                if (!destDir.exists()) {
                    destDir.mkdir();
                }
            }
            file = new File(fileDstPath);
            // Removes any older file of the same name first; delete simply returns false when none
            // exists.
            file.delete();
            out = new FileOutputStream(file);
            // Every caller here passes a name ending in ".jpg", so images are written as JPEG at
            // quality 75; other names would be written as PNG.
            if(name.endsWith(".jpg")) {
                drawable.compress(Bitmap.CompressFormat.JPEG, 75, out);
            } else {
                drawable.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.flush();
            Log.i("FileSave", "saveDrawableToFile " + name + " success, save path is " + fileDstPath);
            return file;
        } catch (Exception e) {
            Log.e("FileSave", "saveDrawableToFile: " + name + " , error", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Log.e("FileSave", "saveDrawableToFile, close error", e);
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Does nothing beyond logging the destruction.
        super.onDestroy();
        YunTaiLog.i(TAG, "onDestroy");
    }
}
