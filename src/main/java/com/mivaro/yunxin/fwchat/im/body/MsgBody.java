/*
 * Serializable request body for a chat message: eleven exposed string fields with getters and
 * setters, written by an @Expose-aware Gson under their exact field names. Every value, times and
 * types included, is a string, so callers format numbers and codes themselves before setting them.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 聊天消息(0001)请求体
 */
public class MsgBody implements Serializable {
    /**
     * Key casing is not uniform: chatID, clientMsgID and msgID end in ID, while companyId and
     * channelId end in Id, and each JSON key follows its own spelling.
     */
    @Expose
    private String chatID;
    @Expose
    private String clientMsgID;
    @Expose
    private String msgID;
    @Expose
    private String companyId;
    @Expose
    private String msgType;
    @Expose
    private String channelId;
    /**
     * No format is enforced here; whatever text is set is sent unchanged.
     */
    @Expose
    private String time;
    @Expose
    private String contactNo;
    @Expose
    private String chatState;
    /**
     * The field, getter, setter and JSON key all use the spelling msgCentent, so renaming the
     * field changes the key in the payload.
     */
    @Expose
    private String msgCentent;
    /**
     * A string here, while ContactBean keeps chatType as an int.
     */
    @Expose
    private String chatType;

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public String getClientMsgID() {
        return clientMsgID;
    }

    public void setClientMsgID(String clientMsgID) {
        this.clientMsgID = clientMsgID;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getChatState() {
        return chatState;
    }

    public void setChatState(String chatState) {
        this.chatState = chatState;
    }

    public String getMsgCentent() {
        return msgCentent;
    }

    public void setMsgCentent(String msgCentent) {
        this.msgCentent = msgCentent;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    /**
     * Every field in declaration order, for logs; null values appear as 'null'.
     */
    @Override
    public String toString() {
        return "MsgBody{" +
                "chatID='" + chatID + '\'' +
                ", clientMsgID='" + clientMsgID + '\'' +
                ", msgID='" + msgID + '\'' +
                ", companyId='" + companyId + '\'' +
                ", msgType='" + msgType + '\'' +
                ", channelId='" + channelId + '\'' +
                ", time='" + time + '\'' +
                ", contactNo='" + contactNo + '\'' +
                ", chatState='" + chatState + '\'' +
                ", msgCentent='" + msgCentent + '\'' +
                ", chatType='" + chatType + '\'' +
                '}';
    }
}
