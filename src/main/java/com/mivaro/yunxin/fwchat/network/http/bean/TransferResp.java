/*
 * Three public strings holding a return flag, an error code and a message.
 */
package com.mivaro.yunxin.fwchat.network.http.bean;

public class TransferResp {

    public String returnFlag;
    public String errorCode;
    public String errorMessage;
}
