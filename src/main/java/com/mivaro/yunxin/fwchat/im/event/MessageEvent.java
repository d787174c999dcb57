/*
 * Base for IM events: an action and a message id, usually set by the constructor, plus a chat type
 * that only its setter fills. All three stay mutable after construction, and the no-argument form
 * leaves every field null.
 */
package com.mivaro.yunxin.fwchat.im.event;

/**
 * IM 事件基类：动作、消息 id 和会话类型
 */
public class MessageEvent {

    private MsgAction action;

    private String msgId;

    private String chatType;

    public MessageEvent() {
    }

    public MessageEvent(MsgAction action, String msgId) {
        this.action = action;
        this.msgId = msgId;
    }

    public MsgAction getAction() {
        return action;
    }

    public void setAction(MsgAction action) {
        this.action = action;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * Prints the action through its own toString and quotes the two strings.
     */
    @Override
    public String toString() {
        return "MessageEvent{" +
                "action=" + action +
                ", msgId='" + msgId + '\'' +
                ", chatType='" + chatType + '\'' +
                '}';
    }
}
