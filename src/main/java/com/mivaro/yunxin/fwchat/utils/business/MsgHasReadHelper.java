/*
 * Sends and handles read receipts, messages of type "151" whose JSON content holds a msgVersion
 * and a formatted msgTime. Outgoing receipts are built by getHasReadMsgContent and sent by
 * sendReadMsg, either at once on receiving a message or, on opening a page, only when the newest
 * received version is above the version already recorded for that channel and contact. A receipt
 * from the other side marks messages up to its time as read, both in the given list and in the
 * database, and may post an in-read event; a receipt of our own only records its version. A single
 * shared worker thread runs the page-open checks.
 */
package com.mivaro.yunxin.fwchat.utils.business;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.StringUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Description : 阅读回执管理类
 */
public class MsgHasReadHelper {
    private static final String TAG = "MsgHasReadHelper";
    /**
     * One thread runs page-open checks one at a time in submission order, keeping the database
     * queries off the caller's thread.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * 接收消息时发送已读回执消息
     */
    public static void sendReadNoticeWhenReceiveMsg(YunTaiUserInfo userInfo, SessionBean conversationEntity, MsgEntity msgEntity) {
        YunTaiLog.i(TAG, "_fun#sendReadNoticeWhenReceiveMsg:userInfo=" + userInfo + ",conversationEntity="
                + conversationEntity);
        if (null == msgEntity) {
            return;
        }
        // The receipt carries the received message's own version and time, so the other side
        // learns how far this user has read.
        String msgContent = getHasReadMsgContent(msgEntity.getMsgVersion(), msgEntity.getMsgTime());
        if (userInfo != null && conversationEntity != null) {
            sendReadMsg(msgContent, userInfo, conversationEntity);
        }
    }

