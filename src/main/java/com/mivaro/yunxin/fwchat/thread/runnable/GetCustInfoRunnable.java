/*
 * Fetches a customer's profile by chat ID over HTTP and stores it for one chat. run checks the
 * chat, writes it to the wait-query table, then sends the request with the session ID and chat ID.
 * On success, a new thread inserts or updates the customer record, deletes the wait-query row,
 * inserts or updates the chat's remark name and chat ID, and posts a local chat-info event. On
 * failure only a log line is written, so the wait-query row stays. Chats here are matched on user,
 * contact, channel and app code.
 */
package com.mivaro.yunxin.fwchat.thread.runnable;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.LocalChatInfoEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.CustomInfo;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.CustInfoResp;
import com.mivaro.yunxin.fwchat.network.http.request.GetCustInfoHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.UUID;

public class GetCustInfoRunnable implements Runnable {
    private static final String TAG = "GetCustInfoRunnable";
    private ChatInfoBean mChatInfo;
    private YunTaiUserInfo mUserInfo;
    private Context mContext;


    public GetCustInfoRunnable(Context context, ChatInfoBean chatInfoBean, YunTaiUserInfo userInfo) {
        mChatInfo = chatInfoBean;
        this.mContext = context;
        mUserInfo = userInfo;
    }

    @Override
    public void run() {

        doGetCustInfoRequest(mUserInfo, mChatInfo);
    }

