/*
 * Submits a complaint with a GET carrying caller-built params to a URL taken from the chat config,
 * and reports to a Handler. The reply's "body" object supplies a "resultCode" string that is
 * passed on as msg.obj of MSG_COMPLAINT_SUBMIT_SUCCESS. Network errors and exceptions send an
 * empty MSG_COMPLAINT_SUBMIT_FAILED. notifyResult clears queued messages of the same kind before
 * posting.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

public class CmpSubmitHttp extends VolleyManager {
    private static final String TAG = "CmpSubmitHttp";
    private Handler mHandler;

    private Context mContext;

    public CmpSubmitHttp(Handler handler, Context context) {
        this.mHandler = handler;
        this.mContext = context;
    }

    /**
     * The caller supplies every query parameter; nothing is added here.
     */
    public void get(AjaxParams params) {
        String url = getCmpSubmitUrl();
        YunTaiLog.i(TAG, "start");
        this.setIsURLEncoder(false);
        this.get(url, params, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    JSONObject body = result.optJSONObject("body");
                    // When the reply has no "body" object, nothing is sent at all, so the Handler
                    // gets neither success nor failure for this request.
                    if (body != null) {
                        // optString returns an empty string for a missing key, so a body without
                        // resultCode still yields a non-null, empty obj.
                        String resultCode = body.optString("resultCode");
                        YunTaiLog.i(TAG, "resultCode= " + resultCode);
                        if("1".equals(resultCode)){
                            notifyResult(MessageConstant.MSG_COMPLAINT_SUBMIT_SUCCESS, resultCode);
                        }else{
                            notifyResult(MessageConstant.MSG_COMPLAINT_SUBMIT_SUCCESS, resultCode);
                        }
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(MessageConstant.MSG_COMPLAINT_SUBMIT_FAILED, null);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                notifyResult(MessageConstant.MSG_COMPLAINT_SUBMIT_FAILED, null);
            }

        });
    }

    private String getCmpSubmitUrl() {
        return YunTaiChatConfig.getInstance(mContext).getChatTimelyYunTaiCmpSubmitUrl();
    }

    /**
     * 通知结果
     */
    private void notifyResult(int event, String resultCode) {
        if (mHandler != null) {
            mHandler.removeMessages(event);
            // resultCode is null only on the failure path; any string from the body, even an empty
            // one, goes into msg.obj.
            if (resultCode != null) {
                Message msg = new Message();
                msg.what = event;
                msg.obj = resultCode;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(event);
            }
        }
    }
}
