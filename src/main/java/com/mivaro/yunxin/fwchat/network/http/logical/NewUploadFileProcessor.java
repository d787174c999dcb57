/*
 * Uploads one local file to an HTTP endpoint through the OkHttpUtils byte-array post builder and
 * reports progress, success or failure to an UploadFileListener. upload reads the whole file into
 * memory, choosing the reader by file suffix, and then postByteArray sends the bytes. Success
 * carries the non-empty "result" string from the JSON response body. Errors thrown while reading
 * the file reach onFailed from inside upload, while network outcomes reach the listener through
 * the CallBack handed to execute.
 */
package com.mivaro.yunxin.fwchat.network.http.logical;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.utils.PicturesUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.okhttp.CallBack;
import com.mivaro.yunxin.fwchat.utils.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <dl>
 * <dt>文件上传</dt>
 * <dd>采用公共组件OkHttp 来实现</dd>
 * </dl>
 *
 */
public class NewUploadFileProcessor {

    private static final String TAG = "NewUploadFileProcessor";

    private Context context;
    /**
     * May be null; every callback checks it first, so a null listener turns the upload into
     * fire-and-forget.
     */
    private UploadFileListener listener;
    private String filePath;
    /**
     * If the constructor gets an empty URL, upload fills this field from config, and later calls
     * on the same instance reuse that value.
     */
    private String uploadUrl;

    public NewUploadFileProcessor(Context context, UploadFileListener listener, String url) {
        this.context = context;
        this.listener = listener;
        this.uploadUrl = url;
        YunTaiLog.i(TAG, "UploadFileProcessore url = " + uploadUrl);
    }


    /**
     * The argument is a local file path, not a URL. A null path returns at once without calling
     * the listener at all.
     */
    public void upload(String url) {
        if (null == url) {
            Log.w(TAG, "_fun#upload image is null");
            return;
        }
        this.filePath = url;

        YunTaiLog.i(TAG, "UploadFileProcessore upload filePath= " + filePath);
        try {


            if (TextUtils.isEmpty(uploadUrl)) {
                // Falls back to the configured image upload URL whenever no URL was given,
                // including for voice or video files.
                uploadUrl = "" + YunTaiChatConfig.getInstance(context.getApplicationContext()).getChatTimelyOnLineUploadImgUrl();
            }

            YunTaiLog.w(TAG, "Upload image url = " + uploadUrl);
            YunTaiLog.w(TAG, "Upload image local path =" + filePath);

            File file = new File(this.filePath);
            String fileName = file.getName();

            // The suffix test is case-sensitive, so "clip.MP4" takes the image branch below.
            if (filePath.endsWith(".amr") || filePath.endsWith(".mp4")) {//文件上传的时候，定义为文件类型
                YunTaiLog.i(TAG, "Upload voice :上传语音、视频文件");
                // Only .mp4 asks for progress reporting, so an .amr upload is sent with
                // process(false).
                boolean isNeedProgress = filePath.endsWith(".mp4");
                postByteArray(PicturesUtil.file2byte(file.getAbsolutePath()), fileName, isNeedProgress);
            } else {//文件上传的时候，定义为图片类型
                // Every file without one of those suffixes is treated as an image, and
                // bitmapToString is expected to return its bytes.
                postByteArray(PicturesUtil.bitmapToString(file.getAbsolutePath()), fileName, false);
            }

            YunTaiLog.w(TAG, "Upload image completed :" + filePath);

        } catch (Exception e) {
            YunTaiLog.w(TAG, "_fun#run:" + e);
            e.printStackTrace();
            if (null != listener) {
                listener.onFailed();
            }
        }
    }

    //上传文件
    private void postByteArray(byte[] bytes, final String fileName, boolean isNeedProgress) {

        OkHttpUtils.PostByteArray()
                .fileName(fileName)
                .url(uploadUrl)

                .bytes(bytes)

                .process(isNeedProgress)
                .execute(new CallBack() {

                    @Override
                    public void onProcess(int process) {
                        if (null != listener) {
                            listener.onProgress(process);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (null != listener) {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // With no listener the response is ignored entirely.
                        if (null != listener) {
                            // Success needs all of these: an HTTP 2xx status, a body, valid JSON
                            // and a non-empty "result". Every other path falls through to onFailed
                            // below.
                            if (null != response && response.isSuccessful()) {
                                ResponseBody responseBody = response.body();
                                if (null != responseBody) {
                                    try {
                                        String result = responseBody.string();
                                        JSONObject object = new JSONObject(result);
                                        // optString yields "" when "result" is missing, so a body
                                        // such as {"code":1} counts as a failure.
                                        String opterString = object.optString("result");
                                        if (!TextUtils.isEmpty(opterString)) {
                                            listener.onSuccess(opterString);
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            listener.onFailed();
                        }
                    }
                });
    }


    /**
     * onSuccess receives the server's "result" value, and progress arrives as an int percent.
     */
    public interface UploadFileListener {
        public void onProgress(int percent);

        public void onSuccess(String url);

        public void onFailed();
    }
}
