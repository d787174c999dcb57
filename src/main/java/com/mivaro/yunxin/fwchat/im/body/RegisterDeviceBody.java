/*
 * Serializable device-registration body: an identity plus five separate token strings, each
 * exposed to Gson under its field name. Only the tokens a caller sets are non-null, so one body
 * can carry any mix of them.
 */
package com.mivaro.yunxin.fwchat.im.body;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 注册设备(0070)请求体
 */
public class RegisterDeviceBody implements Serializable {
    /**
     * The only field that the matching unregister body also carries.
     */
    @Expose
    private String identity;
    /**
     * token and the four prefixed tokens are independent fields, and nothing here requires any of
     * them.
     */
    @Expose
    private String token;
    @Expose
    private String umToken;
    @Expose
    private String miToken;
    @Expose
    private String hwToken;
    @Expose
    private String mzToken;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUmToken() {
        return umToken;
    }

    public void setUmToken(String umToken) {
        this.umToken = umToken;
    }

    public String getMiToken() {
        return miToken;
    }

    public void setMiToken(String miToken) {
        this.miToken = miToken;
    }

    public String getHwToken() {
        return hwToken;
    }

    public void setHwToken(String hwToken) {
        this.hwToken = hwToken;
    }

    public String getMzToken() {
        return mzToken;
    }

    public void setMzToken(String mzToken) {
        this.mzToken = mzToken;
    }

    /**
     * Prints the identity and all five tokens as plain text for logs.
     */
    @Override
    public String toString() {
        return "RegisterDeviceBody{" +
                "identity='" + identity + '\'' +
                ", token='" + token + '\'' +
                ", umToken='" + umToken + '\'' +
                ", miToken='" + miToken + '\'' +
                ", hwToken='" + hwToken + '\'' +
                ", mzToken='" + mzToken + '\'' +
                '}';
    }
}
