/*
 * Carries an unread count both as msgCount and as the boxed Integer param, with base event type 0.
 */
package com.mivaro.yuntai.service.eventbus.event;

import com.mivaro.yuntai.service.eventbus.SuningEvent;

/**
 * 云信未读消息总数变化
 */
public class MessageEvent extends SuningEvent {

    public int msgCount;

    public MessageEvent(int msgCount) {
        super(0, msgCount);
        this.msgCount = msgCount;
    }

    public int getMsgCount() {
        return msgCount;
    }
}
