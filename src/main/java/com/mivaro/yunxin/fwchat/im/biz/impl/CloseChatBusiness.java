/*
 * Handles business type "0012" packets for closing the current chat. request delegates to the base
 * class and logs a missing packet or body without acting on it. response reads retCode and chatId
 * and finds the local chat record by chatId. When the record is found, it takes appCode from it
 * and derives the message time from the header date, retrying with getMessageTime2 when the first
 * parse gives 0. createResponseTransferMsg assembles a system MsgEntity for the chat from these
 * pieces.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.biz.entity.TransferEntity;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

/**
 * 关闭当前会话
 *
 */
public class CloseChatBusiness extends AbstractBusiness {
    private static final String TAG = "CloseChatBusiness";
    /**
     * Set through setTransferEntity or directly, since the field is public.
     */
    public TransferEntity transferEntity;

    public CloseChatBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0012";
    }

    @Override
    protected void request(Packet<Map<String, ?>> packet) {
        super.request(packet);
        if (null == packet) {
            YunTaiLog.w(TAG, "_fun#request: " + "packet is null!");
            return;
        }
        Map<String, ?> body = packet.getBody();
        if (null == body) {
            YunTaiLog.w(TAG, "_fun#request: " + "body is null!");
        }
    }

    @Override
    protected void response(Packet<Map<String, ?>> packet) {
        YunTaiLog.i(TAG, "response response packet = " + packet);
        if (null == packet) {
            YunTaiLog.w(TAG, "_fun#response: " + "packet is null!");
            return;
        }

        Map<String, ?> body = packet.getBody();
        if (null == body) {
            YunTaiLog.w(TAG, "_fun#response: " + "body is null!");
            return;
        }

        String retCode = (String) getValue(body, "retCode");
        String chatId = (String) getValue(body, "chatId");

        // chatId comes straight from the body; a missing or unknown id makes the lookup yield null
        // and ends the method.
        ChatInfoBean chatInfo = DBManager.queryChatInfoByChatId(context, chatId);
        if (null == chatInfo) {
            YunTaiLog.i(TAG, "response response packet but no local chatInfo or no customer info ");
            return;
        }
        String appCode = null;
        if (!TextUtils.isEmpty(chatInfo.appCode)) {
            appCode = chatInfo.appCode;
        }

        // A result of 0 from the first parser means the date was not understood, so
        // getMessageTime2 is tried on the same date string.
        long longMsgtime = DataUtils.getMessageTime(packet.getHead().getDate());
        packet.getHead().getIsSysCancel();
        if (0L == longMsgtime) {
            longMsgtime = DataUtils.getMessageTime2(packet.getHead().getDate());
        }
    }

    /**
     * Produces an incoming message of type "213" with read state 0, status 3 and msgContent1
     * "refresh", filled from chatInfo and the given time and text.
     */
    private MsgEntity createResponseTransferMsg(ChatInfoBean chatInfo, String rejectMsg, long longMsgtime, String appCode) {
        MsgEntity cancelTransferMsgEntity = new MsgEntity();
        cancelTransferMsgEntity.setMsgTime(longMsgtime);
        cancelTransferMsgEntity.setMsgContent(rejectMsg);
        cancelTransferMsgEntity.setMsgContent1("refresh");
        cancelTransferMsgEntity.setChatId(chatInfo.chatId);
        cancelTransferMsgEntity.setChannelId(chatInfo.channelId);
        cancelTransferMsgEntity.setContactNo(chatInfo.contactId);
        cancelTransferMsgEntity.setCurrentUserId(getUserId());
        // An empty or null appCode is replaced by "SNYG".
        cancelTransferMsgEntity.setAppCode(TextUtils.isEmpty(appCode) ? "SNYG" : appCode);
        cancelTransferMsgEntity.setChatType("1");
        cancelTransferMsgEntity.setMsgType("213");
        cancelTransferMsgEntity.setReadState(0);
        cancelTransferMsgEntity.setMsgStatus(3);
        cancelTransferMsgEntity.setMsgDirect(1);
        return cancelTransferMsgEntity;
    }

    public void setTransferEntity(TransferEntity transferEntity) {
        this.transferEntity = transferEntity;
    }
}
