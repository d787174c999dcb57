/*
 * Static helpers shared by the login and member screens: click debouncing, soft-keyboard and toast
 * handling, image URL and display-length formatting, installed-package checks, preference resets,
 * and analytics events whose keys and values are joined by "$@$". The only state is the static
 * lastClickTime used by isFastDoubleClick, which every caller shares, so a click accepted anywhere
 * starts the window for all other callers. The statistic overloads all end in
 * StatisticsTools.customEvent. Both asset formatters pass their numbers through rvZeroAndDot to
 * drop trailing zeros. Several methods catch exceptions and fall back to the input, an empty
 * result, null or false.
 */
package com.mivaro.fwplus.memberlogin.login.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mivaro.detect.service.GestureUtils;
import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.MyebuySettingUtil;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.module.Module;
import com.mivaro.mobile.riskm.MMUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组件内部引用的一些公用的方法
 */
public class CUtils {

	/**
	 * Time in ms of the last click accepted as not fast; it starts at 0, so the first call to
	 * isFastDoubleClick returns false.
	 */
	private static long lastClickTime;//最后点击时间
	/**
	 * Sent as the appCode parameter by setDetectAndDfp.
	 */
	private static final String APPCODE = "YOUR_APP_CODE";
	

	/**
	 * 是否为快速点击
	 *
	 * @param time 毫秒
	 * @return
	 */
	public static boolean isFastDoubleClick(int time) {
		// A call is fast when it comes within time ms of the last accepted click. A fast click
		// does not move lastClickTime, so the window is always measured from the last accepted
		// click. With time 500 and calls at 1000, 1300 and 1700 ms: 1000 is accepted, 1300 is fast
		// (300 < 500), and 1700 is accepted (700 since 1000). A zero or negative gap, as when the
		// clock moves back, counts as not fast.
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		if (0 < timeD && timeD < time) {
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}


	/**
	 * 隐藏输入键盘
	 *
	 * @param context 上下文
	 * @param editext 输入框?
	 */
	public static void hideSoftInput(Context context, EditText editext) {
		//隐藏输入框键盘
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// getSystemService may return null; in that case the keyboard is left as it is.
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(editext.getWindowToken(), 0);
		}
	}

