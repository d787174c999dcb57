/*
 * Formats and parses message timestamps for the chat UI, converting between epoch milliseconds and
 * several fixed text patterns. Each call creates its own SimpleDateFormat, so no formatter state
 * is shared between calls. The parsers return 0 for empty or unparsable text, and getMsgShowDate
 * and formatDate turn 0 into an empty string, so 0 acts as the "no time" value across the class.
 * getMsgShowDate and isMsgTime24HoursLater take "now" from getStepMessageTime, which shifts the
 * device clock by the configured ytStepTime offset, while getTrackShowDate uses the raw device
 * clock.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DataUtils {

	/**
	 * Gap in minutes that msgTimeIsShow uses to decide whether a time header is shown between
	 * messages.
	 */
	public static final int MSG_TIME_SEPARATE = 2;

	public static final String TIME_FORMAT = "HH:mm:ss";
	public static final String MSG_DATEFORMAT_FORMAT = "yyyy-MM-dd HH:mm:ss SSS";
	public static final String MSG_DATEFORMAT_EXPIRED_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZ";
	public static final String MSG_DATEFORMAT_SHOWP_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String MSG_DATEFORMAT_SHOWP_FORMAT2 = "yyyy年MM月dd日 HH:mm";
	public static final String MONTH_DAY_FORMAT = "yyyy-MM-dd";
	public static final String MSG_DATEFORMAT_NEW_CONNTACT = "MM月dd日";
	private static final String TAG = "DataUtils";
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to the first entry.
	 */
	private static final String[] WEEK = {"周日","周一","周二","周三","周四","周五","周六"};

	public static long getDateMillis() {
		return System.currentTimeMillis();
	}

	public static String getDate() {
		return getDate(getDateMillis());
	}

	public static long getTime(String expTime){
		long time = 0;
		if(!TextUtils.isEmpty(expTime)){
			// The argument is a number of seconds from now; for example, "30" gives now plus 30000
			// ms, and non-numeric text throws NumberFormatException.
			time = getDateMillis() + Long.parseLong(expTime)*1000;
		}else{
			time = getDateMillis();
		}
		return time;
	}

	public static String getTime(long nowmillis) {
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
		return sdf.format(new Date(nowmillis));
	}

	public static String getMonthDate(long nowmillis){
		SimpleDateFormat sdf = new SimpleDateFormat(MONTH_DAY_FORMAT);
		return sdf.format(new Date(nowmillis));
	}

	public static String getDate(long nowmillis) {
		// Same pattern as MSG_DATEFORMAT_SHOWP_FORMAT, so getMessageTime2 can parse the result
		// back.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(nowmillis));
	}

	public static String getDate2(long nowmillis) {
		SimpleDateFormat sdf = new SimpleDateFormat(MSG_DATEFORMAT_SHOWP_FORMAT2);

		return sdf.format(new Date(nowmillis));
	}

	public static long getDate(String date,String format){
		long millisecond = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// A string that does not match the pattern is swallowed and yields 0.
			millisecond = sdf.parse(date).getTime();
		} catch (ParseException e) {

		}
		return millisecond;
	}

	/**
	 * 获得服务器时间戳
	 * @param expiredtime
	 * @return
	 */
	public static long getMsgExpiredDate(String expiredtime){
		// The pattern's ZZ reads a numeric zone offset such as +0800, so the result is an absolute
		// instant; empty or unparsable input gives 0.
		long time = 0;
		if(!TextUtils.isEmpty(expiredtime)){
			try{
			time = new SimpleDateFormat(MSG_DATEFORMAT_EXPIRED_FORMAT).parse(expiredtime).getTime();
			}catch(ParseException e){
			}
		}
		return time;
	}

	/**
	 * 服务器超时对应的时间戳
	 * @param msgTimeToLive
	 * @return
	 */
	public static long getMsgTimeToLiveTime(String msgTimeToLive){
		// Uses the same pattern and the same 0-on-failure rule as getMsgExpiredDate.
		long time = 0;
		if(!TextUtils.isEmpty(msgTimeToLive)){
			try{
				time = new SimpleDateFormat(MSG_DATEFORMAT_EXPIRED_FORMAT).parse(msgTimeToLive).getTime();
			}catch(ParseException e){
			}
		}
		return time;
	}

	public static boolean msgTimeIsShow(long newdate,long lastdate){
		// The threshold is 2*60*1000 = 120000 ms, so a gap of 119999 ms gives false and 120000 ms
		// gives true; a lastdate of 0, meaning there is no earlier message, never shows a header.
		return 0 != lastdate && (newdate - lastdate) >= MSG_TIME_SEPARATE*60*1000;
	}

	public static String getMsgShowDate(long msgdate){
		return getMsgShowDate(msgdate,false);
	}

	public static String getMsgShowDate(long msgdate,boolean isShowTime){
		if(msgdate == 0){
			return "";
		}
		String dataStr = "";
		SimpleDateFormat nowFormt = new SimpleDateFormat("HH:mm");
		SimpleDateFormat yestFormt = null;
		Calendar nowCal = Calendar.getInstance();
		// "Now" is the offset-adjusted message clock rather than the raw device time.
		nowCal.setTimeInMillis(getStepMessageTime());
		Calendar msgCal = Calendar.getInstance();
		msgCal.setTimeInMillis(msgdate);
		// A message from another year, including yesterday across the new-year boundary, skips the
		// relative labels and gets a full date.
		if(msgCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)){
			if(msgCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)){
				dataStr = nowFormt.format(new Date(msgdate));
			} else if (msgCal.get(Calendar.DAY_OF_YEAR) + 1 == nowCal.get(Calendar.DAY_OF_YEAR)){
				dataStr = "昨天";
				if(isShowTime){
					dataStr = dataStr + " " + nowFormt.format(new Date(msgdate));
				}
			} else if (msgCal.get(Calendar.DAY_OF_YEAR) + 2 == nowCal.get(Calendar.DAY_OF_YEAR)) {
				int dayIndex = msgCal.get(Calendar.DAY_OF_WEEK);
				// DAY_OF_WEEK is always 1 to 7, which keeps the WEEK index within 0 to 6.
				if(dayIndex>=1&&dayIndex<=7){
					dataStr = WEEK[dayIndex-1];
					if(isShowTime){
						dataStr = dataStr + " " + nowFormt.format(new Date(msgdate));
					}
				}
			}else{
				if(isShowTime){
					yestFormt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					dataStr = yestFormt.format(new Date(msgdate));
				}else{
					yestFormt = new SimpleDateFormat("yyyy-MM-dd");
					dataStr = yestFormt.format(new Date(msgdate));
				}
			}
		}else{
			if(isShowTime){
				yestFormt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				dataStr = yestFormt.format(new Date(msgdate));
			}else{
				yestFormt = new SimpleDateFormat("yyyy-MM-dd");
				dataStr = yestFormt.format(new Date(msgdate));
			}
		}
		return dataStr;
	}

	public static String getDay(String msgdate) {
		String currDay = "";
		if (TextUtils.isEmpty(msgdate)) {
			return currDay;
		}

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Parsing and reformatting with the same pattern zero-pads fields; if parsing fails,
			// the exception is printed and "" is returned.
			Date date = sdf.parse(msgdate);
			SimpleDateFormat nowFormt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			currDay = nowFormt.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return currDay;
	}

	public static String getHourMinite(String msgdate) {
		String currDay = "";
		if (TextUtils.isEmpty(msgdate)) {
			return currDay;
		}

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(msgdate);
			SimpleDateFormat nowFormt = new SimpleDateFormat("HH:mm");
			// Keeps only the hour and minute of a "yyyy-MM-dd HH:mm:ss" string; unparsable input
			// gives "".
			currDay = nowFormt.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return currDay;
	}

	public static String getTrackShowDate(String msgdate) {
		String currDay = "";
		if (TextUtils.isEmpty(msgdate)) {
			return currDay;
		}

		Calendar current = Calendar.getInstance();
		Calendar today = Calendar.getInstance();    //今天
		today.set(Calendar.YEAR, current.get(Calendar.YEAR));
		today.set(Calendar.MONTH, current.get(Calendar.MONTH));
		today.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH));
		//  Calendar.HOUR——12小时制的小时数 Calendar.HOUR_OF_DAY——24小时制的小时数
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);

		Calendar yesterday = Calendar.getInstance();    //昨天
		yesterday.set(Calendar.YEAR, current.get(Calendar.YEAR));
		yesterday.set(Calendar.MONTH, current.get(Calendar.MONTH));
		// Calendar is lenient by default, so day 0 rolls back to the last day of the previous
		// month.
		yesterday.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH) - 1);
		yesterday.set(Calendar.HOUR_OF_DAY, 0);
		yesterday.set(Calendar.MINUTE, 0);
		yesterday.set(Calendar.SECOND, 0);


		String string = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = simpleDateFormat.parse(msgdate);
			current.setTime(date);
			// Anything after midnight today, including future times, is labelled today.
			if (current != null && current.after(today)) {
				string = "今天";
			} else if (current != null && current.before(today) && current.after(yesterday)) {
				string = "昨天";
			} else
				string = msgdate.substring(0, 4) + "年" + msgdate.substring(msgdate.indexOf("-") + 1, msgdate.indexOf("-") + 6).replace("-", "月") + "日";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String getMessageBodyDate(long time){
		// Getting the body time and the header time use the same millisecond pattern, which
		// getMessageTime parses back.
		SimpleDateFormat sdf = new SimpleDateFormat(MSG_DATEFORMAT_FORMAT);
		return sdf.format(time);
	}

	public static String getMessageHeaderDate(long time){
		SimpleDateFormat sdf = new SimpleDateFormat(MSG_DATEFORMAT_FORMAT);
		return sdf.format(time);
	}

	public static long getMessageTime(String formatTime){
		long time = 0;
		if(!TextUtils.isEmpty(formatTime)){
			try{
				// Reverses getMessageBodyDate and getMessageHeaderDate; empty or mismatched text
				// gives 0.
				time = new SimpleDateFormat(MSG_DATEFORMAT_FORMAT).parse(formatTime).getTime();
			}catch(ParseException e){
			}
		}
		return time;
	}

	public static long getMessageTime2(String formatTime){
		long time = 0;
		if(!TextUtils.isEmpty(formatTime)) {
			try {
				time =  new SimpleDateFormat( MSG_DATEFORMAT_SHOWP_FORMAT).parse(formatTime).getTime();
			} catch (ParseException e) {
			}
		}
		return time;
	}

	/***
	 * 转换时间格式
	 * @param format
	 * @param formatTime
	 * @return
     */
	public static long getFormatTime(String format,String formatTime){
		long time = 0;
		// An empty pattern or empty time returns 0 without building a formatter.
		if(!TextUtils.isEmpty(formatTime) && !TextUtils.isEmpty(format)) {
			try {
				time =  new SimpleDateFormat(format).parse(formatTime).getTime();
			} catch (ParseException e) {
			}
		}
		return time;
	}

	public static long parseTimeToLong(String timeStr){
		long time = 0;
		if(!TextUtils.isEmpty(timeStr)){
			try{
				// Expects raw epoch milliseconds as text; non-numeric input is logged and gives 0.
				time = Long.parseLong(timeStr);
			}catch (Exception e){
				YunTaiLog.e(TAG,"fun#parseTimeToLong "+e);
			}
		}
		return time;
	}

    public static String formatDate(long createTime,String format){
        // A time of 0 gives "", in line with the parsers' 0-on-failure convention.
        if(createTime == 0){
            return "";
        }
        SimpleDateFormat formatT = new SimpleDateFormat(format);
        return formatT.format(createTime);
    }

	public static String formatYMD(String formatTime){
		// Assumes "yyyy-MM-dd ..." text and keeps the first 10 characters; a non-empty string
		// shorter than that throws StringIndexOutOfBoundsException.
		return TextUtils.isEmpty(formatTime)?"":formatTime.substring(0,10);
	}

	public static String formatHM(String formatTime){
		// Characters 11 to 15 of "yyyy-MM-dd HH:mm:ss" are the HH:mm part; a string shorter than
		// 16 characters throws.
		return TextUtils.isEmpty(formatTime)?"":formatTime.substring(11,16);
	}

	/**
	 * 获取时间戳后对应的消息时间
	 * @return
     */
	public static long getStepMessageTime(){
		// Subtracts the configured ytStepTime offset from the device clock, so time checks compare
		// against the same clock the messages use.
		return System.currentTimeMillis() - YunTaiChatConfig.ytStepTime;
	}

	public static boolean isMsgTime24HoursLater(Context context, long lastMsgTime){
		// Outside production, this defaults the test threshold to 1 minute.
		return isMsgTime24HoursLater(context,lastMsgTime,1);
	}

	/**
	 * 判断上一条消息时间距离当前时间差大于一天
	 * 如果是生产环境，min没有用，一天对应的毫秒数=24*60*60*1000
	 * @param lastMsgTime
	 * @param min 测试时限制，分钟标识
     * @return
     */
	public static boolean isMsgTime24HoursLater(Context context,long lastMsgTime,int min){
		// A last time of 0 means there is no earlier message, so the result is false; the context
		// is only null-checked.
		if(0 == lastMsgTime || context == null){
			return false;
		}
		long nowTime = getStepMessageTime();
		boolean result = false;
		if("prd".equals(NetworkConstants.getServiceEnv())){
			// 24*60*60*1000 = 86400000 ms, which fits in an int without overflow.
			if((nowTime - lastMsgTime) >= 24*60*60*1000){
				result = true;
			}
		}else{
			// Outside production the threshold is min minutes; for example, min 1 gives 60000 ms.
			if((nowTime - lastMsgTime) >= min*60*1000){
				result = true;
			}
		}
		return result;
	}
}
