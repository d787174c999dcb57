/*
 * Handles the server's answer to a session transfer request. response looks up the local chat by
 * the returned chatID and stops if none exists. Otherwise the retCode selects one of three
 * outcomes. On a submitted request, the message id is recorded as the cancellable transfer when
 * the transfer type is "0". On a queued request, a toast is raised. On any other code, an unread
 * failure message is stored in the chat, the UI is notified of the new message and the unread
 * count is bumped. Incoming requests are only checked for null.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.MsgUnreadRunnable;
import com.mivaro.yunxin.fwchat.ui.activity.TransferPersonalActivity;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

public class RequestTransferBusiness extends AbstractBusiness {


    private static final String TAG = "RequestTransferBusiness";
    private Context mContext;

    public RequestTransferBusiness(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getBizType() {
        return "0007";
    }

    @Override
    protected void request(Packet<Map<String, ?>> packet) {
        super.request(packet);
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#request: packet is null!");
            return;
        }

        Map<String, ?> body = packet.getBody();
        if (body == null) {
            YunTaiLog.w(TAG, "_fun#request: body is null!");
            return;
        }
    }

    @Override
    protected void response(Packet<Map<String, ?>> packet) {
        YunTaiLog.i(TAG, "response response packet = " + packet);
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#response: packet is null!");
            return;
        }

        Map<String, ?> body = packet.getBody();
        if (body == null) {
            YunTaiLog.w(TAG, "_fun#response: body is null!");
            return;
        }
        String retCode = (String) getValue(body, "retCode"); // 请求结果标识
        String chatId = (String) getValue(body, "chatID");// 会话id
        String targetUserID = (String) getValue(body, "targetUserID");//目标id

        // A response for a chat that is not stored locally is dropped without any UI feedback.
        ChatInfoBean chatInfoEntity = DBManager.queryChatInfoByChatId(mContext, chatId);
        if (chatInfoEntity == null) {
            YunTaiLog.i(TAG, "response response packet but no local chatInfo or no customer info ");
            return;
        }
        MsgEntity responseMsg = null;
        // Falls back to "SNYG" when the chat has no app code; createResponseTransferMsg applies
        // the same default again.
        String appCode = TextUtils.isEmpty(chatInfoEntity.appCode)?"SNYG":chatInfoEntity.appCode;
        // If the first parser returns 0 for the header date, getMessageTime2 is tried on the same
        // string.
        long time = DataUtils.getMessageTime(packet.getHead().getDate());
        if(time==0){
            time = DataUtils.getMessageTime2(packet.getHead().getDate());
        }
        // The response header id becomes both the failure message's id and the cancel-transfer id.
        String msgId = packet.getHead().getId();

        if ("50001".equals(retCode)) {//会话转移请求提交成功
            // Reads the static TRANSFER_TYPE from the activity, so the outcome depends on whatever
            // value that field holds when the response arrives.
            if("0".equals(TransferPersonalActivity.TRANSFER_TYPE)){
                MessageConstant.CANCEL_TRANSFER_MSG_ID = msgId;
            }
        } else if ("50003".equals(retCode)) {//会话排队中
            // The toast entity is not saved, and responseMsg stays null, so the insert block below
            // is skipped for this code.
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setMsgContent("会话正在转移中，请勿重复申请！");
            //发送消息（界面展示）
            ReceiveMsgEvent event = new ReceiveMsgEvent(MsgAction.ACTION_IN_TRANSFER_TOAST, msgEntity.getMsgId());
            event.setMsgEntity(msgEntity);
            EventNotifier.getInstance().notifyEvent(event);
        } else {
            // Flag "0" yields an unread message of type 213; this is the only branch that sets
            // responseMsg.
            responseMsg = createResponseTransferMsg(chatInfoEntity,targetUserID,"会话转移失败，请重试",time,msgId, appCode, "0");
        }

        YunTaiLog.i(TAG, "responseMsg = "+responseMsg);
        // Only the failure branch reaches this block, so the message is inserted, announced as a
        // new message and counted as one unread.
        if(responseMsg!=null){
            //消息插入数据库
            DBManager.insertMessage(mContext, responseMsg);
            //发送消息（界面展示）
            ReceiveMsgEvent event = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG, responseMsg.getMsgId());
            event.setMsgEntity(responseMsg);
            EventNotifier.getInstance().notifyEvent(event);

            // The unread-count update calls run() directly, so it executes synchronously on the
            // current thread.
            if("50001".equals(retCode)||"50003".equals(retCode)){
            }else{
                //更新未读消息数目
                new MsgUnreadRunnable(mContext,1,"1",chatInfoEntity.contactId,chatInfoEntity.channelId,appCode).run();
            }
        }
    }

    /**
     * Builds a message from targetUserID in the local chat with status 3 and direct 1. As a side
     * effect, it also overwrites MessageConstant.CANCEL_TRANSFER_MSG_ID with msgId.
     */
    private MsgEntity createResponseTransferMsg(ChatInfoBean chatInfoEntity, String targetUserID, String message,long time,String msgId,String appCode,String msgFlag){
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgTime(time);
        msgEntity.setMsgId(msgId);
        MessageConstant.CANCEL_TRANSFER_MSG_ID = msgId;
        msgEntity.setMsgContent(message);
        msgEntity.setMsgContent1(targetUserID);
        // The nickname comes from the activity's static TRANSFER_NAME, not from the packet.
        msgEntity.setNickName(TransferPersonalActivity.TRANSFER_NAME);
        msgEntity.setChatId(chatInfoEntity.chatId);
        msgEntity.setChannelId(chatInfoEntity.channelId);
        msgEntity.setContactNo(chatInfoEntity.contactId);
        msgEntity.setFrom(targetUserID);
        msgEntity.setCurrentUserId(getUserId());
        msgEntity.setAppCode(TextUtils.isEmpty(appCode)?"SNYG":appCode);
        msgEntity.setChatType("1");
        // Any flag other than "0" yields a read message of type 224.
        if("0".equals(msgFlag)){
            msgEntity.setReadState(0);
            msgEntity.setMsgType("213");
        }else{
            msgEntity.setReadState(1);
            msgEntity.setMsgType("224");
        }
        msgEntity.setMsgStatus(3);
        msgEntity.setMsgDirect(1);
        return msgEntity;
    }
}
