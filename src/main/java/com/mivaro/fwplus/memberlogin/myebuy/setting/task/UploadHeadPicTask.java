/*
 * Uploads a head picture file on a new background thread and reports the outcome to the caller's
 * Handler as an empty message, MSG_SET_HEADER_PIC_SUCCESS or MSG_SET_HEADER_PIC_FAIL.
 * updateHeaderImage starts the thread, and uploadHeaderImage builds the URL and posts the file
 * through ImagePost. onUploadHeaderImageResult then parses the JSON reply. Success needs response
 * code 200, a status of "success" ignoring case, and the code "UPLOAD_CUSTHEAD_SUCCESS". Every
 * other outcome, including exceptions, sends the fail message.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.task;

import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.myebuy.entrance.util.ImagePost;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHeadPicTask {

    /**
     * These are the "what" codes of the empty messages sent to mHandler.
     */
    public static final int MSG_SET_HEADER_PIC_SUCCESS = 1701;
    public static final int MSG_SET_HEADER_PIC_FAIL = 1702;

    /**
     * Messages are sent from the worker thread; the Handler's looper decides where they are
     * handled.
     */
    private Handler mHandler;

    public UploadHeadPicTask(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 上传头像
     *
     * @param fd 头像文件
     */
    public void updateHeaderImage(final File fd) {
        // Each call starts its own thread, and concurrent uploads are not coordinated.
        new Thread() {

            @Override
            public void run() {
                uploadHeaderImage(fd);
            }

        }.start();
    }

    /**
     * 上传头像
     *
     * @param fd 头像文件
     */
    private void uploadHeaderImage(final File fd) {
        try {
            String url;
            if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)){
                url = SuningUrl.MY_API_SUNING_COM + "msi-web/api/member/uploadCustHead.do";
            }else {
                url = SuningUrl.MY_API_SUNING_COM + "api/member/uploadCustHead.do";
            }

            ImagePost fp = new ImagePost(url);
            fp.addFileParameter("uploadImage", fd);
            HashMap<String, Object> retMap = fp.send();
            // A missing "rspCode" makes this unboxing throw, which the catch below turns into the
            // fail message.
            int responseCode = (Integer) retMap.get("rspCode");
            if (responseCode != 200) {
                mHandler.sendEmptyMessage(MSG_SET_HEADER_PIC_FAIL);
            } else {
                String jsonString = (String) retMap.get("jsonStr");
                onUploadHeaderImageResult(jsonString);
            }
        } catch (Exception e) {
            SuningLog.e(this, e);
            mHandler.sendEmptyMessage(MSG_SET_HEADER_PIC_FAIL);
        }
    }

    /**
     * 上传头像结果
     *
     * @param rspBody 上传照片后的返回结果
     */
    private void onUploadHeaderImageResult(String rspBody) {
        try {
            JSONObject json = new JSONObject(rspBody);

            if (json.has("status")) {
                String status = json.optString("status");

                String code = "";
                if (json.has("code")) {
                    code = json.optString("code");
                }
                if ("success".equalsIgnoreCase(status)) {
                    // Both checks must pass, so status "success" with any other code still counts
                    // as failure.
                    if ("UPLOAD_CUSTHEAD_SUCCESS".equals(code)) {
                        mHandler.sendEmptyMessage(MSG_SET_HEADER_PIC_SUCCESS);
                        return;
                    }
                }
            }

            // The server msg is only logged, and the Handler receives an empty message with no
            // text.
            String msg = "";
            if (json.has("msg")) {
                msg = json.getString("msg");
            }
            if (!TextUtils.isEmpty(msg)){
                SuningLog.e(this, msg);
            }
            mHandler.sendEmptyMessage(MSG_SET_HEADER_PIC_FAIL);
        } catch (JSONException e) {
            SuningLog.e(this, e);
            mHandler.sendEmptyMessage(MSG_SET_HEADER_PIC_FAIL);
        }
    }
}
