/*
 * Two public strings for a result code and an error message; no behaviour.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

public class SessionAuthRsp {
    public String resultCode;
    public String errorMsg;
}
