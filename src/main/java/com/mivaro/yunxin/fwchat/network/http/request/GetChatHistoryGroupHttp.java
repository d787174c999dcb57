/*
 * Requests page one of a customer's chat history and turns body.ReChatListBody in the reply into
 * ChatGroupEntity objects. The outcome goes out through whichever channel the chosen constructor
 * set: a Handler message whose what code depends on mFrom, or the listener callbacks. Each
 * constructor sets only one of the two. A reply without the expected body or list counts as a
 * failure, exactly like a network error.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.os.Handler;
import android.os.Message;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.model.ChatGroupEntity;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史列表请求接口
 */

public class GetChatHistoryGroupHttp extends VolleyManager {
    private static final String TAG = "GetChatHistoryGroupHttp";

    /**
     * Null when the listener constructor is used, in which case notifyResult sends nothing.
     */
    private Handler mHandler;
    /**
     * Replaced by a fresh list on each successful reply, and the same instance is then handed to
     * both the Handler message and the listener.
     */
    private List<ChatGroupEntity> mGroupList = new ArrayList<ChatGroupEntity>();
    /**
     * Only the value "detail" changes behaviour: it selects the codes 102 and -102 instead of 100
     * and -100. It is null with the listener constructor.
     */
    private String mFrom;
    private OnGetPersonalListListener listener;

    /**
     * 处理请求结果的接口，包括成功和失败
     */
    public interface OnGetPersonalListListener {
        void onSuccess(List<ChatGroupEntity> custNofoResp);

        void onFailed();
    }

    /**
     * Leaves listener null, so results come only as Handler messages.
     */
    public GetChatHistoryGroupHttp(Handler handler, String from) {
        super();
        mHandler = handler;
        mFrom = from;
    }

    /**
     * Leaves mHandler and mFrom null, so results come only through the listener.
     */
    public GetChatHistoryGroupHttp(OnGetPersonalListListener listener) {
        this.listener = listener;
    }


    /**
     * Always asks for page 1. The reply is handled asynchronously in the callback below, and
     * nothing is returned.
     */
    public void get(String userID, String companyID, String custNo, String sessionId, String deviceType) {


        AjaxParams params = new AjaxParams();
        /**客户号*/
        params.put("custNo", custNo);
        /**页数*/
        params.put("pageNo", "1");

        /**公司ID*/
        params.put("companyID", companyID);
        /**会话ID*/
        params.put("sessionID", sessionId);
        /**设备类型*/
        params.put("deviceType", deviceType);
        YunTaiLog.i(TAG, "_fun#get: params = " + params);

        String url = getUrl();
        setIsURLEncoder(false);
        get(url, params, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);


                try {
                    // A missing body or list makes this line throw a NullPointerException, which
                    // the catch below reports as a failure; an empty list still counts as success.
                    JSONArray list = result.optJSONObject("body").optJSONArray("ReChatListBody");
                    mGroupList = new ArrayList<ChatGroupEntity>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject j = list.getJSONObject(i);
                        ChatGroupEntity mItem = new ChatGroupEntity();
                        mItem.fileId = j.optString("fileId");
                        mItem.companyId = j.optString("companyId");
                        mItem.nickName = j.optString("nickName");
                        mItem.userName = j.optString("userName");
                        /**登录名*/
                        mItem.loginName = j.optString("loginName");
                        /**会话ID*/
                        mItem.chatId = j.optString("chatId");
                        /**客户号*/
                        mItem.custNo = j.optString("custNo");
                        /**业务编码*/
                        mItem.businessCode = j.optString("businessCode");
                        /**会话时间*/
                        mItem.chatTime = j.optString("chatTime");

                        // 获取头像
                        mItem.userPic = j.optString("userPic");
                        mGroupList.add(mItem);
                    }

                    // The sign of the what code tells success from failure, and mFrom picks
                    // between the 102 and 100 pairs.
                    if ("detail".equals(mFrom)) {
                        notifyResult(102, mGroupList);
                    } else {
                        notifyResult(100, mGroupList);
                    }
                    // This call sits inside the try, so an exception thrown by the listener also
                    // sends the failure code and calls onFailed, after the success code was
                    // already sent.
                    if (listener != null) {
                        listener.onSuccess(mGroupList);
                    }
                } catch (Exception exception) {
                    YunTaiLog.i(TAG, "exception=" + exception);
                    if ("detail".equals(mFrom)) {
                        notifyResult(-102, null);
                    } else {
                        notifyResult(-100, null);
                    }

                    if (listener != null) {
                        listener.onFailed();
                    }
                }

            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);

                YunTaiLog.i(TAG, "error= " + error);
                if ("detail".equals(mFrom)) {
                    notifyResult(-102, null);
                } else {
                    notifyResult(-100, null);
                }
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.getChatGroup;
    }

    /**
     * With a list, sends a Message whose obj is that list. With null, as on every failure path,
     * sends an empty message carrying only the code. With no Handler, does nothing.
     */
    private void notifyResult(int resultFlag, List<ChatGroupEntity> mGroupList) {

        if (null != mHandler) {
            if (null != mGroupList) {
                Message message = new Message();
                message.what = resultFlag;
                message.obj = mGroupList;
                mHandler.sendMessage(message);
            } else {
                mHandler.sendEmptyMessage(resultFlag);
            }
        }

    }
}
