/*
 * Saves a remote image to a directory through the Meteor loader and reports the outcome through
 * SaveImageListener. The directory is created first. The loaded bitmap is then encoded as PNG on
 * an AsyncTask background thread, and the resulting absolute path, or an empty string on any
 * failure, is handed back in onPostExecute on the main thread.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 兼容旧的接口
 */
public class MeteorCompat {
    /**
     * 保存图片方案统一
     */
    public static void saveImage(final Context context, final String url, final String saveDir, final SaveImageListener listener) {
        final File saveFileDir = new File(saveDir);
        if (!saveFileDir.exists()) {
            // If the directory cannot be made, the listener gets false with an empty path and no
            // load starts.
            if (!saveFileDir.mkdirs()) {
                if (listener != null) {
                    listener.onSaveImageResult(false, url, "");
                }
                if (SuningLog.logEnabled) {
                    SuningLog.e("MeteorCompat:saveImage", "save image, make dirs fail : " + saveDir);
                }
                return;
            }
        }

        Meteor.with(context).loadImage(url, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                // A load that yields no bitmap ends with false and an empty path, and no file is
                // written.
                if (imageInfo.getBitmap() == null) {
                    if (listener != null) {
                        listener.onSaveImageResult(false, url, "");
                    }
                } else {
                    // The file is written only when a listener is present; without one, the loaded
                    // bitmap is not saved.
                    if (listener != null) {
                        new AsyncTask<Bitmap, Void, String>() {
                            @Override
                            protected String doInBackground(Bitmap... params) {
                                Bitmap bitmap = params[0];
                                FileOutputStream out = null;
                                try {
                                    String filename;
                                    // The name is the text after the last slash, so a url ending
                                    // in /img/a.jpg saves as a.jpg in saveDir even though the
                                    // content is PNG. A url with no slash is used whole, and one
                                    // ending in a slash yields an empty name, so the stream
                                    // targets the directory itself and opening it throws.
                                    int lastPos = url.lastIndexOf("/");
                                    if (lastPos == -1) {
                                        filename = url;
                                    } else {
                                        filename = url.substring(lastPos + 1);
                                    }
                                    File file = new File(saveFileDir, filename);
                                    out = new FileOutputStream(file);
                                    // PNG is lossless and ignores the quality argument; an
                                    // existing file with the same name is overwritten.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.flush();
                                    return file.getAbsolutePath();
                                } catch (Exception e) {
                                    if (SuningLog.logEnabled) {
                                        SuningLog.e("MeteorCompat:saveImage", e);
                                    }
                                } finally {
                                    if (out != null) {
                                        try {
                                            out.close();
                                        } catch (IOException e) {
                                            if (SuningLog.logEnabled) {
                                                SuningLog.e("MeteorCompat:saveImage", e);
                                            }
                                        }
                                    }
                                }
                                // Reached only after a caught exception; the empty string signals
                                // failure to onPostExecute.
                                return "";
                            }

                            @Override
                            protected void onPostExecute(String path) {
                                super.onPostExecute(path);
                                if (listener != null) {
                                    // Success is judged solely by a non-empty path.
                                    listener.onSaveImageResult(!TextUtils.isEmpty(path), url, path);
                                }
                            }
                        }.execute(imageInfo.getBitmap());
                    }
                }
            }
        });

    }

    /**
     * suc is true only together with a non-empty filePath; on failure filePath is empty, and
     * sourceUrl is always the requested address.
     */
    public interface SaveImageListener {
        void onSaveImageResult(boolean suc, String sourceUrl, String filePath);
    }
}
