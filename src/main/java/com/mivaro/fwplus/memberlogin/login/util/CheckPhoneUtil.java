/*
 * Thin static wrapper over LoginNewUtil.isLegalPhone that adds no rules of its own.
 */
package com.mivaro.fwplus.memberlogin.login.util;

import com.mivaro.fwplus.memberlogin.newlogin.utils.LoginNewUtil;

/**
 * 手机号校验，规则同 LoginNewUtil.isLegalPhone
 */
public class CheckPhoneUtil {

    public static boolean isPhoneNum(String phone) {
        return LoginNewUtil.isLegalPhone(phone);
    }
}
