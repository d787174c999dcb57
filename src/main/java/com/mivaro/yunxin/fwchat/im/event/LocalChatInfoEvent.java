/*
 * Event payload for a local chat-info change: it carries a ChatInfoBean and a flag marking whether
 * the change came from conversation creation. Both values are filled in through setters after
 * construction, so a listener reads null and false for any that were never set.
 */
package com.mivaro.yunxin.fwchat.im.event;

import com.mivaro.yunxin.fwchat.model.ChatInfoBean;

public class LocalChatInfoEvent extends MessageEvent {

    private ChatInfoBean chatInfo;
    private boolean isFromConversationCreate;

    public LocalChatInfoEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public ChatInfoBean getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfoBean chatInfo) {
        this.chatInfo = chatInfo;
    }

    public boolean isFromConversationCreate() {
        return isFromConversationCreate;
    }

    public void setIsFromConversationCreate(boolean fromConversationCreate) {
        isFromConversationCreate = fromConversationCreate;
    }

    @Override
    public String toString() {
        return "LocalChatInfoEvent{" +
                "chatInfo=" + chatInfo +
                ", isFromConversationCreate=" + isFromConversationCreate +
                '}';
    }
}
