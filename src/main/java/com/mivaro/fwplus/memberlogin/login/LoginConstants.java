/*
 * Collects the login module's shared constants: a page id, result codes, request field names, two
 * public key strings, rebind source codes, switch names and SPM page and module ids. Fields
 * declared without modifiers are still public, static and final because an interface's fields
 * always are. Every constant is either an int or a String, so the page and module ids are compared
 * as text, not numbers.
 */
package com.mivaro.fwplus.memberlogin.login;

public interface LoginConstants {

    /**
     * 页面id
     */
    public static final String PAGE_ID_LOGIN = "10009";
    public static final String PAGE_LOGIN_LAYER_THIRD = "null/null";

    /**
     * Result codes run from 2 to 5; no 0 or 1 result is defined here.
     */
    static final int RESULT_ONLINE_EXIST = 2;
    static final int RESULT_GRABAUTH_ACCOUNTLOGIN = 3;
    static final int RESULT_GRABAUTH_PHONELOGIN = 4;
    static final int RESULT_GRABAUTH_OTHERPHONE_REGISTER = 5;

    /**
     * These hold field names such as client_id, not the values sent under them.
     */
    static final String CLIENTID = "client_id";
    static final String EPPURL = "eppUrl";
    static final String EPPBURL = "eppNewUrl";
    static final String EPPTOKEN = "eppToken";
    /**
     * Two different key strings; which one a caller uses is decided outside this interface.
     */
    static final String MOBILE_RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFsOCa6BSV87asJ+8zfe8pZx1jSt53B6DrqS9ocRHYwdaH5VaJWGlFYjMyt2UwFFBQMyQxhyGWzSH4TvOSFAZbotrpGeV7wDW1MBhB2lPmZCYxIBBmZgxHq5dziwx8jQ51Ni4Lj5hqFdNKjhu/IrhQBpYWF9rBinE/muc0lXEQAQIDAQAB";
    static final String MOBILE_RSA_PRD_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCptPuSkHg4IHp5UoqW4VMMz5iKw7AR0a57fFy3BbUfiwKQaHk8PWdZUumFd7A8SvDkB4FZF6NdZoZN2nafQja3wXEE3XkF1TDB1iK/B2uuLFFZHGdK47RiUD9WBv6jq8HpvVgyJuenmPrh7rTfQ8oP2Y5WGErORgaCH2GR5jVWuwIDAQAB";
    /**
     * The key string is sourceFlag; the six rebind codes below are four-digit strings running from
     * 1001 to 1006 in order.
     */
    public static final String REBIND_TO_LOGIN_FLAG = "sourceFlag";
    public static final String REBIND_VERIFY_OLD_INFO = "1001";    // 原手机验证信息
    public static final String REBIND_SET_REG = "1002";    // 设置登录注册，补充信息
    public static final String REBIND_BIND_EMAIL = "1003";    // 绑定邮箱
    public static final String REBIND_TO_LOGIN_PHONE = "1004";    // 登录验证手机号
    public static final String REBIND_TO_LOGIN_ACCOUNT = "1005";    // 登录验证密码
    public static final String REBIND_TO_LOGIN_REGISTER1 = "1006";    // 跳转到登录的手机注册

    /**
     * Each switch constant is a name string, not an on or off value.
     */
    public static final String SWITCH_SCAN_LOGIN = "ScanLogin";
    public static final String SWITCH_CODE_SEPARATE = "CodeSeparate";
    public static final String SWITCH_REG_JUMP = "newregsucjump";
    public static final String SWITCH_REG_JUMP_PAD = "newregsucjumpab";
    public static final String SWITCH_ALIPAY_LOGIN = "NewAliPayLogin";
    public static final String SWITCH_REGISTER_GIFT = "RegisterAd";

    /**
     * Page ids mix digit strings with short mixed-case strings, so they must be matched exactly as
     * text.
     */
    public static final String SPM_PAGEID_LOGIN = "114";
    public static final String SPM_PAGEID_REGISTER = "103";
    public static final String SPM_PAGEID_LOGIN_B = "MeOZ";
    public static final String SPM_PAGEID_REGISTERB2 = "B9mA";
    public static final String SPM_PAGEID_REGISTERB3 = "bGGeM";
    public static final String SPM_PAGEID_REGISTERB1 = "Ovjv";
    public static final String SPM_PAGEID_REGISTERB_SUCCESS = "JFH8L";
    public static final String SPM_PAGEID_LOGIN_B_FIRST = "kg1H5";
    public static final String SPM_PAGEID_REGISTERB_PASSB = "wUPR";

    /**
     * Several module ids share "1" or "2", so a module id only means something together with its
     * page id.
     */
    public static final String SPM_MODID_LOGIN = "1";
    public static final String SPM_MODID_REGISTERB = "2";
    public static final String SPM_MODID_REGISTERB2 = "1";
    public static final String SPM_MODID_REGISTERB3 = "1";
    public static final String SPM_MODID_REGISTER = "2";
    static final String HUAWEI_CHANNLE_ID = "11006";
}
