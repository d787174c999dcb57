/*
 * Carries a transfer request for a chat as a bean of thirteen fields, twelve Strings and one
 * boolean, all marked @Expose for Gson. Four fields start with values: refuse as false,
 * targetUserID and userID as empty strings, and deviceType as "3". The rest start as null. Getters
 * and setters pass values through unchanged, and toString prints every field.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 客服请求转接实体
 */
public class RequestTransferBody implements Serializable {

    @Expose
    private String channelID;
    @Expose
    private String chatID;
    @Expose
    private String commanyID;
    @Expose
    private String custNo;
    @Expose
    private String name;
    @Expose
    private String newChatID;
    @Expose
    private String reason;
    /**
     * A primitive boolean, so it can never be null and Gson always writes it; it stays false until
     * setRefuse(true) is called.
     */
    @Expose
    private boolean refuse = false;
    @Expose
    private String sessionID;
    @Expose
    private String targetBusinessID;
    /**
     * Starts as an empty string while targetBusinessID starts as null, so an unset target user and
     * an unset target business serialize differently under Gson's default null handling.
     */
    @Expose
    private String targetUserID = "";
    @Expose
    private String userID = "";
    /**
     * Has the same starting value as in the read-receipt body; setDeviceType replaces it.
     */
    @Expose
    private String deviceType = "3";

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getChatID() {
        return chatID;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNewChatID() {
        return newChatID;
    }

    public void setNewChatID(String newChatID) {
        this.newChatID = newChatID;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isRefuse() {
        return refuse;
    }

    public void setRefuse(boolean refuse) {
        this.refuse = refuse;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getTargetBusinessID() {
        return targetBusinessID;
    }

    /**
     * The parameter is named targeBusinessID but is stored in targetBusinessID, which
     * getTargetBusinessID returns.
     */
    public void setTargetBusinessID(String targeBusinessID) {
        this.targetBusinessID = targeBusinessID;
    }

    public String getTargetUserID() {
        return targetUserID;
    }

    public void setTargetUserID(String targetUserID) {
        this.targetUserID = targetUserID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Prints refuse without quotes because it is a boolean, while every String field is quoted, so
     * an unset String shows as 'null'.
     */
    @Override
    public String toString() {
        return "RequestTransferBody{" +
                "channelID='" + channelID + '\'' +
                ", chatID='" + chatID + '\'' +
                ", commanyID='" + commanyID + '\'' +
                ", custNo='" + custNo + '\'' +
                ", name='" + name + '\'' +
                ", newChatID='" + newChatID + '\'' +
                ", reason='" + reason + '\'' +
                ", refuse=" + refuse +
                ", sessionID='" + sessionID + '\'' +
                ", targetBusinessID='" + targetBusinessID + '\'' +
                ", targetUserID='" + targetUserID + '\'' +
                ", userID='" + userID + '\'' +
                ", deviceType='" + deviceType + '\'' +
                '}';
    }
}
