/*
 * Fetches one user's profile with a GET request carrying the session id and uid, and turns the
 * response's "body.result" object into a GetUserListData. The outcome goes out through two
 * channels: as a Handler message when the instance was built with the Handler constructor, and
 * through OnGetUserInfoListener when it was built with the listener constructor. Each constructor
 * sets only one of the two, and the other stays null and is skipped. Success needs body.resultCode
 * equal to "1" and a non-null result object. Every other path, including network failure and parse
 * exceptions, sends MSG_GET_USER_INFO_FAILED and calls onFailed.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.network.http.bean.GetUserListData;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

/**
 * 获取用户信息的接口
 */

public class GetUserInfoHttp extends VolleyManager {

    private static final String TAG = "GetUserInfoHttp";
    /**
     * Null when the listener constructor was used, in which case notifyResult sends nothing.
     */
    private Handler mHandler;
    /**
     * Null when the Handler constructor was used; every callback path checks it before calling.
     */
    private OnGetUserInfoListener listener;

    public interface OnGetUserInfoListener {
        void onSuccess(GetUserListData data);

        void onFailed();
    }

    public GetUserInfoHttp(Handler handler) {
        mHandler = handler;
    }

    public GetUserInfoHttp(OnGetUserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * uid is final because the success callback copies it into the result as the user id, instead
     * of reading an id from the response.
     */
    public void get(String sessionId, final String uid) {

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("sessionId", sessionId);
        ajaxParams.put("uid", uid);

        YunTaiLog.i(TAG, "_fun#get: params uid = " + uid);

        String url = getUrl();

        setIsURLEncoder(false);

        get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);

                YunTaiLog.i(TAG, "result= " + result);

                try {
                    // If "body" is missing, bodyJsonObject is null and the next line throws a
                    // NullPointerException, which the catch below turns into the failure path.
                    JSONObject bodyJsonObject = result.optJSONObject("body");
                    String resuleCode = bodyJsonObject.optString("resultCode");
                    if ("1".equals(resuleCode)) {

                        JSONObject dataObject = bodyJsonObject.optJSONObject("result");

                        if(null != dataObject){
                            GetUserListData userListData = new GetUserListData();
                            // The id comes from the requested uid, not from the response.
                            userListData.setId(uid);
                            // optString returns "" for absent fields, so missing profile fields
                            // become empty strings rather than null.
                            userListData.setAppCode(dataObject.optString("appCode"));
                            userListData.setPicUrl(dataObject.optString("picUrl"));
                            userListData.setDepId(dataObject.optString("depId"));
                            userListData.setDepName(dataObject.optString("depName"));
                            userListData.setName(dataObject.optString("name"));

                            // The Handler message is sent before the listener is called, so a
                            // caller using both sees the message queued first.
                            notifyResult(MessageConstant.MSG_GET_USER_INFO_SUCCESS,
                                    userListData);

                            if(listener != null){
                                listener.onSuccess(userListData);
                            }
                        }else{
                            notifyResult(MessageConstant.MSG_GET_USER_INFO_FAILED,
                                    null);
                            if(listener != null){
                                listener.onFailed();
                            }
                        }

                    } else {
                        notifyResult(MessageConstant.MSG_GET_USER_INFO_FAILED,
                                null);
                        if(listener != null){
                            listener.onFailed();
                        }
                    }
                } catch (Exception e) {

                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(MessageConstant.MSG_GET_USER_INFO_FAILED,
                            null);
                    if(listener != null){
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);

                YunTaiLog.i(TAG, "error= " + error);

                notifyResult(MessageConstant.MSG_GET_USER_INFO_FAILED,
                        null);
                if(listener != null){
                    listener.onFailed();
                }
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.chatTimelyYunTaiGetUserInfo;
    }

    /**
     * With data, the Message carries the GetUserListData in obj. With null, only an empty message
     * with the what code is sent, so receivers tell success from failure by the what code alone.
     */
    private void notifyResult(int what, GetUserListData getUserListData) {
        if (mHandler != null) {
            if (getUserListData != null) {
                Message message = new Message();
                message.what = what;
                message.obj = getUserListData;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(what);
            }
        }

    }
}
