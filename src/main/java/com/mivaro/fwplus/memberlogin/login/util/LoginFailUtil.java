/*
 * Turns a login failure response into a Bundle that screens read. loginFailType holds one of the
 * codes below, chosen from errorCode, with loginFailErrorcode set and extras that depend on the
 * case. errorCode is matched ignoring case, and a missing errorCode reads as "" and falls into the
 * default type.
 */
package com.mivaro.fwplus.memberlogin.login.util;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * 处理登录失败的信息
 */
public class LoginFailUtil {
	
	/**
	 * Values stored under loginFailType to tell callers which branch of dealLoginFail was taken.
	 */
	private static final int LOGIN_FAIL_NORMAL = 1001;//一般验证码的错误
	private static final int LOGIN_FAIL_CARDPASSWORD = 1002;//卡密码相关
	private static final int LOGIN_FAIL_HIGHRISKACCOUNT = 1003;//账号安全
	private static final int LOGIN_FAIL_SUSPICIOUSLOGIN = 1004;//账号安全
	private static final int LOGIN_FAIL_MALICIOUSREGISTER = 1005;//账号安全
	private static final int LOGIN_FAIL_LOCKEDBYSELF = 1006;//账号安全
	private static final int LOGIN_FAIL_DEFAULT = 1007;//默认错误
	private static final int LOGIN_FAIL_TRIM = 1008;//密码错误且isGraped为true
	private static final int LOGIN_FAIL_PASSWORDMESSAGE = 1009;//密码错误，带剩余次数
	private static final int LOGIN_FAIL_HKACCOUNTNOTAVAILABLE = 1013;//香港账号不可以登录
	
	public static Bundle dealLoginFail(JSONObject data){
		Bundle bundle = new Bundle();
		String errorcode = data.optString("errorCode");
		String snapshotId = data.optString("snapshotId");
		// The bundle is filled only when the response has a needVerifyCode field; otherwise it
		// comes back empty, with no loginFailType at all. A missing isUseSlideVerifycode reads as
		// false.
		if("needVerifyCode".equalsIgnoreCase(errorcode)){//一般验证码的错误
			if(data.has("needVerifyCode")){
				boolean needVerifyCode = data.optBoolean("needVerifyCode");
				boolean isSliderCode = data.optBoolean("isUseSlideVerifycode");
				bundle.putInt("loginFailType", LOGIN_FAIL_NORMAL);
				bundle.putString("loginFailErrorcode", errorcode);
				bundle.putBoolean("loginFailNeedVerify", needVerifyCode);
				bundle.putBoolean("loginFailSliderVerify", isSliderCode);
			}
		}else if("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorcode) 
				|| "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorcode)
				|| "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorcode)){//卡密码相关
			bundle.putInt("loginFailType", LOGIN_FAIL_CARDPASSWORD);
			bundle.putString("loginFailErrorcode", errorcode);
		}else if("highRiskAccount".equalsIgnoreCase(errorcode) || "suspectedHighRiskAccount".equalsIgnoreCase(errorcode)){//账号安全
			// The four account-safety cases also carry snapshotId, which is "" when the response
			// lacks it.
			bundle.putInt("loginFailType", LOGIN_FAIL_HIGHRISKACCOUNT);
			bundle.putString("loginFailErrorcode", errorcode);
			bundle.putString("loginFailSnapshotId", snapshotId);
		}else if("suspiciousLogin".equalsIgnoreCase(errorcode)){//账号安全
			bundle.putInt("loginFailType", LOGIN_FAIL_SUSPICIOUSLOGIN);
			bundle.putString("loginFailErrorcode", errorcode);
			bundle.putString("loginFailSnapshotId", snapshotId);
		}else if("maliciousRegister".equalsIgnoreCase(errorcode)){//账号安全
			bundle.putInt("loginFailType", LOGIN_FAIL_MALICIOUSREGISTER);
			bundle.putString("loginFailErrorcode", errorcode);
			bundle.putString("loginFailSnapshotId", snapshotId);
		}else if("lockedBySelf".equalsIgnoreCase(errorcode)){//账号安全
			bundle.putInt("loginFailType", LOGIN_FAIL_LOCKEDBYSELF);
			bundle.putString("loginFailErrorcode", errorcode);
			bundle.putString("loginFailSnapshotId", snapshotId);
		}else if("hkAccountNotAvailable".equalsIgnoreCase(errorcode)){//香港账号不可以登录
			bundle.putInt("loginFailType", LOGIN_FAIL_HKACCOUNTNOTAVAILABLE);
			bundle.putString("loginFailErrorcode", errorcode);
		}else if("badPassword.msg2".equalsIgnoreCase(errorcode) || "badPassword.msg1".equalsIgnoreCase(errorcode)){
			// For either bad-password code, isGraped true gives type 1008 with no count. Otherwise
			// type 1009 carries remainTimes, which is 0 when absent. For example,
			// {"errorCode":"badPassword.msg1","remainTimes":2} gives 1009 with 2.
			boolean isGraped = data.optBoolean("isGraped");
			if(isGraped){
				bundle.putInt("loginFailType", LOGIN_FAIL_TRIM);
				bundle.putString("loginFailErrorcode", errorcode);
			}else{
				int remainTimes = data.optInt("remainTimes");
				bundle.putInt("loginFailType", LOGIN_FAIL_PASSWORDMESSAGE);
				bundle.putString("loginFailErrorcode", errorcode);
				bundle.putInt("loginFailRemainTimes", remainTimes);
			}
		}else{//默认，只显示错误信息
			// Any other code, including an empty one, gives 1007 with only the code.
			bundle.putInt("loginFailType", LOGIN_FAIL_DEFAULT);
			bundle.putString("loginFailErrorcode", errorcode);
		}
		return bundle;
	}
	
	

}
