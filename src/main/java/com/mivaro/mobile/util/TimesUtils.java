package com.mivaro.mobile.util;

/**
 * Guards against double clicks; shares the click clock of the app's own TimesUtils.
 */
public class TimesUtils {

    public static boolean isFastDoubleClick() {
        return com.mivaro.fwplus.utils.TimesUtils.getInstance().isFastDoubleClick();
    }
}
