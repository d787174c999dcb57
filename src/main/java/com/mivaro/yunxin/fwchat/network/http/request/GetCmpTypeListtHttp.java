/*
 * Fetches the list of complaint types from a URL held in the chat config and reports the outcome
 * to a caller-supplied Handler. The get method issues the request. Its callback turns each element
 * of body.result into a ComplaintEntity with an id and a name, and notifyResult posts either that
 * list or an empty message under a success or failure code. The Handler may be null, in which case
 * the response is parsed and logged but no message is posted.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.model.ComplaintEntity;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCmpTypeListtHttp extends VolleyManager {

    private static final String TAG = "GetCmpTypeListtHttp";

    private Handler mHandler;

    private Context mContext;

    public GetCmpTypeListtHttp(Handler handler, Context context) {
        this.mHandler = handler;
        this.mContext = context;
    }

    /**
     * The caller builds the query params and they are passed through unchanged. The outcome
     * arrives later on the Handler, not as a return value.
     */
    public void get(AjaxParams params) {
        // The URL is looked up through the config singleton on every call rather than stored in
        // this object.
        String url = GetCmpTypeListtHttp();
        setIsURLEncoder(false);
        get(url, params, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    JSONObject bodyJsonObject = result.optJSONObject("body");
                    if (bodyJsonObject != null) {
                        String resultCode = bodyJsonObject.optString("resultCode");
                        YunTaiLog.i(TAG, "resultCode= " + resultCode);
                        // Only a resultCode of "1" yields a list. Any other code is still posted
                        // under the success code but without an obj, so receivers must treat a
                        // null obj as "no list". When body itself is absent, nothing is posted at
                        // all.
                        if ("1".equals(resultCode)) {
                            JSONArray jsonArray = bodyJsonObject.optJSONArray("result");
                            if (jsonArray != null) {
                                List<ComplaintEntity> entities = new ArrayList<ComplaintEntity>();
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    // getJSONObject throws if an element is not an object. That
                                    // abandons the whole list and lands in the catch below as a
                                    // failure.
                                    JSONObject itemObject = jsonArray.getJSONObject(i);
                                    ComplaintEntity item = new ComplaintEntity();
                                    item.setCmpName(itemObject.optString("cmpName"));
                                    item.setId(itemObject.optString("id"));
                                    YunTaiLog.w(TAG, "_fun#onNetResponse:response item = " + item);
                                    entities.add(item);
                                }
                                // An empty result array still posts a success, with a list of size
                                // 0 as obj.
                                notifyResult(MessageConstant.MSG_GET_COMPLAINT_LIST_SUCCESS, entities);
                            } else {
                                notifyResult(MessageConstant.MSG_GET_COMPLAINT_LIST_SUCCESS, null);
                            }
                        } else {
                            notifyResult(MessageConstant.MSG_GET_COMPLAINT_LIST_SUCCESS, null);
                        }
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                    notifyResult(MessageConstant.MSG_GET_COMPLAINT_LIST_FAILED, null);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                notifyResult(MessageConstant.MSG_GET_COMPLAINT_LIST_FAILED, null);
            }
        });
    }

    /**
     * This private helper shares the class name but only resolves the complaint-type URL from the
     * config.
     */
    private String GetCmpTypeListtHttp() {
        return YunTaiChatConfig.getInstance(mContext).getChatTimelyYunTaiGetCmpTypeListUrl();
    }

    private void notifyResult(int what, List<ComplaintEntity> entities) {
        if (mHandler != null) {
            // Pending messages with the same code are dropped first, so repeated requests leave
            // only the newest result queued.
            mHandler.removeMessages(what);
            if (entities != null) {
                Message message = new Message();
                message.what = what;
                message.obj = entities;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(what);
            }
        }
    }

}
