/*
 * Decides whether a day has passed since a stored click time, reading it from preferences on each
 * call.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.util;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 「买贵了」标签：点击后一天内不再显示.
 */
public class AlwaysBuyUtil {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * @return 从未点击、点击时间无法解析，或距上次点击已超过一天时为true
     */
    public static boolean isOverOneDay() {
        String clickTime = SuningSP.getInstance().getPreferencesVal("alwaysBuyClickTime", "0000-00-00 00:00:00");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setLenient(false);
        try {
            Date date = format.parse(clickTime);
            // ONE_DAY is 86,400,000 ms. A click 25 hours ago gives 90,000,000 and returns true,
            // while exactly 24 hours ago, or a time in the future, returns false.
            return System.currentTimeMillis() - date.getTime() > ONE_DAY;
        } catch (ParseException e) {
            return true;
        }
    }
}
