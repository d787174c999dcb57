package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * The unread message mark: messageType 0 no mark, 1 a dot, 2 a number shown as numText.
 */
public class MessageEvent extends SuningEvent {

    public static final int TYPE_NONE = 0;

    public static final int TYPE_DOT = 1;

    public static final int TYPE_NUMBER = 2;

    public int messageType;

    public String numText;

    public MessageEvent() {
        super();
    }

    public MessageEvent(int messageType, String numText) {
        super(messageType);
        this.messageType = messageType;
        this.numText = numText;
    }
}
