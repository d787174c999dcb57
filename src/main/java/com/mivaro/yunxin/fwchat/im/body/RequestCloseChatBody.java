/*
 * Carries a request to end a chat as a bean of six String fields marked @Expose for Gson. The
 * fields are filled through setters that store values as given, and toString prints all six.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 结束会话
 */
public class RequestCloseChatBody implements Serializable {

    @Expose
    private String channelID;
    @Expose
    private String chatId;
    @Expose
    private String commanyID;
    @Expose
    private String custNo;
    /**
     * Starts as the string "3", so a request built without setChatCloseType still carries a close
     * type; this class gives the value no other meaning.
     */
    @Expose
    private String chatCloseType = "3";
    /**
     * Starts as an empty string rather than null, unlike channelID, chatId, commanyID and custNo.
     */
    @Expose
    private String userID = "";

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getChatCloseType() {
        return chatCloseType;
    }

    public void setChatCloseType(String chatCloseType) {
        this.chatCloseType = chatCloseType;
    }

    @Override
    public String toString() {
        return "RequestCloseChatBody{" +
                "channelID='" + channelID + '\'' +
                ", chatId='" + chatId + '\'' +
                ", commanyID='" + commanyID + '\'' +
                ", custNo='" + custNo + '\'' +
                ", chatCloseType='" + chatCloseType + '\'' +
                ", userID='" + userID + '\'' +
                '}';
    }
}
