package com.mivaro.fwplus.memberlogin.login.common.task;

public class SendPhoneVerifyCodeTaskB {
}
