package com.mivaro.openplatform.sdk.net.utils;

/**
 * 作用:网络框架默认配置类,配置网络请求默认的contectType 和 转码格式
 */
public class VolleyConfig {

	/**
	 * 定义统一编码格式
	 */
	public  static final String CHARSETNAME="utf-8";

	/** Content type for request. */
	public static String PROTOCOL_CONTENT_TYPE = String.format("application/x-www-form-urlencoded; charset=%s", CHARSETNAME);
}
