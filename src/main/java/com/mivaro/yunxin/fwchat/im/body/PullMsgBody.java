/*
 * Serializable body with one exposed string, msgVersion, written by an @Expose-aware Gson under
 * that key; it stays null until set.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 拉取消息(0075)请求体
 */
public class PullMsgBody implements Serializable {
    @Expose
    private String msgVersion;

    public String getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(String msgVersion) {
        this.msgVersion = msgVersion;
    }

    /**
     * Shows the single field for logs.
     */
    @Override
    public String toString() {
        return "PullMsgBody{" +
                "msgVersion='" + msgVersion + '\'' +
                '}';
    }
}
