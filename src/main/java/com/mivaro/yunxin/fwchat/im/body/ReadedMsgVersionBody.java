/*
 * Holds a notice that a user has read a message, as a plain bean of ten String fields, each marked
 * @Expose so that a Gson instance set to skip unexposed fields still writes and reads all of them.
 * The setters store values without checks and the getters return them. Only toAppCode and
 * deviceType start with fixed values; every other field is null until its setter runs, and Gson
 * leaves null fields out under its default settings.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 标记用户已经读取消息类型
 */
public class ReadedMsgVersionBody implements Serializable {
    @Expose
    private String msgId;//消息id
    @Expose
    private String chatId;//会话id
    @Expose
    private String chatType;//会话类型 p2p 点对点；group群；channel频道
    @Expose
    private String channelId;
    @Expose
    private String msgVersion;//消息版本id
    @Expose
    private String from;//消息发送者ID
    @Expose
    private String fromAppCode;//消息发送者APPCode
    @Expose
    private String to;//消息接受者ID
    /**
     * Starts with a fixed app code, so a body built without calling setToAppCode still carries
     * one; passing null to the setter replaces it with null.
     */
    @Expose
    private String toAppCode = "SNYT";//消息接受者APPCode
    /**
     * Starts as the string "3" rather than a number, so Gson writes it as a JSON string.
     */
    @Expose
    private String deviceType = "3";

    /**
     * Wraps each value in single quotes, so a field that was never set prints as 'null' and an
     * empty string prints as ''.
     */
    @Override
    public String toString() {
        return "ReadedMsgVersionBody{" +
                "msgId='" + msgId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", chatType='" + chatType + '\'' +
                ", channelId='" + channelId + '\'' +
                ", msgVersion='" + msgVersion + '\'' +
                ", from='" + from + '\'' +
                ", fromAppCode='" + fromAppCode + '\'' +
                ", to='" + to + '\'' +
                ", toAppCode='" + toAppCode + '\'' +
                ", deviceType='" + deviceType + '\'' +
                '}';
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(String msgVersion) {
        this.msgVersion = msgVersion;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromAppCode() {
        return fromAppCode;
    }

    public void setFromAppCode(String fromAppCode) {
        this.fromAppCode = fromAppCode;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getToAppCode() {
        return toAppCode;
    }

    public void setToAppCode(String toAppCode) {
        this.toAppCode = toAppCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
