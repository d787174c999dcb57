/*
 * Serializable request body for a transfer cancel: seven string fields with getters and setters.
 * Each field is marked @Expose, so a Gson instance limited to exposed fields writes all of them
 * under their field names.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 取消转接(0008)请求体
 */
public class CancelTransferBody implements Serializable {
    /**
     * Keys keep the field spellings exactly, including commanyID and the ID-suffixed names, so
     * renaming a field changes its JSON key.
     */
    @Expose
    private String chatID;
    @Expose
    private String commanyID;
    @Expose
    private String name;
    @Expose
    private String sessionID;
    @Expose
    private String targetUserID;
    @Expose
    private String userID;
    /**
     * Defaults to "3" for every new body; it changes only through setDeviceType.
     */
    @Expose
    private String deviceType = "3";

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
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
     * Lists every field, quoted, for log output; null fields print as 'null'.
     */
    @Override
    public String toString() {
        return "CancelTransferBody{" +
                "chatID='" + chatID + '\'' +
                ", commanyID='" + commanyID + '\'' +
                ", name='" + name + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", targetUserID='" + targetUserID + '\'' +
                ", userID='" + userID + '\'' +
                ", deviceType='" + deviceType + '\'' +
                '}';
    }
}
