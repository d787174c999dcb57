/*
 * Requests a voice code instead of an SMS one. The constructors forward to the parent, which also
 * builds the body and parses the reply, and only getUrl is changed to point at the voice endpoint
 * on the registration host.
 */
package com.mivaro.fwplus.memberlogin.login.common.task;

import com.mivaro.fwplus.memberlogin.newlogin.task.SendPhoneVerifyCodeNewTask;
import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * 经典登录页获取语音验证码：参数与返回同短信验证码，只是换成语音接口
 */
public class SendVoiceVerifyCodeTaskB extends SendPhoneVerifyCodeNewTask {

    public SendVoiceVerifyCodeTaskB(String phoneNumber) {
        super(phoneNumber);
    }

    public SendVoiceVerifyCodeTaskB(String phoneNumber, String uuid, String imgCode) {
        super(phoneNumber, uuid, imgCode);
    }

    public SendVoiceVerifyCodeTaskB(String phoneNumber, String sillerCode) {
        super(phoneNumber, sillerCode);
    }

    @Override
    public String getUrl() {
        return SuningUrl.REG_SUNING_COM + "smsLogin/sendVoice.do";
    }
}
