/*
 * Serializable body with a single exposed identity string, the same field RegisterDeviceBody
 * carries; it stays null until set.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 注销设备(0072)请求体
 */
public class UnRegisterDeviceBody implements Serializable {
    @Expose
    private String identity;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * Shows the identity for logs.
     */
    @Override
    public String toString() {
        return "UnRegisterDeviceBody{" +
                "identity='" + identity + '\'' +
                '}';
    }
}
