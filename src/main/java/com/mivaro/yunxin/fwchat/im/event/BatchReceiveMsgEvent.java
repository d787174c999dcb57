/*
 * Event for a batch of pushed messages. It extends MessageEvent with a list of message entities
 * and the chat they belong to; both stay null until their setters run, since the constructor sets
 * only the action and message id.
 */
package com.mivaro.yunxin.fwchat.im.event;

import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.MsgEntity;

import java.util.List;

/**
 * 推送的批量消息
 */
public class BatchReceiveMsgEvent extends MessageEvent {

    /**
     * 消息实体集合
     */
    private List<MsgEntity> msgList;

    /**
     * 会话信息
     */
    private ChatInfoBean chatInfo;

    public BatchReceiveMsgEvent(MsgAction action, String msgID) {
        super(action, msgID);
    }

    public List<MsgEntity> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgEntity> msgList) {
        this.msgList = msgList;
    }

    public ChatInfoBean getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(ChatInfoBean chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString and leaves out the action and id kept by
        // MessageEvent.
        return "BatchReceiveMsgEvent{" +
                "msgList=" + msgList +
                ", chatInfo=" + chatInfo +
                '}';
    }
}
