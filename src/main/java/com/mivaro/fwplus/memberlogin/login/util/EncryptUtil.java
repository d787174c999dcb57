/*
 * Supplies password encryption for login and register requests: a version marker tied to the
 * channel id, and RSA-encrypted passwords using keys read from the native Jni class.
 */
package com.mivaro.fwplus.memberlogin.login.util;

import com.mivaro.fwplus.memberlogin.login.LoginApplication;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.util.Jni;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

public class EncryptUtil {
	
	public static String getEncryptVersion(){
		if(LoginApplication.getInstance().getChannelId().equals("11006")){
			return "2.0";
		}
		return "";
	}

	public static String getLoginEncryptString(String password){
		String encryptString = "";
		String loginKey = "";
		Jni jni = new Jni();
		// The production key is used only when SuningUrl.ENVIRONMENT equals "prd", ignoring case.
		// Encryption failures are logged and give "".
		if ("prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
			loginKey = jni.getLPEKey();
		} else {
			loginKey = jni.getTestLPEKey();
		}
		try {
			encryptString = SNEncryptionUtil.encryptRSA(password,loginKey);
		} catch (Exception e) {
			SuningLog.i("getLoginEncryptString e "+e);
		}
		return encryptString;
	}

	public static String getRegisterEncryptString(String password){
		String encryptString = "";
		String passwordKey = "";
		Jni jni = new Jni();
		// Unlike login, the register key does not depend on the environment.
		passwordKey = jni.getPasswordKey();
		try {
			encryptString = SNEncryptionUtil.encryptRSA(password,passwordKey);
		} catch (Exception e) {
			SuningLog.i("getRegisterEncryptString e "+e);
		}
		return encryptString;
	}
}
