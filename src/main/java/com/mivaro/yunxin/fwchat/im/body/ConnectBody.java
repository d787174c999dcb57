/*
 * Serializable login request body of five exposed string fields. When Gson is set to honor
 * @Expose, it writes each one under its field name. Nothing here validates or defaults a field, so
 * unset fields stay null.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 登录长连接(0006)请求体
 */
public class ConnectBody implements Serializable {
    @Expose
    private String userID;
    @Expose
    private String sessionID;
    /**
     * Kept as a string, not an enum, so whatever value is set is sent as is.
     */
    @Expose
    private String userState;
    /**
     * Spelled commanyID, the same key the cancel-transfer body uses.
     */
    @Expose
    private String commanyID;
    @Expose
    private String nickName;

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

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getCommanyID() {
        return commanyID;
    }

    public void setCommanyID(String commanyID) {
        this.commanyID = commanyID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Prints all five fields for logging, with nulls shown as 'null'.
     */
    @Override
    public String toString() {
        return "ConnectBody{" +
                "userID='" + userID + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", userState='" + userState + '\'' +
                ", commanyID='" + commanyID + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
