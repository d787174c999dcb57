/*
 * Handles pushed chat messages with biz code "0002", which arrive through response. The packet is
 * checked for a null header or body and then turned into a MsgEntity by buildMsgFromBody.
 * Conversion accepts a fixed set of msgType codes and decides the message direction by comparing
 * the sender with getUserId(). An unsupported type or any exception during conversion yields null,
 * and response then logs and returns.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.business.MessageUtils;

import java.util.Map;

/**
 * 消息在线推送业务类
 */

public class NewMessageBusiness extends AbstractBusiness {

    private static final String TAG = "NewMessageBusiness";

    public NewMessageBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0002";
    }

    /**
     * 将报文头和报文体解析为消息实体，不支持的消息类型或解析出错时返回null
     */
    private MsgEntity buildMsgFromBody(Header header, Map<String, ?> body) {
        MsgEntity msgEntity = null;
        try {
            // Both ends pass through getCustomerUserId before the comparison with getUserId()
            // below, so they are compared in the same form.
            String sFrom = getCustomerUserId(header.getFrom());
            String sTo = getCustomerUserId(header.getTo());

            YunTaiLog.i(TAG, "_fun#buildMsgFromBody: from = " + sFrom + ", to = " + sTo);

            String msgType = (String) body.get("msgType");
            // Exactly eleven msgType codes are accepted; any other code, including a missing one,
            // falls to the else branch and null is returned.
            if ("100".equals(msgType) ||
                    "101".equals(msgType) ||
                    "102".equals(msgType) ||
                    "104".equals(msgType) ||
                    "105".equals(msgType) ||
                    "106".equals(msgType) ||
                    "110".equals(msgType) ||
                    "113".equals(msgType) ||
                    "120".equals(msgType) ||
                    "200".equals(msgType) ||
                    "300".equals(msgType)){
                msgEntity = new MsgEntity();

                msgEntity.setChatId((String) body.get("chatID"));

                YunTaiLog.i(TAG, "_fun#buildMsgFromBody: getUserId() = " + getUserId());
                // If the current user is the sender, the message is outgoing: the contact is the
                // recipient and it is marked read, direct 0 and status 3. Otherwise it is
                // incoming, with the sender as contact, unread, direct 1 and status left unset. A
                // null getUserId() throws here, which the catch below turns into a null result.
                if (getUserId().equals(sFrom)) {
                    msgEntity.setContactNo(sTo);
                    msgEntity.setReadState(1);
                    msgEntity.setMsgDirect(0);
                    msgEntity.setMsgStatus(3);
                } else {
                    msgEntity.setContactNo(sFrom);
                    msgEntity.setReadState(0);
                    msgEntity.setMsgDirect(1);
                }

                msgEntity.setFrom(sFrom);
                msgEntity.setTo(sTo);
                YunTaiLog.i(TAG, "_fun#buildMsgFromBody: from1 = " + msgEntity.getFrom() + ", to1 = " + msgEntity.getTo());
                msgEntity.setCompanyId((String) body.get("companyId"));
                msgEntity.setMsgId(header.getId());
                msgEntity.setChatType((String) body.get("chatType"));
                msgEntity.setDeviceType((String) body.get("deviceType"));

                msgEntity.setChannelId((String) body.get("channelId"));
                msgEntity.setOldChannelId((String) body.get("oldChannelId"));

                // The message time is taken from the header date, not from the body.
                msgEntity.setMsgTime(DataUtils.getMessageTime(header.getDate()));
                msgEntity.setMsgType(msgType);
                // 这里该是文本消息的值
                String textMsgContent = (String) body.get("msgCentent");
                if ("101".equals(msgType)){
                    msgEntity.setMsgContent1(textMsgContent);
                }
                else if ("120".equals(msgType)) {
                    msgEntity.setMsgContent(textMsgContent);
                } else if("300".equals(msgType)) {
                    msgEntity.setMsgContent1(MessageUtils.getMessageRobotSendTextContent(textMsgContent));
                }else{
                    msgEntity.setMsgContent(textMsgContent);
                }

                // A 102 message with no text gets a fixed prompt inviting the user to rate the
                // service, so it never shows empty.
                if ("102".equals(msgType) && TextUtils.isEmpty(msgEntity.getMsgContent())) {
                    msgEntity.setMsgContent("邀请您对此次服务进行评价，点击此处评价");
                }

                if ("100".equals(msgType) && !TextUtils.isEmpty(textMsgContent) && textMsgContent.startsWith("www")) {
                    msgEntity.setMsgContent(new StringBuffer("http://").append(textMsgContent).toString());
                }
            } else {
                YunTaiLog.i(TAG, "_fun#buildMsgFromBody: invalid msgType = " + msgType);
            }
        } catch (Exception e) {
            YunTaiLog.e(TAG, "_fun#buildMsgFromBody: " + e);
            msgEntity = null;
        }
        return msgEntity;
    }

    @Override
    protected void response(Packet<Map<String, ?>> chatMsg) {
        YunTaiLog.w(TAG, "_fun#response: packet = " + chatMsg);
        if (chatMsg == null) {
            YunTaiLog.w(TAG, "_fun#response: packet is null");
            return;
        }

        Header header = chatMsg.getHead();
        Map<String, ?> body = chatMsg.getBody();
        if (header == null || body == null) {
            YunTaiLog.w(TAG, "_fun#response: header or body is null");
            return;
        }
        // An unsupported msgType or a conversion error gives null here, and the method logs and
        // returns.
        MsgEntity msgEntity = buildMsgFromBody(header, body);
        YunTaiLog.e(TAG, "_fun#buildMsgFromBody:msgEntity = " + msgEntity);
        if (msgEntity == null) {
            YunTaiLog.w(TAG, "_fun#response: build msg is empty");
            return;
        }

    }
}