	/**
	 * 切换软键盘的打开关闭状态?
	 *
	 * @param context 上下文
	 * @param editext 编辑框
	 */
	public static void toggleSoftInput(Context context, EditText editext) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			// Requests the keyboard for editext, then calls toggleSoftInput, whose effect depends
			// on whether the keyboard is showing at that moment.
			inputMethodManager.showSoftInput(editext, 0);
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * 显示toast?
	 *
	 * @param context
	 * @param resId
	 */
	public static void showToast(Context context, int resId) {
		// Resolves resId through the context's resources, then shows a short toast centred on
		// screen. The String overload below does the same with text given directly.
		Toast toast = Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 显示toast?
	 *
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 根据传递的参数？判断返回的url样式
	 *
	 * @param url8
	 * @return
	 */
	public static String getUrl(String url8) {
		
		// Null or empty input gives "". Otherwise a leading "//" is added if missing, and a size
		// suffix is chosen by MyebuySettingUtil.isGetHighQuality(). For example, "a/b.jpg" with
		// the setting off becomes "//a/b.jpg_200w_200h_4e_85Q.webp"; with it on, the 400w_400h
		// suffix is used.
		String s ="";
		if (!TextUtils.isEmpty(url8)) {
			StringBuffer sb = new StringBuffer();
			if (!url8.startsWith("//")) {
				sb.append("//");
			}
			sb.append(url8);
			if (MyebuySettingUtil.isGetHighQuality()) {
				sb.append("_400w_400h_4e_85Q.webp");
			} else {
				sb.append("_200w_200h_4e_85Q.webp");
			}
			
			s = sb.toString();
		}
		
		return s;
	}


	/**
	 * 判断多个应用是否安装
	 *
	 * @param context
	 * @param pkgNames
	 * @return
	 */
	public static boolean[] isAppInstalled(Context context, String[] pkgNames) {
		// The result runs parallel to pkgNames: auths[j] is true when pkgNames[j] equals an
		// installed package name. Every installed package is compared with every name, so a name
		// listed twice is marked at both positions. If the package query throws, the error is
		// logged and entries not yet set stay false.
		boolean[] auths = new boolean[pkgNames.length];
		String pn;
		try {
			List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
			if (pinfo != null) {
				int size = pinfo.size();
				for (int i = 0; i < size; i++) {
					pn = pinfo.get(i).packageName;
					int length = pkgNames.length;
					for (int j = 0; j < length; j++) {
						String packageName = pkgNames[j];
						if (pn.equals(packageName)) {
							auths[j] = true;
						}
					}
				}
			}
		} catch (Exception e) {
			SuningLog.e(e.getMessage());
		}
		return auths;
	}


	/**
	 * 清理SP存储的数据
	 */
	public static void clearSp() {
		// Resets the stored values: both show times to 0, has_Enter_Login to true, the barcode URL
		// and cityMag to empty, and should_hide_amount to false.
		SuningSP.getInstance().putPreferencesVal("safescore_showtime", 0l);
		SuningSP.getInstance().putPreferencesVal("reduction_showtime", 0l);
		SuningSP.getInstance().putPreferencesVal("has_Enter_Login", true);
		SuningSP.getInstance().putPreferencesVal("invite_friend_barcode_url", "");
		SuningSP.getInstance().putPreferencesVal("cityMag", "");
		SuningSP.getInstance().putPreferencesVal("should_hide_amount",false);
	}

	/**
	 * 按长度截取字符串，中文字符计为2，非中文字符计为1
	 *
	 * @param str
	 * @param length
	 * @return
	 */
	public static String interceptStr(String str, int length) {
		try {
			// A length of 0, or a null or empty string, gives "". A negative length returns str
			// unchanged.
			if (length == 0 || str == null || "".equals(str)) {
				return "";
			} else if (length < 0) {
				return str;
			}
			char[] ch = str.toCharArray();
			StringBuilder sb = new StringBuilder();
			// tag is the width used so far: 2 for each char isChinese marks wide, 1 for any other.
			// A wide char that would overshoot by one is dropped rather than split. So "中文ab" with
			// length 3 gives "中" (width 2), and with length 4 gives "中文".
			int tag = 0;
			for (char c : ch) {
				if (tag >= length) {
					return sb.toString();
				} else if (isChinese(c)) {
					if (tag + 1 == length) {
						return sb.toString();
					} else {
						tag += 2;
						sb.append(c);
					}
				} else {
					tag++;
					sb.append(c);
				}
			}
			str = sb.toString();
			return str;
		} catch (Exception e) {
			// On any exception the original string is returned untouched.
			return str;
		}

	}

	/**
	 * 按长度截取字符串，超出部分以...结尾
	 * @param str
	 * @param length
	 * @return
	 */
	public static String interceptStrPoint(String str, int length){
		// Unlike interceptStr, wide chars are found with a regex range for basic CJK ideographs
		// rather than by isChinese; they count 2 and others count 1. At the first char that pushes
		// the count past length, the method returns the part before it plus "...", and the "..."
		// is not counted against length. "中文abc" with length 4 gives "中文...". A string that fits
		// is returned whole, and null or empty gives "".
		if(!TextUtils.isEmpty(str)){
			Pattern chinese = Pattern.compile("[\\u4e00-\\u9fa5]");  
			char temp;  
			int count = 0;  
			for (int i = 0; i < str.length(); i++) {
				temp = str.charAt(i);  
			    Matcher isMatcher = chinese.matcher(Character.toString(temp));  
			    if (isMatcher.find()) {  
			    	count = count+2;
			    } else {  
			    	count = count+1;
			    }  
			    if(count>length){
			    	return str.substring(0, i)+"...";
			    }
			}  
			return str;
		}
		return "";
	}
	
	/**
	 * 是否为中文字符（非单字节字符）
	 * @param ch
	 * @return
	 */
	public static boolean isChinese(char ch) {
		// A char counts as wide when encoding it with the platform default charset yields other
		// than one byte. Under UTF-8 this marks accented Latin letters as wide too, not only
		// Chinese ones.
		String s = String.valueOf(ch);
		return (s.getBytes().length != 1);
	}

	/**
	 * 为每个元素点击事件设置spm code
	 *
	 * @param eldID
	 * @param pageID
	 * @param modID
	 */
	public static void spm(String eldID, String pageID, String modID) {
		// A null eldID becomes "" before it is passed to both the click event and the SPM click
		// calls; pageID and modID are passed as they are.
		if (eldID == null) {
			eldID = "";
		}
		StatisticsTools.setClickEvent(eldID);
		StatisticsTools.setSPMClick(pageID, modID, eldID, null, (HashMap)null);
	}

	/**
	 * 按键点击量统计
	 */
	public static void statisticClick(String pageid, String modid, int eleid,
									  String eletp, String prdid, String shopid, String supid,
									  String adid, String recvalue, String activityid, String targeturl) {
		// Builds parallel key and value strings joined by "$@$", always starting with pageid,
		// modid and eleid. Each optional field is added only when non-empty, and eletp and prdid
		// only as a pair when both are set. With pageid "p", modid "m", eleid 3 and only shopid
		// "s", the keys are "pageid$@$modid$@$eleid$@$shopid" and the values "p$@$m$@$3$@$s". A
		// null pageid or modid is appended as the text "null".
		StringBuilder keys = new StringBuilder();
		keys.append("pageid$@$modid$@$eleid");
		StringBuilder values = new StringBuilder();
		values.append(pageid).append("$@$").append(modid).append("$@$").append(eleid);
		if (!TextUtils.isEmpty(eletp) && !TextUtils.isEmpty(prdid)) {
			keys.append("$@$").append("eletp$@$prdid");
			values.append("$@$").append(eletp).append("$@$").append(prdid);
		}
		if (!TextUtils.isEmpty(shopid)) {
			keys.append("$@$").append("shopid");
			values.append("$@$").append(shopid);
		}
		if (!TextUtils.isEmpty(supid)) {
			keys.append("$@$").append("supid");
			values.append("$@$").append(supid);
		}
		if (!TextUtils.isEmpty(adid)) {
			keys.append("$@$").append("adid");
			values.append("$@$").append(adid);
		}
		if (!TextUtils.isEmpty(recvalue)) {
			keys.append("$@$").append("recvalue");
			values.append("$@$").append(recvalue);
		}
		if (!TextUtils.isEmpty(activityid)) {
			keys.append("$@$").append("activityid");
			values.append("$@$").append(activityid);
		}
		if (!TextUtils.isEmpty(targeturl)) {
			keys.append("$@$").append("targeturl");
			values.append("$@$").append(targeturl);
		}
		StatisticsTools.customEvent("comclick", keys.toString(), values.toString());
	}

	/**
	 * Same as the int overload above but takes eleid as a string; both send the event named
	 * "comclick".
	 */
	public static void statisticClick(String pageid, String modid, String eleid,
									  String eletp, String prdid, String shopid, String supid,
									  String adid, String recvalue, String activityid, String targeturl) {
		StringBuilder keys = new StringBuilder();
		keys.append("pageid$@$modid$@$eleid");
		StringBuilder values = new StringBuilder();
		values.append(pageid).append("$@$").append(modid).append("$@$").append(eleid);
		if (!TextUtils.isEmpty(eletp) && !TextUtils.isEmpty(prdid)) {
			keys.append("$@$").append("eletp$@$prdid");
			values.append("$@$").append(eletp).append("$@$").append(prdid);
		}
		if (!TextUtils.isEmpty(shopid)) {
			keys.append("$@$").append("shopid");
			values.append("$@$").append(shopid);
		}
		if (!TextUtils.isEmpty(supid)) {
			keys.append("$@$").append("supid");
			values.append("$@$").append(supid);
		}
		if (!TextUtils.isEmpty(adid)) {
			keys.append("$@$").append("adid");
			values.append("$@$").append(adid);
		}
		if (!TextUtils.isEmpty(recvalue)) {
			keys.append("$@$").append("recvalue");
			values.append("$@$").append(recvalue);
		}
		if (!TextUtils.isEmpty(activityid)) {
			keys.append("$@$").append("activityid");
			values.append("$@$").append(activityid);
		}
		if (!TextUtils.isEmpty(targeturl)) {
			keys.append("$@$").append("targeturl");
			values.append("$@$").append(targeturl);
		}
		StatisticsTools.customEvent("comclick", keys.toString(), values.toString());
	}
	
	/**
	 * Exposure counterpart of the click builders, with the same key order and optional-field
	 * rules, sent as the event "exposure".
	 */
	public static void statisticExposure(String pageid, String modid, String eleid,
			  String eletp, String prdid, String shopid, String supid,
			  String adid, String recvalue, String activityid, String targeturl) {
		StringBuilder keys = new StringBuilder();
		keys.append("pageid$@$modid$@$eleid");
		StringBuilder values = new StringBuilder();
		values.append(pageid).append("$@$").append(modid).append("$@$").append(eleid);
		if (!TextUtils.isEmpty(eletp) && !TextUtils.isEmpty(prdid)) {
			keys.append("$@$").append("eletp$@$prdid");
			values.append("$@$").append(eletp).append("$@$").append(prdid);
		}
		if (!TextUtils.isEmpty(shopid)) {
			keys.append("$@$").append("shopid");
			values.append("$@$").append(shopid);
		}
		if (!TextUtils.isEmpty(supid)) {
			keys.append("$@$").append("supid");
			values.append("$@$").append(supid);
		}
		if (!TextUtils.isEmpty(adid)) {
			keys.append("$@$").append("adid");
			values.append("$@$").append(adid);
		}
		if (!TextUtils.isEmpty(recvalue)) {
			keys.append("$@$").append("recvalue");
			values.append("$@$").append(recvalue);
		}
		if (!TextUtils.isEmpty(activityid)) {
			keys.append("$@$").append("activityid");
			values.append("$@$").append(activityid);
		}
		if (!TextUtils.isEmpty(targeturl)) {
			keys.append("$@$").append("targeturl");
			values.append("$@$").append(targeturl);
		}
		StatisticsTools.customEvent("exposure", keys.toString(), values.toString());
	}
	
	

	/**
	 * Passes "" as targeturl, which the isEmpty check drops, so no targeturl key is sent.
	 */
	public static void statisticClick(String pageid, String modid, int eleid,
									  String eletp, String prdid, String shopid, String supid,
									  String adid, String recvalue, String activityid) {
		statisticClick(pageid, modid, eleid, eletp, prdid, shopid, supid, adid, recvalue,
				activityid, "");
	}
	
	/**
	 * Converts eleid to text and goes to the ten-argument String overload, which has no targeturl
	 * field.
	 */
	public static void statisticExposure(String pageid, String modid, int eleid,
			  String eletp, String prdid, String shopid, String supid,
			  String adid, String recvalue, String activityid) {
		statisticExposure(pageid, modid, String.valueOf(eleid), eletp, prdid, shopid, supid, adid, recvalue,
				activityid);
	}
	
	
	/**
	 * Same builder as the eleven-argument exposure method minus the targeturl step. Keys must stay
	 * in step with values, so any field added here needs both appends.
	 */
	public static void statisticExposure(String pageid, String modid, String eleid,
				  String eletp, String prdid, String shopid, String supid,
				  String adid, String recvalue, String activityid) {
		StringBuilder keys = new StringBuilder();
		keys.append("pageid$@$modid$@$eleid");
		StringBuilder values = new StringBuilder();
		values.append(pageid).append("$@$").append(modid).append("$@$").append(eleid);
		if (!TextUtils.isEmpty(eletp) && !TextUtils.isEmpty(prdid)) {
			keys.append("$@$").append("eletp$@$prdid");
			values.append("$@$").append(eletp).append("$@$").append(prdid);
		}
		if (!TextUtils.isEmpty(shopid)) {
			keys.append("$@$").append("shopid");
			values.append("$@$").append(shopid);
		}
		if (!TextUtils.isEmpty(supid)) {
			keys.append("$@$").append("supid");
			values.append("$@$").append(supid);
		}
		if (!TextUtils.isEmpty(adid)) {
			keys.append("$@$").append("adid");
			values.append("$@$").append(adid);
		}
		if (!TextUtils.isEmpty(recvalue)) {
			keys.append("$@$").append("recvalue");
			values.append("$@$").append(recvalue);
		}
		if (!TextUtils.isEmpty(activityid)) {
			keys.append("$@$").append("activityid");
			values.append("$@$").append(activityid);
		}
		StatisticsTools.customEvent("exposure", keys.toString(), values.toString());
	}


	/**
	 * Sends a click event whose only key is "tid".
	 */
	public static void tidClick(String value) {
		StatisticsTools.customEvent("click", "tid", value);

	}
	
	
	/**
	 * 增加detect参数
	 * @param isNonctpasswd
	 * @param nvps
	 * @param isGetCntry
	 */
	public static void setDetectAndDfp(boolean isNonctpasswd,
			List<NameValuePair> nvps,boolean isGetCntry) {
		// Adds nothing unless isNonctpasswd is true. Otherwise it appends, in order, detect,
		// dfpToken, appCode and appVersion, plus a channel entry with a fixed value when
		// isGetCntry is set. The detect value comes from MMUtils for the register scene; if that
		// throws NullPointerException, the value from GestureUtils is used instead.
		if (isNonctpasswd) {
			DeviceInfoService deviceInfoService = LoginApplication.getInstance().getDeviceInfoService();
			String appVersion = deviceInfoService.versionName;
			try {
				nvps.add(new BasicNameValuePair("detect",MMUtils.getMMParam(Module.getApplication(), Collector.SCENE.REGISTER)));
			} catch (NullPointerException e) {
				nvps.add(new BasicNameValuePair("detect", GestureUtils.getParam()));
			}
			nvps.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
			nvps.add(new BasicNameValuePair("appCode", APPCODE));
			nvps.add(new BasicNameValuePair("appVersion", appVersion));
			
			if(isGetCntry){
				nvps.add(new BasicNameValuePair("channel", "208000202003"));
			}
		}
	}
	
	
	/**
	 * Returns the text of the first item on the primary clip. It returns null when there is no
	 * clip, the clip has no items, or the first item holds no text.
	 */
	public static CharSequence getParseContent(Context mContext) {
//      获取系统剪贴板
		ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

//      获取剪贴板的剪贴数据集
		ClipData clipData = clipboard.getPrimaryClip();

		CharSequence result = null;
		if (clipData != null && clipData.getItemCount() > 0) {
//          从数据集中获取（通常事先判断）复制内容
			result = clipData.getItemAt(0).getText();

		}
		
		return result;

	}
	
	/**
	 * Divides the parsed string by dl and formats the result with two decimals. From 100000 up,
	 * rvZeroAndDot strips trailing zeros and the dot, and results longer than 8 chars are cut to 5
	 * chars plus "...". So "123456789" with dl 1 gives "12345...", while "12345678" stays
	 * "12345678". Below 100000 the two decimals stay, so 500 gives "500.00". A string that cannot
	 * be parsed is returned as given.
	 */
	public static String getMemberAsset(String string, double dl){
		try{
			String point = "";
			double aDouble = Double.valueOf(string) / dl;
			if(aDouble >= 100000){
				point = String.format("%.2f", aDouble);
				point = rvZeroAndDot(point);
				
				if(point.length() > 8){
					point = point.substring(0,5)+"...";
				}
				
			}else{
				point = String.format("%.2f", aDouble);
			}
			return point;
		}catch(Exception e){
		}
		
		return string;
	}
	
	/**
	 * 转为单位为万的字串
	 * @param string
	 * @param dl
	 * @return
	 */
	public static String getMemberAssetNew(String string,double dl){
		// Subtracting ia before the half-up %.1f format makes the one-decimal result round down
		// for most inputs: 123.46 becomes 123.4100001 and prints "123.4". Values above 10000 are
		// shown in units of 10000 with "W+": 20000 with dl 1 becomes 1.9500001, prints "2.0" and
		// ends as "2W+". A value at or below zero after the subtraction gives "0". Unparsable
		// input is returned as given.
		try {
			String point = string;
			double ia = 0.0499999;
			double aDouble = Double.valueOf(string) / dl;
			if (aDouble > 10000) {
				aDouble = aDouble / 10000 - ia;
				if (aDouble > 0) {
					point = String.format("%.1f", aDouble);
					point = rvZeroAndDot(point)+"W+";
				} else {
					point = "0";
				}
			} else {
				aDouble = aDouble - ia;
				if (aDouble > 0) {
					point = String.format("%.1f", aDouble);
					point = rvZeroAndDot(point);
				} else {
					point = "0";
				}
			}
			return point;
		} catch (Exception e) {
		}

		return string;
	}
	
	/**
	 * "" gives null. Only strings with a dot after the first char are changed: trailing zeros are
	 * removed, then any dot left at the end. So "2.50" becomes "2.5", "3.00" becomes "3", and
	 * "100" is kept.
	 */
	public static String rvZeroAndDot(String s){
        if(s.isEmpty()) {
            return null;
        }
        if(s.indexOf(".")>0){
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
	
	/**
	 * Appends params as JSON text, or "{}" when it is null, directly onto type. The result goes to
	 * StatsUtils.fail2 as its third argument, with null as the fourth.
	 */
	public static void fail(String page, String title, String type, String url, JSONObject params){
		StatsUtils.fail2(page, title, type + (params == null?"{}":params.toString()), null, url);
	}
	
	/**
	 * Reads the field named string from the first object of the "tag" array. Returns null when the
	 * array is missing or empty, when its first entry is not an object, or when dataObject is null
	 * (the exception is caught). A first object lacking the field gives "", as optString does.
	 */
	public static String getCmsFormatString(JSONObject dataObject,String string){
	    	try{
	    		JSONArray tagArray = dataObject.optJSONArray("tag");
		    	if(tagArray != null && tagArray.length() > 0){
		    		JSONObject jb = tagArray.optJSONObject(0);
			        if(jb != null){
			        	return jb.optString(string);
			        }
		    	}
	    	}catch(Exception e){}
		    return null;
		    
	    }


	/**
	 * Short form that sends only pageid, modid and eleid as a "comclick" event, without the
	 * optional fields of the longer overloads.
	 */
	public static void statisticClick(String pageid, String modid, String eleid) {
		StringBuilder keys = new StringBuilder();
		keys.append("pageid$@$modid$@$eleid");
		StatisticsTools.customEvent("comclick", keys.toString(), pageid + "$@$" + modid + "$@$" + eleid);
	}
	
	

	/**
	 * Scans installed packages for an exact name match and stops at the first one. Any exception
	 * during the query gives false, as does a null pkgName.
	 */
	public static boolean isInstall(Context mContext, String pkgName) {
		String pn;
		try {
			List<PackageInfo> pinfo = mContext.getPackageManager().getInstalledPackages(0);
			if (pinfo != null) {
				int size = pinfo.size();
				for (int i = 0; i < size; i++) {
					pn = pinfo.get(i).packageName;
						if (pn.equals(pkgName)) {
							return true;
						}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Hides the keyboard for whichever view currently has focus in mActivity; does nothing when no
	 * view has focus.
	 */
	public static void hideSoftKey(Activity mActivity){
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = mActivity.getCurrentFocus();
		if (imm != null && v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
