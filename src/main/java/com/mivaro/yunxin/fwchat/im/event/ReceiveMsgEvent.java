/*
 * Incoming-message event carrying the received MsgEntity, a flag for whether the message is
 * already stored (true by default) and an operate code for the open chat screen.
 */
package com.mivaro.yunxin.fwchat.im.event;

import com.mivaro.yunxin.fwchat.model.MsgEntity;

public class ReceiveMsgEvent extends MessageEvent {

    boolean hasExistDB = true;

    public ReceiveMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public boolean isHasExistDB() {
        return hasExistDB;
    }

    public void setHasExistDB(boolean hasExistDB) {
        this.hasExistDB = hasExistDB;
    }

    private MsgEntity msgEntity ;
    /**
     * 0 means no extra action; RECEIVE_NEW_MESSAGE_ACTION_CLOSE_CHAT (1) is the only code defined
     * here.
     */
    private int operate = 0;
    public MsgEntity getMsgEntity() {
        return msgEntity;
    }

    public void setMsgEntity(MsgEntity msgEntity) {
        this.msgEntity = msgEntity;
    }

    public static final int RECEIVE_NEW_MESSAGE_ACTION_CLOSE_CHAT = 1;

    public int getOperate() {
        return operate;
    }

    /**
     * 设置跟当前会话相关的操作，比如是否需要关闭当前聊天界面等等
     */
    public void setOperate(int operate) {
        this.operate = operate;
    }

    @Override
    public String toString() {
        // Prints only the entity and the superclass text; hasExistDB and operate are left out.
        return "ReceiveMsgEvent [msgEntity=" + msgEntity + ", toString()=" + super.toString() + "]";
    }
}
