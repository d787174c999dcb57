/*
 * Carries the data of a received chat transfer as a bean of nine String fields, each marked
 * @Expose so that Gson includes them when set to skip unexposed fields. It does no checks or
 * conversion: setters store what they get, getters return it, and toString prints every field in
 * declaration order.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 接收转接消息
 */
public class ReceiveTransferBody implements Serializable {

    /**
     * Starts as an empty string instead of null, while the other eight fields start as null.
     * Unless the setter is given null, Gson writes it as "", and it leaves the unset fields out by
     * default.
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
    @Expose
    private String reason;
    @Expose
    private String preUserID;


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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPreUserID() {
        return preUserID;
    }

    public void setPreUserID(String preUserID) {
        this.preUserID = preUserID;
    }

    /**
     * Quotes every value, so an unset field shows as 'null' and the default userID shows as ''.
     */
    @Override
    public String toString() {
        return "ReceiveTransferBody{" +
                "userID='" + userID + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", channelID='" + channelID + '\'' +
                ", name='" + name + '\'' +
                ", commanyID='" + commanyID + '\'' +
                ", custNo='" + custNo + '\'' +
                ", chatID='" + chatID + '\'' +
                ", reason='" + reason + '\'' +
                ", preUserID='" + preUserID + '\'' +
                '}';
    }
}
