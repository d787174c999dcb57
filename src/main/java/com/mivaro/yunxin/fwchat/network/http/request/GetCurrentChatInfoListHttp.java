/*
 * Refreshes the in-memory cache of chats to be restored for the current session. get sends user,
 * session and company ids plus a fixed deviceType. On a response with a body, the callback empties
 * CurrentChatInfoCache and builds one ConversationCreateEntity per RecoverChatList entry. It also
 * puts some of those entities into the offline cache, then replaces the cache's current list.
 * Nothing is reported back to the caller, so other code sees the result only through the cache
 * singleton.
 */
package com.mivaro.yunxin.fwchat.network.http.request;

import android.content.Context;

import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.biz.entity.ConversationCreateEntity;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCurrentChatInfoListHttp extends VolleyManager {

    private static final String TAG = "GetCurrentChatInfoListHttp";

    private Context context;

    public GetCurrentChatInfoListHttp(Context context) {
        this.context = context;
    }

    /**
     * This method returns immediately, and the cache changes later when the response callback
     * runs.
     */
    public void get(String userID, String sessionID, String companyID) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("userID", userID);
        ajaxParams.put("sessionID", sessionID);
        ajaxParams.put("companyID", companyID);
        ajaxParams.put("deviceType", "3");
        YunTaiLog.i(TAG, "_fun#get: params = " + ajaxParams);
        String url = getUrl();
        setIsURLEncoder(false);
        get(url, ajaxParams, new AjaxCallBack<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                YunTaiLog.i(TAG, "result= " + result);
                try {
                    List<ConversationCreateEntity> currentChatInfoChatIds = new ArrayList<ConversationCreateEntity>();
                    JSONObject bodyJsonObject = result.optJSONObject("body");
                    if (bodyJsonObject != null) {
                        // The cache is cleared before the list is parsed. If RecoverChatList is
                        // missing, empty or has a bad entry, the current list stays cleared
                        // instead of keeping the previous chats.
                        CurrentChatInfoCache.getInstance().clearCurrentChatInfo();
                        // Unlike optJSONArray, getJSONArray throws when the key is absent, which
                        // ends parsing in the catch below.
                        JSONArray recoveryJsonArray = bodyJsonObject.getJSONArray("RecoverChatList");
                        if (recoveryJsonArray != null && recoveryJsonArray.length() > 0) {
                            for (int i = 0; i < recoveryJsonArray.length(); i++) {
                                JSONObject jsonObject = recoveryJsonArray.getJSONObject(i);
                                ConversationCreateEntity createEntity = new ConversationCreateEntity();
                                createEntity.chatId = jsonObject.optString("chatId");
                                createEntity.custAppCode = jsonObject.optString("custAppCode");
                                createEntity.channelId = jsonObject.optString("channelId");
                                createEntity.custName = jsonObject.optString("custName");
                                createEntity.custNo = jsonObject.optString("custNo");
                                createEntity.custType = jsonObject.optString("custType");
                                createEntity.custNike = jsonObject.optString("custNike");
                                createEntity.custArea = jsonObject.optString("custArea");
                                createEntity.userPIC = jsonObject.optString("userPIC");
                                currentChatInfoChatIds.add(createEntity);
                                
                                /**
                                 * 加入离线消息
                                 * */
                                if(String.valueOf(4).equals(jsonObject.optString("chatFlag"))){
                                    // This branch runs for entries whose chatFlag is the string
                                    // "4". Such an entity is cached as offline right away, before
                                    // the rest of the array is parsed, and is also part of the
                                    // list passed to resetCurrentChatInfo.
                                    CurrentChatInfoCache.getInstance().putOfflineChat(createEntity);
                                    
                                }
                            }
                            // The whole list is installed in one call, only after every entry has
                            // parsed. An exception partway through skips this call, while offline
                            // chats added so far remain.
                            CurrentChatInfoCache.getInstance().resetCurrentChatInfo(currentChatInfoChatIds);
                        }
                    }
                } catch (Exception e) {
                    YunTaiLog.i(TAG, "exception=" + e);
                }
            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                // A network error only logs, so the cache keeps whatever it held before the
                // request.
                YunTaiLog.i(TAG, "error= " + error);
            }
        });
    }

    private String getUrl() {
        return YunTaiEnvConfig.chatTimelyYunTaiGetCurrentChatInfoList;
    }

}
