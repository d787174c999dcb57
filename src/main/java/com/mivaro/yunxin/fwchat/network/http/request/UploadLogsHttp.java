/*
 * Sends the exception text collected in ChatService's shared buffer, with a bracketed line of user
 * and session details, to the configured upload URL as one POST. Each constructor sets only one of
 * the Handler or the listener, so each instance reports through one channel. Only failure is
 * reported: it becomes a MSG_UPLOADLOGS_FAILED message to the Handler or an onFailed call to the
 * listener. Success is only logged.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.ChatService;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class UploadLogsHttp extends VolleyManager {
    private static final String TAG = "UploadLogsHttp";
    private Handler mHandler;
    private OnGetUploadListener listener;

    public UploadLogsHttp(Handler handler) {
        this.mHandler = handler;
    }

    public UploadLogsHttp(OnGetUploadListener listener) {
        this.listener = listener;
    }

    /**
     * 请求
     */
    public void get(String userId, String id, String sessionId, String userStatus, String sdkVer) {
        // If the shared buffer is empty, nothing is sent. This method reads the buffer but does
        // not change it.
        if (TextUtils.isEmpty(ChatService.getInstance().mExceptionStatitisBuffer.toString())) {
            YunTaiLog.i(TAG, "_fun#get: mExceptionStatitisBuffer = null");
            return;
        }
        StringBuffer mBaseInfoBuffer = new StringBuffer();
        // For userId "u1", userStatus "2", sdkVer "1.0" and sessionId "s9", this gives "[ userId :
        // u1,userState = 2,deviceType = 3,sdkVer = 1.0,sessionId = s9,time =
        // <DataUtils.getDate()>]".
        mBaseInfoBuffer.append("[ userId : " + userId + ",userState = " + userStatus
                + ",deviceType = 3"
                + ",sdkVer = " + sdkVer + ",sessionId = " + sessionId + ",time = " + DataUtils.getDate() + "]");
        AjaxParams params = new AjaxParams();
        // The id argument is sent as its own field, while userId appears only inside the log text.
        params.put("addUser", id);
        // The value is plain string joining: "{", the buffer text, the base-info line, then "}".
        // No JSON escaping is applied, so braces or quotes in the buffer pass through unchanged.
        params.put("logSeatsContent", "{" + ChatService.getInstance().mExceptionStatitisBuffer.toString() + mBaseInfoBuffer.toString() + "}");
        // 打印请求参数
        YunTaiLog.i(TAG, "_fun#get: params = " + params);
        String url = getUrl();

        // 是否对URL封装
        setIsURLEncoder(false);
        // 进行http请求
        post(url, params, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Neither the Handler nor listener.onSuccess is told about success, so callers
                // only ever hear of failures.
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);

            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                // When the instance was built with a listener, mHandler is null and this call does
                // nothing. The listener check below covers that case.
                notifyResult(MessageConstant.MSG_UPLOADLOGS_FAILED);
                if (null != listener) {
                    listener.onFailed();
                }
            }
        });
    }


    private String getUrl() {
        return YunTaiEnvConfig.uploadlogsurl;
    }

    /**
     * 通知结果
     *
     */
    private void notifyResult(int what) {
        // The obj is an empty string because no error text is carried back to the Handler.
        if (mHandler != null) {
            // 发送结果
            Message msg = new Message();
            msg.what = what;
            msg.obj = "";
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 回调接口
     */
    public interface OnGetUploadListener {
        /**
         * 成功方法
         */
        void onSuccess();

        /**
         * This is called from onFailure only, after any Handler message has been sent.
         */
        void onFailed();
    }
}
