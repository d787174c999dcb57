/*
 * Carries the data of a refused chat transfer as a bean of ten String fields, all marked @Expose
 * for Gson. Unlike the received-transfer body, it holds newChatID and refuseReason in place of a
 * plain reason. Values pass through unchanged: setters store them without checks and getters hand
 * back the same references.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 拒绝转接消息
 */
public class RefuseTransferBody implements Serializable {

    /**
     * Defaults to an empty string and is the only field with a starting value; the other nine
     * start as null, which Gson leaves out of its output under its default settings.
     */
    @Expose
    private String userID = "";
    @Expose
    private String sessionID;
    @Expose
    private String channelID;
    @Expose
    private String name;
    @Expose
    private String commanyID;
    @Expose
    private String custNo;
    @Expose
    private String chatID;
    /**
     * Sits beside chatID, so a refusal can carry two chat ids; both stay null until their setters
     * are called.
     */
    @Expose
    private String newChatID;
    @Expose
    private String preUserID;
    @Expose
    private String refuseReason;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCommanyID() {
        return commanyID;
    }

    public void setCommanyID(String commanyID) {
        this.commanyID = commanyID;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public String getNewChatID() {
        return newChatID;
    }

    public void setNewChatID(String newChatID) {
        this.newChatID = newChatID;
    }

    public String getPreUserID() {
        return preUserID;
    }

    public void setPreUserID(String preUserID) {
        this.preUserID = preUserID;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    /**
     * Prints the ten fields in declaration order, each in single quotes, so null appears as 'null'
     * and the default userID as ''.
     */
    @Override
    public String toString() {
        return "RefuseTransferBody{" +
                "userID='" + userID + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", channelID='" + channelID + '\'' +
                ", name='" + name + '\'' +
                ", commanyID='" + commanyID + '\'' +
                ", custNo='" + custNo + '\'' +
                ", chatID='" + chatID + '\'' +
                ", newChatID='" + newChatID + '\'' +
                ", preUserID='" + preUserID + '\'' +
                ", refuseReason='" + refuseReason + '\'' +
                '}';
    }
}
