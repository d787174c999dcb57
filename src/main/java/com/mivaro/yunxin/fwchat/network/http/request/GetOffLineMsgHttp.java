/*
 * Pulls offline chat messages for one member, channel and chat with a GET, and turns each JSON
 * entry into a MsgEntity for the listener. post builds the query with deviceType set to "3". The
 * callback reads body.ReOfflineMsgListBody and fills each entity from the response and from the
 * caller's userId, channelId and appCode. It keeps only entries whose msgType is in a set list.
 * The Context given at construction supplies localized texts for two message types.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;

import com.mivaro.fwplus.R;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拉取离线消息接口
 */
public class GetOffLineMsgHttp extends VolleyManager {
    private static final String TAG = "GetOffLineMsgHttp";
    private OnGetOfflineMsgResultListener listener;
    private Context context;
    /**
     * Context must be non-null whenever the response can hold type 106 or 107 entries, because
     * getString is called on it while parsing.
     */
    public GetOffLineMsgHttp(Context context,OnGetOfflineMsgResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnGetOfflineMsgResultListener {

        void onSuccess(List<MsgEntity> msgList);

        void onFailed();
    }

    /**
     * get请求
     */
    public void post(final String memberId,
                     final String channelId, final String chatId, final String userId,
                     final String appCode) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("memberId", memberId);
        ajaxParams.put("channelId", channelId);
        ajaxParams.put("chatId", chatId);
        ajaxParams.put("userId", userId);
        ajaxParams.put("appCode", appCode);
        ajaxParams.put("deviceType", "3");
        YunTaiLog.i(TAG, "_fun#get: params = " + ajaxParams);
        String url = getUrl();
        setIsURLEncoder(false);
        this.get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                // A null result returns without calling the listener, so the caller gets neither
                // onSuccess nor onFailed in this case.
                if (result == null) {
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = result.optJSONObject("body");

                    if (jsonObject == null) {
                        if (listener != null) {

                            listener.onFailed();
                        }
                        return;
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("ReOfflineMsgListBody");
                    if (jsonArray == null) {
                        if (listener != null) {
                            listener.onFailed();
                        }
                        return;
                    }
                    int size = jsonArray.length();
                    List<MsgEntity> newMsgs = new ArrayList<>();
                    for(int i=0;i<size;i++){
                        JSONObject jsonobject = jsonArray.optJSONObject(i);
                        // Array elements that are not JSON objects are skipped instead of failing
                        // the whole batch.
                        if (jsonobject == null) {
                            continue;
                        }
                        MsgEntity item = new MsgEntity();
                        item.setCurrentUserId(userId);
                        item.setChatId(jsonobject.optString("chatId"));
                        item.setChatType(jsonobject.optString("chatType"));
                        item.setChannelId(channelId);
                        String messageContent = jsonobject.optString("msgCentent");


                        String msgType = jsonobject.optString("msgType");
                        item.setMsgType(msgType);
                        item.setCompanyId(jsonobject.optString("companyId"));
                        item.setMsgTime(DataUtils.getMessageTime(jsonobject.optString("time")));
                        item.setDeviceType("");
                        String from = jsonobject.optString("from");
                        // The sender decides direction. When from equals the current userId, the
                        // contact is the "to" field, direction is 0 and the message counts as
                        // read; otherwise the contact is the sender, direction is 1 and the
                        // message starts unread. For example, with userId "u1", from "u1" and to
                        // "u2", the contact becomes "u2". A null userId throws here, and the catch
                        // reports onFailed.
                        if(userId.equals(from)){
                            item.setContactNo(jsonobject.optString("to"));
                            item.setMsgDirect(0);
                            item.setReadState(1);
                        }else{
                            item.setContactNo(from);
                            item.setMsgDirect(1);
                            item.setReadState(0);
                        }
                        // Type 101 stores the raw text in MsgContent1 instead of MsgContent. Types
                        // 106 and 107 replace the text with a localized string, and 106 is also
                        // marked read whatever its direction.
                        if ("101".equals(msgType)) {
                            item.setMsgContent1(messageContent);
                        }else if ("106".equals(msgType)) {
                            item.setMsgContent(context.getString(R.string.evaluation_complete));
                            item.setReadState(1);
                        }else if ("107".equals(msgType)) {
                            item.setMsgContent(context.getString(R.string.window_shake));
                        }else {
                            item.setMsgContent(messageContent);
                        }

                        // 离线拉取到的消息状态
                        item.setMsgStatus(3);
                        item.setAppCode(appCode);
                        YunTaiLog.i(TAG, "NEW MSG  = " + item);
                        // Only types 100, 101, 105, 106, 107 and 110 reach the listener. Entries
                        // of any other type are built and logged but dropped, so the list can be
                        // empty even when the server returned entries.
                        if ("101".equals(item.getMsgType()) || "100".equals(item.getMsgType())
                                || "105".equals(item.getMsgType()) || "110".equals(item.getMsgType()) || "107".equals(item.getMsgType())|| "106".equals(item.getMsgType())) {
                            newMsgs.add(item);
                        }

                    }
                    if (listener != null) {
                        listener.onSuccess(newMsgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }

            @Override

            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.i(TAG, "error= " + error);
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.chatTimelyYunTaiGetOfflineMsg;
    }


}
