/*
 * First step of SMS-code login on the classic page. The constructor forwards all five values, and
 * the parent does the request and the parsing.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import com.mivaro.fwplus.memberlogin.newlogin.task.CheckCodeAndAccountTask;

/**
 * 经典登录页短信验证码登录的第一步：校验验证码，请求与返回同 CheckCodeAndAccountTask
 */
public class VerifyCodeLoginTaskB extends CheckCodeAndAccountTask {

    public VerifyCodeLoginTaskB(String phoneNumber, String uuid, String imgCode, String sillerCode, String smsCode) {
        super(phoneNumber, uuid, imgCode, sillerCode, smsCode);
    }
}
