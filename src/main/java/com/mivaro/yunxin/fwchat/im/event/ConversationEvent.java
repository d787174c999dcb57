/*
 * Event about a chat that carries a ConversationCreateEntity, which, unlike the other events here,
 * is passed in through the constructor.
 */
package com.mivaro.yunxin.fwchat.im.event;

import com.mivaro.yunxin.fwchat.im.biz.entity.ConversationCreateEntity;

/**
 * 会话事件
 */
public class ConversationEvent extends MessageEvent {

    /**
     * 实体对象
     */
    private ConversationCreateEntity entity;

    public ConversationEvent(MsgAction action, String msgID, ConversationCreateEntity entity) {
        super(action, msgID);
        this.entity = entity;
    }

    public ConversationCreateEntity getEntity() {
        return entity;
    }

    public void setEntity(ConversationCreateEntity entity) {
        this.entity = entity;
    }

    @Override
    public String toString() {
        // Appends MessageEvent's own toString, so the output also includes whatever the parent
        // prints besides the entity.
        return "ConversationEvent [entity=" + entity + ", toString()=" + super.toString() + "]";
    }

}
