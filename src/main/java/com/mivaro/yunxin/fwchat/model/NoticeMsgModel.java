/*
 * Records one conversation's unread reminder for the notification bar: who the contact is, how
 * many messages are unread, and the id, time and text of the latest one. The fields are public and
 * set directly, and toString only formats them for logs.
 */
package com.mivaro.yunxin.fwchat.model;

/**
 * 通知栏未读提醒：某个会话的未读条数和最后一条消息
 */
public class NoticeMsgModel {
    public String channelId;
    public String contactId;
    public String appCode;
    public String contactType;
    public String contactName;
    /**
     * Unread count for this conversation; it stays 0 when nobody sets it.
     */
    public int msgCount;
    public String lastMsgId;
    public long lastMsgTime;
    public String lastMsgContent;

    @Override
    public String toString() {
        return "NoticeMsgModel{" +
                "channelId='" + channelId + '\'' +
                ", contactId='" + contactId + '\'' +
                ", appCode='" + appCode + '\'' +
                ", contactType='" + contactType + '\'' +
                ", contactName='" + contactName + '\'' +
                ", msgCount=" + msgCount +
                ", lastMsgId='" + lastMsgId + '\'' +
                ", lastMsgTime=" + lastMsgTime +
                ", lastMsgContent='" + lastMsgContent + '\'' +
                '}';
    }
}
