/*
 * Converts a "yyyy-MM-dd HH:mm:ss" string, read in the device's default time zone, to epoch
 * milliseconds as a decimal string, returning an empty string when parsing fails.
 */
package com.mivaro.fwplus.memberlogin.myebuy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * 日期转时间戳，解析失败时返回空串
     */
    public static String  dateToStamp(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String re_time = "";
        Date d;
        try {
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            return re_time;
        }
        long l = d.getTime();
        re_time = String.valueOf(l);
        return re_time;
    }

}