    /**
     * Queues the check on the executor and returns at once; every exception inside the task is
     * swallowed, so a failure sends nothing and reports nothing.
     */
    public static void sendReadNoticeWhenGoPage(final Context context, final YunTaiUserInfo userInfo, final SessionBean conversationEntity) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                YunTaiLog.i(TAG, "_fun#sendReadNoticeWhenGoPage:userInfo=" + userInfo + ",conversationEntity=" + conversationEntity);
                try {
                    if (userInfo != null && conversationEntity != null) {
                        String curVersion = DBManager.queryHasReadMsgVersion(context,conversationEntity.getChannelId(), conversationEntity.getContactId());
                        MsgEntity lastMsg = DBManager.queryLastReceiveMessageVersion(context, conversationEntity.getContactId(), conversationEntity.getChannelId());
                        if (null != lastMsg) {
                            long lastMsgVersion = lastMsg.getMsgVersion();
                            String msgContent = getHasReadMsgContent(lastMsg.getMsgVersion(), lastMsg.getMsgTime());
                            // Sends when nothing is recorded yet and the newest version is
                            // positive, or when the recorded version is lower, e.g. recorded "5"
                            // and newest 7 sends, recorded "7" and newest 7 does not.
                            if (TextUtils.isEmpty(curVersion) && lastMsgVersion > 0) {
                                sendReadMsg(msgContent, userInfo, conversationEntity);
                            } else if (!TextUtils.isEmpty(curVersion) && lastMsgVersion > 0 && StringUtils.parseLongValue(curVersion) < lastMsgVersion) {
                                sendReadMsg(msgContent, userInfo, conversationEntity);
                            }
                        }
                    }

                } catch (Exception e) {
                    //nothing to do
                }
            }
        });
    }

    /**
     * 接受对方消息消息已读回执
     *
     * @param unExistMsgList 需要更新阅读状态的历史数据
     */
    public static void receiveOtherReadMsg(Context context, MsgEntity msgEntity, List<MsgEntity> unExistMsgList) {
        YunTaiLog.i(TAG, "_fun#receiveOtherReadMsg:msgEntity=" + msgEntity);
        if (null == msgEntity) {
            return;
        }
        try {
            // The receipt content must be JSON; its msgTime string is parsed with millisecond
            // precision and written back onto the entity, so listeners of the event see the
            // receipt's time.
            String msgContent = msgEntity.getMsgContent();
            JSONObject json = new JSONObject(msgContent);
            String time = json.optString("msgTime");
            if(!TextUtils.isEmpty(time)){
                long msgTime = DataUtils.getDate(time, "yyyy-MM-dd HH:mm:ss SSS");
                msgEntity.setMsgTime(msgTime);
                // A time of 0 or less skips every read-flag update, though the event below can
                // still be posted.
                if(msgTime>0){
                    //先更新传入列表中的数据
                    if (unExistMsgList != null && !unExistMsgList.isEmpty()) {
                        for (MsgEntity unExistMsg : unExistMsgList) {
                            // Messages at or before the receipt time are flagged here, as in
                            // refreshMsgReadedFlag.
                            if (msgTime >= unExistMsg.getMsgTime()) {
                                unExistMsg.setReadFlag(1);
                            }
                        }
                    }
                    /*已阅读的消息，需要把表里面消息的read_flag置为1*/
                    ContentValues values = new ContentValues();
                    values.put("yx_msg_read_flag", 1);
                    DBManager.updateMessageReadFlag(context, values, msgTime, msgEntity.getContactNo(), msgEntity.getChannelId());
                }
            }
            // The event is posted only when the caller passes a non-null, empty list; a null or
            // non-empty list posts nothing.
            if (unExistMsgList != null && unExistMsgList.isEmpty()) {
                ReceiveMsgEvent receiveMsgEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_READ_MSG, msgEntity.getMsgId());
                receiveMsgEvent.setMsgEntity(msgEntity);
                receiveMsgEvent.setChatType(msgEntity.getChatType());
                EventNotifier.getInstance().notifyEvent(receiveMsgEvent);
            }
        } catch (Exception ex) {
            YunTaiLog.e(TAG, "_fun#receiveOtherReadMsg: ex=" + ex);
        }
    }

    /**
     * 收到自己发送的消息已读回执
     */
    public static void receiveSelfReadMsg(Context context, String channelId, String contactId, String msgContent) {
        // Stores the version string, "" if absent, under the same channel and contact pair that
        // sendReadNoticeWhenGoPage later queries.
        YunTaiLog.i(TAG, "_fun#receiveSelfReadMsg:channelId=" + channelId + ",msgContent=" + msgContent + ",contactId=" + contactId);
        try {
            JSONObject data = new JSONObject(msgContent);
            String msgVersion = data.optString("msgVersion");
            DBManager.insertRead(context, channelId, contactId, msgVersion);
        } catch (Exception ex) {
            YunTaiLog.e(TAG, "_fun#receiveSelfReadMsg: ex=" + ex);
        }
    }

    /**
     * Callers must ensure both userInfo and the session are non-null; a null channel id is sent as
     * "".
     */
    private static void sendReadMsg(String content, YunTaiUserInfo userInfo, SessionBean conversationEntity) {
        YunTaiLog.i(TAG, "_fun#sendReadMsg:content=" + content);
        MsgEntity msgEntity = new MsgEntity();
        // Direction 0, status 1 and type "151" mark this as an outgoing read receipt; its time
        // comes from DataUtils rather than the read message.
        msgEntity.setMsgDirect(0);
        msgEntity.setMsgTime(DataUtils.getStepMessageTime());
        msgEntity.setMsgStatus(1);
        msgEntity.setChatType(conversationEntity.getChatType());
        msgEntity.setFrom(userInfo.userID);
        msgEntity.setTo(conversationEntity.getContactId());
        msgEntity.setContactNo(conversationEntity.getContactId());
        msgEntity.setNickName(userInfo.nickName);
        msgEntity.setChatId(conversationEntity.getChatId());
        msgEntity.setMsgHeaderUrl(userInfo.userPhoto);
        msgEntity.setCompanyId(userInfo.commpanyID);
        msgEntity.setAppCode(conversationEntity.getAppCode());
        msgEntity.setMsgType("151");
        msgEntity.setChannelId(conversationEntity.getChannelId() == null ? "" : conversationEntity.getChannelId());
        msgEntity.setMsgContent(content);
        ChatManager.getInstance().sendPacket(msgEntity);
    }

    /**
     * Returns null if building the JSON fails, and callers send whatever is returned.
     */
    private static String getHasReadMsgContent(long msgVersion, long msgTime) {
        String msgContent = null;
        try {
            JSONObject data = new JSONObject();
            data.put("msgVersion", msgVersion);
            data.put("msgTime", DataUtils.getMessageBodyDate(msgTime));
            msgContent = data.toString();
        } catch (Exception ex) {
            YunTaiLog.e(TAG, "_fun#getMsgContent:" + ex);
        }
        return msgContent;
    }

    /**
     * 通过已读消息的时间，更新整个消息列表中发出消息的阅读状态
     */
    public static void refreshMsgReadedFlag(List<MsgEntity> msgList, MsgEntity hasReadMsg) {
        // Only messages with direction 0, the value sendReadMsg also uses for outgoing messages,
        // are flagged; the bound is inclusive, e.g. receipt time 1000 flags a message at 1000 but
        // not one at 1001.
        if(hasReadMsg == null || msgList == null || msgList.isEmpty()) {
            return;
        }
        for(MsgEntity msg : msgList) {
            if(msg != null) {
                if(msg.getMsgDirect() == 0 && msg.getMsgTime() <= hasReadMsg.getMsgTime()) {
                    msg.setReadFlag(1);
                }
            }
        }
    }
}
