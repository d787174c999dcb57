/*
 * Handles a close packet by reading the chat id stored under "chatID" and checking it against the
 * offline-chat cache first and the current-chat cache second. Whenever the body is present, it
 * then publishes a CloseConversationEvent with the result.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.event.CloseConversationEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;
import java.util.UUID;

/**
 *
 * 坐席关闭会话
 *
 */
public class ConversationCloseBusiness extends AbstractBusiness {

    private static final String TAG = "ConversationCloseBusiness";

    public ConversationCloseBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0013";
    }

    @Override
    protected void request(Packet<Map<String, ?>> packet) {
        if (packet == null) {
            YunTaiLog.w(TAG, "_fun#response: packet is null!");
            return;
        }
        packet.getHead();
        Map<String, ?> body = packet.getBody();
        if (body == null) {
            YunTaiLog.w(TAG, "_fun#response: body is null!");
            return;
        }
        // The key here is "chatID", unlike the "chatId" key that ConversationBusiness reads from
        // its packets.
        String chatId = (String) getValue(body, "chatID");
        String existChatId = CurrentChatInfoCache.getInstance().getOfflineChatId(chatId);
        // The offline-cache answer takes precedence; the current-chat cache only confirms that the
        // raw chatId is known.
        if (existChatId == null && CurrentChatInfoCache.getInstance().getCurrentChatId(chatId) != null) {
            existChatId = chatId;
        }
        YunTaiLog.w(TAG, "_fun#response: existChatId====" + chatId + "======" + existChatId);
        CloseConversationEvent cloverEvent = new CloseConversationEvent(MsgAction.ACTION_IN_CONVERSATION_CLOSE, UUID.randomUUID().toString());
        // The event carries the packet's chatId only when the offline-chat or current-chat cache
        // holds it, and null otherwise.
        cloverEvent.setChatId(existChatId);
        // The event is published even when both lookups fail.
        EventNotifier.getInstance().notifyEvent(cloverEvent);
    }

}
