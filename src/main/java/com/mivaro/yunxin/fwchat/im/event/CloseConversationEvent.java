/*
 * Adds a chat id to the base event; the constructor leaves it null until setChatId is called.
 */
package com.mivaro.yunxin.fwchat.im.event;

/**
 * 会话关闭(0013)事件
 */
public class CloseConversationEvent extends MessageEvent {

    private String chatId;

    public CloseConversationEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
