/*
 * Delegates to the shared singleton on every call and keeps no state of its own.
 */
package com.mivaro.fwplus.memberlogin.login.util;

/**
 * 防连点，与 com.mivaro.fwplus.utils.TimesUtils 共用同一个点击时间
 */
public class TimesUtils {

    public static boolean isFastDoubleClick() {
        return com.mivaro.fwplus.utils.TimesUtils.getInstance().isFastDoubleClick();
    }
}
