/*
 * Fetches a contact's profile over HTTP for one chat and writes it into the local database. run
 * checks the chat, then sends the request with the user's session ID and the chat's contact ID. On
 * success, a new thread inserts or updates the contact record, deletes the chat's wait-query row,
 * sets the chat's remark name and posts a local chat-info event. On failure, the chat is only
 * written to the wait-query table. The constructor just stores its arguments; they are read when
 * run executes.
 */
package com.mivaro.yunxin.fwchat.thread.runnable;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.LocalChatInfoEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.CustomInfo;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.GetUserListData;
import com.mivaro.yunxin.fwchat.network.http.request.GetUserInfoHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.UUID;

public class GetContactInfoRunnable implements Runnable {
    private static final String TAG = "GetContactInfoRunnable";
    private ChatInfoBean mChatInfo;
    private YunTaiUserInfo mUserInfo;
    private Context mContext;


    public GetContactInfoRunnable(Context context, ChatInfoBean chatInfoBean, YunTaiUserInfo userInfo) {
        mChatInfo = chatInfoBean;
        this.mContext = context;
        mUserInfo = userInfo;
    }

    @Override
    public void run() {

        doGetContactInfoRequest(mUserInfo, mChatInfo);
    }

    private void doGetContactInfoRequest(YunTaiUserInfo userInfo, final ChatInfoBean chatInfo) {
        YunTaiLog.w(TAG, "doGetContactInfoRequest : Tread = " + Thread.currentThread());

        // Returns before any network call when there is no contact ID to look up, and nothing is
        // written in that case. userInfo gets no such check, so it must be non-null because its
        // sessionID is read below.
        if (chatInfo == null || TextUtils.isEmpty(chatInfo.contactId)) {
            YunTaiLog.w(TAG, "doGetContactInfoRequest : invalid params");

            return;
        }

        GetUserInfoHttp getUserInfoHttp = new GetUserInfoHttp(new GetUserInfoHttp.OnGetUserInfoListener() {
            @Override
            public void onSuccess(final GetUserListData userInfo) {
                YunTaiLog.i(TAG, "GetUserInfoHttp : success userInfo = " + userInfo);

                // The wait-query row is written here, before the thread starts. It is deleted
                // inside the thread only when the response is non-null, so a null response leaves
                // the row in place, just as a failure does.
                DBManager.insertWaitQueryChatInfo(mContext, chatInfo);

                // Moves the database reads and writes and the event off the callback's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(userInfo != null) {
                            CustomInfo customerInfo = new CustomInfo();
                            customerInfo.contactPortraitUrl = userInfo.getPicUrl();
                            customerInfo.contactId = chatInfo.contactId;
                            customerInfo.name = userInfo.getName();
                            customerInfo.contactNickname = userInfo.getNickName();
                            customerInfo.account = userInfo.getAccount();

                            CustomInfo localCustomerInfo = DBManager.queryCustomInfo(mContext, customerInfo.contactId);

                            // Inserts when no record exists for this contact ID. Otherwise it
                            // updates only the four profile columns, leaving any other stored
                            // columns as they were.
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
                            DBManager.deleteWaitQueryChatInfo(mContext, chatInfo.currentUserId, chatInfo.contactId);
                            //更新Point聊天窗口
                            updatePointChatInfo(customerInfo, chatInfo);

                            // The event carries the chat given to the constructor, not the row
                            // that updatePointChatInfo read or inserted.
                            notifyChatInfoEvent(chatInfo);
                        }
                    }
                }).start();
            }

            @Override
            public void onFailed() {
                YunTaiLog.i(TAG, "GetUserInfoHttp : failed ");

                DBManager.insertWaitQueryChatInfo(mContext, chatInfo);
            }
        });
        getUserInfoHttp.get(userInfo.sessionID, chatInfo.contactId);
    }

    private void notifyChatInfoEvent(ChatInfoBean chatInfo) {
        // Each event gets a newly generated random UUID string as its second constructor argument.
        LocalChatInfoEvent event = new LocalChatInfoEvent(MsgAction.ACTION_IN_LOCAL_CHAT_INFO, UUID.randomUUID().toString());
        event.setChatInfo(chatInfo);
        EventNotifier.getInstance().notifyEvent(event);
    }

    /**
     * Looks the chat up by current user and contact ID. A missing chat is inserted with an empty
     * draft, an empty channel ID, chatState 1 and the other keys copied from the input. An
     * existing chat has only its remark-name column changed. Either way, the remark name becomes
     * the fetched contact name and overwrites any earlier value.
     */
    private void updatePointChatInfo(final CustomInfo customInfo, final ChatInfoBean chatInfo) {
        if(customInfo == null || chatInfo == null) {
            YunTaiLog.i(TAG, "_fun#checkPointChatInfoExist: invalid customer info or chat info");
            return;
        }

        ChatInfoBean localChatInfo = DBManager.queryChatInfoById(mContext, chatInfo.currentUserId, chatInfo.contactId);

        YunTaiLog.i(TAG, "_fun#checkPointChatInfoExist: contact id = " + chatInfo.contactId + ", localChatInfo = " + localChatInfo);
        if (null == localChatInfo) {
            localChatInfo = new ChatInfoBean();
            localChatInfo.currentUserId = chatInfo.currentUserId;
            localChatInfo.contactId = chatInfo.contactId;
            localChatInfo.draftContent = "";
            localChatInfo.chatId = chatInfo.chatId;
            localChatInfo.appCode = chatInfo.appCode;
            localChatInfo.contactType = chatInfo.contactType;
            localChatInfo.contactRemarksName = customInfo.name; //设置备注姓名等于联系人姓名

            localChatInfo.channelId = "";
            localChatInfo.chatState = 1;
            DBManager.insertChatInfo(mContext, localChatInfo);

        } else {
            localChatInfo.contactRemarksName = customInfo.name; //设置备注姓名等于联系人姓名

            ContentValues chatInfoCV = new ContentValues();
            chatInfoCV.put("yx_contact_remarks_name", localChatInfo.contactRemarksName);

            DBManager.updateChatInfoByContentValues(mContext, chatInfo.currentUserId, chatInfo.contactId, chatInfoCV);
        }
    }
}
