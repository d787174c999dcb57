/*
 * Carries the two parameters of a log upload, the user id and the log text, as a plain bean with
 * getters and setters and no checks on either value.
 */
package com.mivaro.yunxin.fwchat.model;

/**
 * 上报日志参数
 */

public class UploadLogsBean {
    private String addUser;//用户ID
    private String logSeatsContent;//日志内容

    public String getAddUser() {
        return addUser;
    }

    public void setAddUser(String addUser) {
        this.addUser = addUser;
    }

    public String getLogSeatsContent() {
        return logSeatsContent;
    }

    public void setLogSeatsContent(String logSeatsContent) {
        this.logSeatsContent = logSeatsContent;
    }
}
