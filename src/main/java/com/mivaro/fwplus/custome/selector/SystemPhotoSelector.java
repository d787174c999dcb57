/*
 * Starts the system camera with an output file in DataConstants.CAMERA_CACHE_PATH and hands that
 * file to a callback when the result comes back. The single shared instance remembers the last
 * file name that started the camera. handlePhotoSelect must therefore be called on the same
 * instance from the activity's onActivityResult, and a second capture before the result replaces
 * the remembered name. From API 24 the file is shared through a FileProvider content URI; below
 * that a file URI is used.
 */
package com.mivaro.fwplus.custome.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.mivaro.fwplus.config.constants.DataConstants;

import java.io.File;

/**
 * Takes a photo with the system camera into the app's camera folder (DataConstants) and hands the
 * file back from onActivityResult.
 */
public class SystemPhotoSelector {

    public static final int SELECT_FROM_CAMERA = 3023;

    private static SystemPhotoSelector instance;
    private String mCameraFileName = "temp.jpg";

    public interface PhotoSelectCallback {
        void handleResult(File result);
    }

    public static synchronized SystemPhotoSelector getInstance() {
        if (instance == null) {
            instance = new SystemPhotoSelector();
        }
        return instance;
    }

    private SystemPhotoSelector() {
    }

    /** A new file name, e.g. 1702540800000.jpg. */
    public static String getTempJPGName(String type) {
        // Takes an extension with or without its dot: "jpg" and ".jpg" both give the current
        // millisecond time followed by ".jpg".
        return System.currentTimeMillis() + (type.contains(".") ? type : "." + type);
    }

    public void selectFromCamera(String fileName, Activity activity) {
        File dir = new File(DataConstants.CAMERA_CACHE_PATH);
        // Creates the folder when it is missing. If that fails, a message is shown and the camera
        // is not started.
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(activity, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // 7.0及以上通过FileProvider共享文件，相机需要写权限
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.mivaro.fwplus.fileprovider", new File(dir, fileName)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, fileName)));
            }
            // The name is stored only after the camera has started, so a failed start keeps the
            // previous name for handlePhotoSelect.
            activity.startActivityForResult(intent, SELECT_FROM_CAMERA);
            mCameraFileName = fileName;
        } catch (RuntimeException e) {
            // Any RuntimeException from building the URI or starting the camera activity ends up
            // as this permission message.
            Toast.makeText(activity, "当您使用相机时需要系统授权相机访问权限", Toast.LENGTH_LONG).show();
        }
    }

    /** Hands the photo just taken to the callback; other results are left alone. */
    public void handlePhotoSelect(Activity activity, int requestCode, int resultCode, Intent data, PhotoSelectCallback callback) {
        // A cancelled capture or any other request code leaves the callback uncalled.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_FROM_CAMERA) {
            callback.handleResult(new File(DataConstants.CAMERA_CACHE_PATH, mCameraFileName));
        }
    }
}
