/*
 * Time helpers on one lazily created shared instance. Click-throttle checks share a single
 * last-click timestamp, and the remaining methods cover formatting and parsing between millis,
 * Date and patterned strings, a test of whether now falls in a daily hour:minute window, and
 * trimming of date-time strings into "start - end" ranges. Because all three throttle methods read
 * and write the same lastClickTime, a call to one changes the next result of the others.
 */
package com.mivaro.fwplus.utils;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间相关工具类
 */
public class TimesUtils {

    /**
     * Millis of the last accepted click, starting at 0 so the first check always passes.
     */
    private long lastClickTime;
    private static TimesUtils mUtil;

    /**
     * Creates the instance on the first call, and later calls return the same object.
     */
    public static TimesUtils getInstance() {
        if (mUtil == null) {
            synchronized (TimesUtils.class) {
                if (mUtil == null) {
                    mUtil = new TimesUtils();
                }
            }
        }
        return mUtil;
    }

    /**
     * 判断两次点击的间隔
     */
    public boolean isFastDoubleClick() {
        boolean isDoubleClick;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rejected click does not move the timestamp, so repeated taps cannot stretch the
        // window. For example, with the last click at 1000, a tap at 1500 returns true, and a tap
        // at 1900 (900 ms later) returns false and becomes the new last click. A zero or negative
        // difference also counts as not a double click.
        if (0 < timeD && timeD < 800) {
            isDoubleClick = true;
        } else {
            lastClickTime = time;
            isDoubleClick = false;
        }
        return isDoubleClick;
    }
    public boolean isSatisficDoubleClick() {

        boolean isDoubleClick;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Same rule as isFastDoubleClick, with a 30000 ms window.
        if (0 < timeD && timeD < 30000) {//30秒
            isDoubleClick = true;
        } else {
            lastClickTime = time;
            isDoubleClick = false;
        }

        return isDoubleClick;
    }
    public boolean isVideoDoubleClick() {
        boolean isDoubleClick;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Same rule, with a 1000 ms window.
        if (0 < timeD && timeD < 1000) {
            isDoubleClick = true;
        } else {
            lastClickTime = time;
            isDoubleClick = false;
        }

        return isDoubleClick;
    }
    /**
     * 将系统时间long 转成时间字符串
     *
     * @param time
     * @return str  时间字符串
     */
    public String longToDate(long time) {
        Date date = new Date(time);
        // Formats in the device's default time zone, with a new formatter for each call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    public static String showHHMMSSTime() {

        Date date = new Date(System.currentTimeMillis());
        // Time of day only, to the millisecond.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss:SSS");
        return formatter.format(date);
    }

    /**
     * 当前时间是否在某个时间段内
     *
     * @param nowHour 开始小时
     * @param nowMinute 开始分钟
     * @param endHour 结束小时
     * @param endMinute 结束分钟
     */
    public  boolean isCurrentInTimeScope(int nowHour, int nowMinute, int endHour, int endMinute) {

        boolean result = false;

        final long aDayInMillis = 1000 * 60 * 60 * 24;

        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        startTime.set(currentTimeMillis);

        // Both bounds copy today's date and the current seconds from now, replacing only the hour
        // and minute.
        startTime.hour = nowHour;

        startTime.minute = nowMinute;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute = endMinute;

        // A start not before the end means the window crosses midnight, as in 22:00–06:00. The
        // start is moved back a day: at 02:00, yesterday 22:00 <= now <= today 06:00 gives true.
        // At 23:00 that test fails, but now is not before today's 22:00, so the result is true. At
        // 12:00 both tests fail. Equal bounds also take this branch and cover the whole day.
        if (!startTime.before(endTime)) {
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime); // startTime <= now <= endTime
            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            // A same-day window, inclusive at both ends.
            result = !now.before(startTime) && !now.after(endTime); // startTime <= now <= endTime
        }

        return result;
    }

    /**
     * 将指定格式的字符串转成时间戳（毫秒数）
     *
     * @param time
     * @return 毫秒数
     */
    public long stringToLong(String time, String mode) throws ParseException {
        Date date = stringToDate(time, mode);
        // Unparseable text throws ParseException from stringToDate rather than returning 0.
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date);
        }
    }

    /**
     * Date类型转成long类型
     */
    public long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 将指定格式的字符串转成时间
     *
     * @param time
     * @return Date    时间
     */
    public Date stringToDate(String time, String mode) throws ParseException {
        // Parses with the default locale and time zone. An invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(mode);
        return formatter.parse(time);
    }

    /**
     * Date格式转成yyyy-MM-dd格式
     *
     * @param dateDate
     */
    public String dateToStr(Date dateDate) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(dateDate);
    }


    /**
     * 开始时间  结束时间
     *
     * @param dateStart
     * @param dateEnd
     */
    public String getTaskDate(String dateStart, String dateEnd) {
        if (!StringUtils.isEmpty(dateStart) &&  !StringUtils.isEmpty(dateEnd)){

            // Both strings must exceed 16 characters to be trimmed; if only one does, neither is
            // cut. A value shaped "yyyy-MM-dd HH:mm:ss" becomes "yyyy.MM.dd HH:mm", losing the
            // seconds.
            if (dateStart.length()>16 &&  dateEnd.length()>16){
                String substring1 = dateStart.substring(0, 16).replace("-", ".");
                String substring2 = dateEnd.substring(0, 16).replace("-", ".");
                return substring1+" - "+substring2;
            }else {
                String replace1 = dateStart.replace("-", ".");
                String replace2 = dateEnd.replace("-", ".");
                return replace1+" - "+replace2;
            }
        }else {
            return "";
        }

    }

    public String getNoYearDateTime(String dateStart, String dateEnd) {
        if (!StringUtils.isEmpty(dateStart) &&  !StringUtils.isEmpty(dateEnd)){

            // This check uses >= 16, and characters 5..15 drop the year and the seconds, so
            // "yyyy-MM-dd HH:mm:ss" becomes "MM.dd HH:mm". Shorter strings keep their year and are
            // only re-punctuated.
            if (dateStart.length()>=16 &&  dateEnd.length()>=16){
                String substring1 = dateStart.substring(5, 16).replace("-", ".");
                String substring2 = dateEnd.substring(5, 16).replace("-", ".");
                return substring1+" - "+substring2;
            }else {
                String replace1 = dateStart.replace("-", ".");
                String replace2 = dateEnd.replace("-", ".");
                return replace1+" - "+replace2;
            }
        }else {
            return "";
        }

    }


}
