/*
 * Outgoing-message event bundling the MsgEntity being sent, an integer send status, the contact
 * id, and a sensitive-content flag with the flagged text. All five values are set after
 * construction, and a listener reads null or 0 for any left unset.
 */
package com.mivaro.yunxin.fwchat.im.event;

import com.mivaro.yunxin.fwchat.model.MsgEntity;

public class SendMsgEvent extends MessageEvent {

    private MsgEntity entity;
    /**
     * Starts at 0 when never set.
     */
    private int msgStatus;

    private String contactId;
    private String sensitiveFlag;
    private String sensitiveContent;

    /**
     * Calls the superclass no-argument constructor implicitly, so no action or msgId is passed up;
     * use the two-argument form when those are needed.
     */
    public SendMsgEvent() {

    }

    public SendMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public MsgEntity getEntity() {
        return entity;
    }

    public void setEntity(MsgEntity entity) {
        this.entity = entity;
    }

    public String getSensitiveFlag() {
        return sensitiveFlag;
    }

    public void setSensitiveFlag(String sensitiveFlag) {
        this.sensitiveFlag = sensitiveFlag;
    }

    public String getSensitiveContent() {
        return sensitiveContent;
    }

    public void setSensitiveContent(String sensitiveContent) {
        this.sensitiveContent = sensitiveContent;
    }

    @Override
    public String toString() {
        return "SendMsgEvent{" +
                "msgStatus=" + msgStatus +
                ", entity=" + entity +
                ", contactId='" + contactId + '\'' +
                ", sensitiveFlag='" + sensitiveFlag + '\'' +
                ", sensitiveContent='" + sensitiveContent + '\'' +
                '}';
    }
}
