/*
 * Sends the SMS code for the classic login page and overrides nothing, so the URL, request body
 * and reply parsing all come from the parent task; each constructor only forwards its arguments.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import com.mivaro.fwplus.memberlogin.newlogin.task.SendPhoneVerifyCodeNewTask;

/**
 * 经典登录页发送短信验证码，请求与返回同 SendPhoneVerifyCodeNewTask
 */
public class SendPhoneVerifyCodeTaskB extends SendPhoneVerifyCodeNewTask {

    public SendPhoneVerifyCodeTaskB(String phoneNumber) {
        super(phoneNumber);
    }

    public SendPhoneVerifyCodeTaskB(String phoneNumber, String uuid, String imgCode) {
        super(phoneNumber, uuid, imgCode);
    }

    public SendPhoneVerifyCodeTaskB(String phoneNumber, String sillerCode) {
        super(phoneNumber, sillerCode);
    }
}
