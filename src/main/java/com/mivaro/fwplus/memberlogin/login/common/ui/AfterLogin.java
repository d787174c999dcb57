/*
 * Does its post-login work in the constructor. Only a login straight after registration with a
 * non-empty ticket starts a coupon task, and no reference to the task or its result is kept.
 */
package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.text.TextUtils;

import com.mivaro.fwplus.memberlogin.login.common.task.CouponTask;

/**
 * 登录成功后统一处理：注册后直接登录的，用注册返回的 couponTicket 领取注册优惠券
 */
public class AfterLogin {

    public AfterLogin(boolean isFromRegister, String couponTicket) {
        if (isFromRegister && !TextUtils.isEmpty(couponTicket)) {
            CouponTask task = new CouponTask(couponTicket);
            task.execute();
        }
    }
}
