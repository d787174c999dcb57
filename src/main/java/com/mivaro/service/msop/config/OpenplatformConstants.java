/*
 * Shared preference and cookie names: the preference node, the two auto-login cookie names, and an
 * http scheme prefix.
 */
package com.mivaro.service.msop.config;

public interface OpenplatformConstants{
    public static final String USER_NAME = "user_name";
    public static final String NODE = "node";
    //以下两个字段，用于自动登录
    public final static String KEY_IDS_R_ME = "ids_r_me";
    public final static String KEY_TGC = "sopTGC";
    public final static String HTTP_PROTOCOL_URL = "http://";
    public final static String HTTP_PROTOCOL = "http_protocol";
}
