/*
 * Syncs seat contacts for a user. post sends the locally stored contact version, parses the
 * answer's result object with Gson, and saveContacts rewrites each returned contact in the local
 * database before storing the new version. Success and failure go to both the Handler and the
 * listener, but each constructor sets only one of them; the other stays null and is skipped.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.network.http.bean.GetUserContactBySeatReq;
import com.mivaro.yunxin.fwchat.network.http.bean.GetUserContactBySeatResp;
import com.mivaro.yunxin.fwchat.network.http.bean.UserContactBySeatDTO;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import org.json.JSONObject;

import java.util.List;

/**
 * 同步坐席联系人：带本地版本号请求增量，写入联系人表并保存新版本号。
 * 结果发给 handler（458823 成功 / 458824 失败，obj 为提示）或 listener。
 */
public class GetUserContactBySeatHttp extends VolleyManager {

    private static final String TAG = "GetUserContactBySeatHttp";

    /**
     * Only the application context is kept, so the pending request does not hold on to the
     * caller's Activity or any other short-lived context.
     */
    private final Context mContext;
    private Handler mHandler;
    private OnGetGetUserContactBySeatHttpListener listener;

    public interface OnGetGetUserContactBySeatHttpListener {
        void onSuccess();

        void onFailed();
    }

    public GetUserContactBySeatHttp(Context context, Handler handler) {
        this.mContext = context.getApplicationContext();
        this.mHandler = handler;
    }

    public GetUserContactBySeatHttp(Context context, OnGetGetUserContactBySeatHttpListener listener) {
        this.mContext = context.getApplicationContext();
        this.listener = listener;
    }

    public void post(final String userId, String sessionId) {
        GetUserContactBySeatReq req = new GetUserContactBySeatReq();
        req.setSessionId(sessionId);
        String localVersion = DBManager.queryUserContactVersion(mContext, userId);
        // An empty or missing local version is sent as "0", so the request always carries a
        // version number.
        req.setVersionNum(TextUtils.isEmpty(localVersion) ? "0" : localVersion);
        AjaxParams params = new AjaxParams(new Gson().toJson(req));
        // The body is the Gson JSON of the request object, so the content type is set to JSON
        // before posting.
        setContentType("application/json; charset=utf-8");
        setIsURLEncoder(false);
        String url = YunTaiChatConfig.getInstance(mContext).getGetUserContactBySeat();
        post(url, params, new AjaxCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    // A missing result object makes body.toString() throw. That, or any Gson or
                    // database error, lands in the catch and reports failure.
                    JSONObject body = result.optJSONObject("result");
                    GetUserContactBySeatResp resp = new Gson().fromJson(body.toString(), GetUserContactBySeatResp.class);
                    saveContacts(userId, resp);
                    // Success is reported only after saveContacts has finished, so the contact
                    // table is already updated when the handler or listener runs.
                    notifyResult(MessageConstant.GET_CONTACTS_SUCCESS_WHAT, null);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "exception=" + e);
                    fail();
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.e(TAG, "error= " + error);
                fail();
            }
        });
    }

    /**
     * Both the parse-error path and the network-error path use this method, so they report failure
     * the same way.
     */
    private void fail() {
        notifyResult(MessageConstant.GET_CONTACTS_FAIL_WHAT, null);
        if (listener != null) {
            listener.onFailed();
        }
    }

    private void saveContacts(String userId, GetUserContactBySeatResp resp) {
        // A null response writes nothing and leaves the stored version unchanged, yet post still
        // reports success.
        if (resp == null) {
            return;
        }
        List<UserContactBySeatDTO> list = resp.getResult();
        if (list != null) {
            for (UserContactBySeatDTO item : list) {
                ContactBean bean = new ContactBean();
                bean.setCurrentUserId(userId);
                bean.setContactId(item.getContactId());
                bean.setChannelId(item.getChannelId());
                bean.setChatId(item.getChatId());
                bean.setAppCode(item.getContactAppCode());
                // Every synced contact gets chat type 1 and new create and update times, whatever
                // was stored for it before.
                bean.setChatType(1);
                bean.setRemarksName(item.getContactRemark());
                bean.setNickName(item.getContactNick());
                bean.setName(item.getCustName());
                bean.setPortraitUrl(item.getCustPicPath());
                bean.setCreateTime(System.currentTimeMillis());
                bean.setUpdateTime(System.currentTimeMillis());
                // Each contact is first deleted by user, contact id and app code and then inserted
                // from the new bean, so the stored copy takes the latest values from the answer.
                DBManager.deleteContactAndDetail(mContext, userId, item.getContactId(), item.getContactAppCode());
                DBManager.insertContactAndDetail(mContext, bean);
            }
        }
        // The version is saved last and only when it is non-empty. If a database write above
        // throws, the old version stays, and the next sync asks again from it.
        if (!TextUtils.isEmpty(resp.getVersionNum())) {
            DBManager.updateUserContactVersion(mContext, userId, resp.getVersionNum());
        }
    }

    private void notifyResult(int what, Object obj) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what, obj);
            mHandler.sendMessage(msg);
        }
    }
}
