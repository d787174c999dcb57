/*
 * Holds the chosen environment name plus an HTTPS and an HTTP base URL as public static fields.
 * initEnvironment picks the URL pair from the name. The URL fields stay empty until it runs with a
 * non-empty name.
 */
package com.mivaro.mobile.vfast.config;

import android.text.TextUtils;

public class VfastUrl {

	public static String ENVIRONMENT = "prd";
	public static String VFAST_SUNING_COM = "";
	public static String HTTP_VFAST_SUNING_COM = "";
	
	public static void initEnvironment(String environment){
		if (TextUtils.isEmpty(environment)) {
		    return;
		}
		ENVIRONMENT = environment;
		if (ENVIRONMENT.equals("prexg")) {
			VFAST_SUNING_COM = "https://xgpre.vendor.example/";
			HTTP_VFAST_SUNING_COM = "http://xgpre.vendor.example/";
		} else if (ENVIRONMENT.equals("pre")) {
			VFAST_SUNING_COM = "https://pre.vendor.example/";
			HTTP_VFAST_SUNING_COM = "http://pre.vendor.example/";
		} else if (ENVIRONMENT.equals("sit")) {
			VFAST_SUNING_COM = "https://sit.vendor.example/";
			HTTP_VFAST_SUNING_COM = "http://sit.vendor.example/";
		} else {
			VFAST_SUNING_COM = "https://www.vendor.example/";
			HTTP_VFAST_SUNING_COM = "http://www.vendor.example/";
		}
	}
}
