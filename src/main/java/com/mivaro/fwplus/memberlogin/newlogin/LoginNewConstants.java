/*
 * Shared login constants: preference keys, request codes for navigation targets, SPM page and
 * module IDs for analytics, and a key string.
 */
package com.mivaro.fwplus.memberlogin.newlogin;

/**
 * 登录联调用到的一些常量
 *
 */

public interface LoginNewConstants {

    /**
     * These values are the names under which data is stored, so changing one leaves earlier saved
     * values unreadable under the new name.
     */
    String SP_LAST_UNION_NICKNAME = "sp_last_union_nickname";
    String SP_MIANMI = "mmLocalOpen";
    /** 到达app注册页 */
    int TO_NAIVE_EPP = 0x65;
    /** 到达二级页面 */
    int TO_SECONDACTIVITY = 0x64;
    /** 到达联合登录绑定页 */
    int TO_UNION_BIND = 0x03;
    /** 到达wap注册页 */
    int TO_WAP_EPP = 0x6;


    /**
     * 账号登录spm参数
     */
    String SPM_LOGIN_HOME_MODIDID_ZM = "zmdl";// 账号登录modid
    /**
     * The "n"-prefixed IDs are separate values, so events sent with them are counted apart from
     * the unprefixed ones.
     */
    String SPM_LOGIN_HOME_MODIDID_ZM2 = "nzmdl";// 账号登录modid

    /**
     * 登录联合角标存储
     **/
    String LAST_LOGIN_TYPE = "last_login_type";
    /**
     * LAST_LOGIN_TYPE is a storage key, while these two are SPM module IDs in the same prefixed
     * and unprefixed pairing.
     */
    String SPM_LOGIN_LAST_UNION2 = "nlhdlsc";
    String SPM_LOGIN_LAST_UNION = "lhdlsc";
    /**
     * 登录spm参数
     */
    String SPM_LOGIN_HOME_PAGEID = "1Jej";//登录首页pageid
    /**
     * Cube登录spm参数
     */
    String SPM_LOGIN_HOME_PAGEID2 = "kkrp1";
    /**
     * 登录联合modid
     */
    String SPM_LOGIN_HOME_MODIDID_TWO = "dxdlsc";//登录联合modid
    String SPM_LOGIN_HOME_MODIDID_TWO2 = "ndxdlsc";
    /**
     * 登录modid2
     */
    String SPM_LOGIN_HOME_MODIDID = "dxdlfr";//登录modid2
    String SPM_LOGIN_HOME_MODIDID2 = "ndxdlfr";

    /***forget密钥**/
    String forgetKey="MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGIJ8Lzt5hI1eilBEt7iBwrhYxeShwRE6kpn1WrcYM+w/F2/XABitbtHffoELKJvz5DSGwyaB8CP11cJPUQ1Sy8bsaHarJLS+EsLdXMvli/H+qW48B9mnGRiccvzFR0rJ6lgZI1t+E3CHNyfh7SBPea6qvMVqOO3A2qBj6i9z5/wIDAQAB";
}
