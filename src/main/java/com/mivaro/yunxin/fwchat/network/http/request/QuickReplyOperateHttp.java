/*
 * Changes quick replies and their groups for the current session. modifyItem and modifyGroup both
 * send sessionId, reqtype set to the action type, and a "data" parameter holding a JSON string of
 * the fields that are not empty. Both send it as a GET with JSON content type and URL encoding on.
 * A response whose result.code equals "success" sends what 200 with the action type as obj, so the
 * receiver knows which operation finished. Any other code sends -200 with the server's errormsg. A
 * network failure or parse exception sends an empty -200. getUrl picks the endpoint from the
 * operation kind and the tab.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONObject;

/**
 * 快捷回复操作接口
 */
public class QuickReplyOperateHttp extends VolleyManager {

    private static final String TAG = "QuickReplyOperateHttp";
    private Handler mHandler;

    public QuickReplyOperateHttp(Handler handler) {
        mHandler = handler;
    }

    /**
     * actionType is final because the success callback echoes it back in the 200 message.
     */
    public void modifyItem(
            final String actionType,
            String itemId,
            String sessionId,
            int tab,
            String userId,
            String quickNum,
            String content,
            String groupId // 快捷回复组ＩＤ
    ) {

        // Type 0 selects an item endpoint: tab 0 gives the personal URL, and any other tab gives
        // the team URL.
        String url = getUrl(0, tab);

        AjaxParams ajaxParams = new AjaxParams();

        ajaxParams.put("sessionId", sessionId);

        ajaxParams.put("reqtype", actionType);

        // If building the JSON throws, the error is logged and the request still goes out without
        // the "data" parameter.
        try {
            JSONObject dataJson = new JSONObject();
            if (!TextUtils.isEmpty(itemId)) {
                dataJson.put("itemId", itemId);
            }
            if (!TextUtils.isEmpty(userId)) {
                dataJson.put("userId", userId);
            }
            if (!TextUtils.isEmpty(quickNum)) {
                dataJson.put("quickNum", quickNum);
            }
            if (!TextUtils.isEmpty(content)) {
                dataJson.put("content", content);
            }
            // An empty or null groupId is sent as "0", the default group, so "groupId" is always
            // present, unlike the other fields.
            dataJson.put("groupId", TextUtils.isEmpty(groupId) ? "0" : groupId);   // 0为默认组

            ajaxParams.put("data", dataJson.toString());
        } catch (Exception e) {
            YunTaiLog.e(TAG, "exception= " + e);
        }


        setContentType("application/json; charset=utf-8");

        setIsURLEncoder(true);

        get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);

                YunTaiLog.i(TAG, "result= " + result);

                try {
                    // This endpoint reports under "result", not "body". If "result" is missing,
                    // the next line throws and the catch sends an empty -200.
                    JSONObject bodyJsonObject = result.optJSONObject("result");

                    final String returnCode = bodyJsonObject.optString("code");   // 操作结果

                    // optString gives "" when errormsg is absent. The failure message then carries
                    // "" in obj rather than arriving empty.
                    final String errorMessage = bodyJsonObject.optString("errormsg"); // 错误信息

                    if ("success".equals(returnCode)) {

                        // When actionType is null, notifyResult sends an empty 200 message with no
                        // obj.
                        notifyResult(200,
                                actionType);

                    } else {
                        notifyResult(-200,
                                errorMessage);
                    }
                } catch (Exception e) {

                    YunTaiLog.e(TAG, "exception=" + e);
                    notifyResult(-200,
                            null);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);

                YunTaiLog.i(TAG, "error= " + error);

                notifyResult(-200,
                        null);
            }
        });
    }

    public void modifyGroup(final String actionType,
                            String groupId,
                            String sessionId,
                            int tab,
                            String groupName,
                            String cuId) {

        // Group changes always use the group endpoint whatever the tab; the tab only decides the
        // "type" field below.
        String url = getUrl(1, tab);

        AjaxParams ajaxParams = new AjaxParams();

        ajaxParams.put("sessionId", sessionId);

        ajaxParams.put("reqtype", actionType);

        try {
            JSONObject dataJson = new JSONObject();
            if (!TextUtils.isEmpty(groupId)) {
                dataJson.put("groupId", groupId);
            }

            // tab 0 maps to "1" and any other tab maps to "0". For example, tab 2 is sent as a
            // team group.
            dataJson.put("type", tab == 0 ? "1" : "0"); // 1为个人组  0为团队组

            if (!TextUtils.isEmpty(groupName)) {
                dataJson.put("groupName", groupName);
            }
            if (!TextUtils.isEmpty(cuId)) {
                dataJson.put("cuId", cuId);
            }

            ajaxParams.put("data", dataJson.toString());
        } catch (Exception e) {
            YunTaiLog.e(TAG, "exception= " + e);
        }

        setContentType("application/json; charset=utf-8");

        setIsURLEncoder(true);

        get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);

                YunTaiLog.i(TAG, "result= " + result);

                try {
                    JSONObject bodyJsonObject = result.optJSONObject("result");

                    final String returnCode = bodyJsonObject.optString("code");     // 操作结果

                    final String errorMessage = bodyJsonObject.optString("errormsg"); // 错误信息

                    if ("success".equals(returnCode)) {

                        notifyResult(200,
                                actionType);

                    } else {
                        notifyResult(-200,
                                errorMessage);
                    }
                } catch (Exception e) {

                    YunTaiLog.e(TAG, "exception=" + e);
                    notifyResult(-200,
                            null);

                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);

                YunTaiLog.i(TAG, "error= " + error);

                notifyResult(-200,
                        null);
            }
        });
    }

    /**
     * Example: getUrl(0, 1) gives the team item URL, and getUrl(1, 0) gives the group URL, because
     * a non-zero type ignores the tab.
     */
    private String getUrl(int type, int tab) {
        return (type == 0 ?
                (tab == 0 ?
                        YunTaiEnvConfig.chatTimelyDelQuickReply
                        : YunTaiEnvConfig.chatTimelyDelQuickReplyTeam)
                : YunTaiEnvConfig.chatTimelyDelQuickReplyGroup);
    }

    /**
     * A non-null string goes in obj. Null sends only the what code, so receivers must not assume
     * obj is set on -200.
     */
    private void notifyResult(int what, String errorMessage) {
        if (mHandler != null) {
            if (errorMessage != null) {
                Message message = new Message();
                message.what = what;
                message.obj = errorMessage;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(what);
            }
        }
    }

}