    private void doGetCustInfoRequest(YunTaiUserInfo userInfo, final ChatInfoBean chatInfo) {
        YunTaiLog.w(TAG, "doGetCustInfoRequest : Tread = " + Thread.currentThread());

        // Only a chat ID is required, since it is the request key; the contact ID is not checked
        // even though the database steps below use it. userInfo must be non-null because its
        // sessionID is read without a check.
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.chatId)) {
            YunTaiLog.w("DispatchNewMsgListRunnable", "doGetCustInfoRequest : invalid params chatInfo");

            return;
        }

        // Written before the request, so the chat stays in the wait-query table if the request
        // fails or the response is null. Only a non-null success removes it.
        DBManager.insertWaitQueryChatInfo(mContext, chatInfo);

        GetCustInfoHttp getCustInfoHttp = new GetCustInfoHttp(mContext, new GetCustInfoHttp.OnGetCustInfoListener() {
            @Override
            public void onSuccess(final CustInfoResp custInfo) {

                YunTaiLog.w(TAG, "doGetCustInfoRequest onSuccess : Tread = " + Thread.currentThread());
                YunTaiLog.i(TAG, "GetCustInfoHttp : success custInfo = " + custInfo);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(custInfo != null) {
                            CustomInfo customerInfo = new CustomInfo();
                            customerInfo.contactPortraitUrl = custInfo.custIcon;
                            // The customer record is keyed by the response's custNum, while the
                            // wait-query deletion and the chat lookups below use
                            // chatInfo.contactId. They match only when the server returns that
                            // same ID.
                            customerInfo.contactId = custInfo.custNum;
                            customerInfo.contactNickname = custInfo.custNike;
                            // custNike fills both nickname and name, so after this write the two
                            // stored fields hold the same value.
                            customerInfo.name = custInfo.custNike;
                            customerInfo.account = custInfo.custId;

                            CustomInfo localCustomerInfo = DBManager.queryCustomInfo(mContext, customerInfo.contactId);

                            if (null == localCustomerInfo) {
                                DBManager.insertCustomInfo(mContext, customerInfo);
                            } else {
                                ContentValues customerInfoCV = new ContentValues();
                                customerInfoCV.put("yx_account", customerInfo.account);
                                customerInfoCV.put("yx_contact_portrait_url", customerInfo.contactPortraitUrl);
                                customerInfoCV.put("yx_name", customerInfo.name);
                                customerInfoCV.put("yx_contact_nickname", customerInfo.contactNickname);

                                DBManager.updateCustomInfoByContentValues(mContext, customerInfo.contactId, customerInfoCV);
                            }

                            // Matches on user, contact, channel and app code, the same four keys
                            // used for the chat lookup in updateChatInfoExist.
                            DBManager.deleteWaitQueryChatInfo(mContext, chatInfo.currentUserId, chatInfo.contactId, chatInfo.channelId, chatInfo.appCode);

                            updateChatInfoExist(customerInfo, chatInfo);

                            notifyChatInfoEvent(chatInfo);
                        }
                    }
                }).start();
            }

            @Override
            public void onFailed() {
                YunTaiLog.i(TAG, "GetCustInfoHttp : failed ");
            }
        });

        getCustInfoHttp.get(userInfo.sessionID, chatInfo.chatId);
    }

    /**
     * Chooses the remark name, then inserts or updates the chat. The name comes from the stored
     * contact's remarks when a contact row exists, and otherwise from the chat table's stored
     * remarks. Null becomes empty, and an empty name falls back to the customer nickname. For
     * example, with no contact row and no stored remark the chat gets the nickname; a contact
     * whose remark is empty also yields the nickname, and the chat table is not consulted.
     */
    private void updateChatInfoExist(final CustomInfo customerInfo, final ChatInfoBean chatInfo) {
        if(customerInfo == null || chatInfo == null) {
            YunTaiLog.i(TAG, "_fun#updateChatInfoExist: invalid customer info");
            return;
        }

        ContactBean remarksName = DBManager.queryContactBean(mContext, chatInfo.currentUserId, chatInfo.contactId,chatInfo.appCode);
        String remarksNameStr ="";
        if(remarksName!=null)
            remarksNameStr= remarksName.getRemarksName();
        YunTaiLog.i(TAG, "_fun#updateChatInfoExist: contactBean = " + remarksName);

        if (null == remarksName) {
            remarksNameStr= DBManager.queryChatInfoRemarksById(mContext, chatInfo.currentUserId, chatInfo.contactId,chatInfo.appCode);

            YunTaiLog.i(TAG, "_fun#updateChatInfoExist: remarksName = " + remarksNameStr);
        }

        ChatInfoBean localChatInfo = DBManager.queryChatInfoById(mContext, chatInfo.currentUserId, chatInfo.contactId, chatInfo.channelId, chatInfo.appCode);

        YunTaiLog.i(TAG, "_fun#updateChatInfoExist: channel id = " + chatInfo.channelId + ", localChatInfo = " + localChatInfo);
        // A new chat copies its keys from the input chat and starts with an empty draft and
        // chatState 1.
        if (null == localChatInfo) {
            localChatInfo = new ChatInfoBean();
            localChatInfo.currentUserId = chatInfo.currentUserId;
            localChatInfo.contactId = chatInfo.contactId;
            localChatInfo.draftContent = "";
            localChatInfo.chatId = chatInfo.chatId;
            localChatInfo.appCode = chatInfo.appCode;
            localChatInfo.contactType = chatInfo.contactType;
            remarksNameStr = ((remarksNameStr == null) ? "" : remarksNameStr);
            localChatInfo.contactRemarksName = remarksNameStr.isEmpty() ? customerInfo.contactNickname : remarksNameStr;

            localChatInfo.channelId = chatInfo.channelId;

            localChatInfo.chatState = 1;
            DBManager.insertChatInfo(mContext, localChatInfo);

        } else {
            // An existing chat has its chat ID replaced by the one just queried and its remark
            // name refreshed; its other columns are left as stored.
            remarksNameStr = ((remarksNameStr == null) ? "" : remarksNameStr);
            localChatInfo.contactRemarksName = remarksNameStr.isEmpty() ? customerInfo.contactNickname : remarksNameStr;
            localChatInfo.chatId = chatInfo.chatId;

            ContentValues chatInfoCV = new ContentValues();
            chatInfoCV.put("yx_chat_id", localChatInfo.chatId);
            chatInfoCV.put("yx_contact_remarks_name", localChatInfo.contactRemarksName);

            DBManager.updateChatInfoByContentValues(mContext, chatInfo.currentUserId, chatInfo.contactId, chatInfo.channelId, chatInfo.appCode, chatInfoCV);
        }
    }

    private void notifyChatInfoEvent(ChatInfoBean chatInfo) {
        // The event carries the input chat object rather than the row written in
        // updateChatInfoExist.
        LocalChatInfoEvent event = new LocalChatInfoEvent(MsgAction.ACTION_IN_LOCAL_CHAT_INFO, UUID.randomUUID().toString());
        event.setChatInfo(chatInfo);
        EventNotifier.getInstance().notifyEvent(event);
    }
}
