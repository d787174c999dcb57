/*
 * Holds the head of a long-connection packet as strings: business code, id, type, sender,
 * receiver, timestamp, priority, target and source app codes, and a system-cancel flag.
 */
package com.mivaro.yunxin.fwchat.network.socket.core;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 报文头：biz 业务编码，type "1" 请求 / "2" 应答，date 格式 yyyy-MM-dd HH:mm:ss SSS
 */
public class Header implements Serializable {
    @Expose
    private String biz;
    @Expose
    private String id;
    @Expose
    private String type;
    @Expose
    private String from;
    @Expose
    private String to;
    /**
     * The date is kept as text. Nothing here checks it against the yyyy-MM-dd HH:mm:ss SSS
     * pattern.
     */
    @Expose
    private String date;
    @Expose
    private String priority;
    @Expose
    private String tappCode;
    @Expose
    private String fappCode;
    @Expose
    private String isSysCancel;

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getTappCode() {
        return tappCode;
    }

    public void setTappCode(String tappCode) {
        this.tappCode = tappCode;
    }

    public String getFappCode() {
        return fappCode;
    }

    public void setFappCode(String fappCode) {
        this.fappCode = fappCode;
    }

    public String getIsSysCancel() {
        return isSysCancel;
    }

    public void setIsSysCancel(String isSysCancel) {
        this.isSysCancel = isSysCancel;
    }

    @Override
    public String toString() {
        // Lists all ten fields with their raw values, so a null field shows as 'null'.
        return "Header{" +
                "biz='" + biz + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", date='" + date + '\'' +
                ", priority='" + priority + '\'' +
                ", tappCode='" + tappCode + '\'' +
                ", fappCode='" + fappCode + '\'' +
                ", isSysCancel='" + isSysCancel + '\'' +
                '}';
    }
}
