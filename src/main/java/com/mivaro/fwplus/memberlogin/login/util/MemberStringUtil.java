/*
 * Reads strings through the application object, so callers need no Activity. formatArgs fill the
 * resource's format placeholders, and the password check just delegates to PasswordBUtil.
 */
package com.mivaro.fwplus.memberlogin.login.util;

import com.mivaro.fwplus.memberlogin.login.register.utils.PasswordBUtil;
import com.mivaro.mobile.module.Module;

/**
 * 会员模块取字符串资源（不依赖页面 Context）
 */
public class MemberStringUtil {

    public static String getString(int resId) {
        return Module.getApplication().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return Module.getApplication().getString(resId, formatArgs);
    }

    public static boolean isPwdMatchRule(String pwd) {
        return PasswordBUtil.isPwdMatchRule(pwd);
    }
}
