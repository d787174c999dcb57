/*
 * Holds the fixed H5 page addresses opened from the member pages. Each one is built when the class
 * initializes, by appending a path to a host prefix from the shared URL configuration class.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.util;

import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * 我的易购跳转的H5地址.
 */
public class MyEbuyActions {

    /** 会员二维码H5页 */
    public static final String URL_BAR_CODE = SuningUrl.M_SUNING_COM + "memberCode/qrcode.html";

    /** 账户安全 */
    public static final String accountUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/accountsafe/index.do";

    /** 易付宝实名认证 */
    public static final String authUrl = SuningUrl.MPAY_SUNING_COM + "epp-m/auth/index.htm";

    /** 退换货 */
    public static final String returnGoodsWap = SuningUrl.M_SUNING_COM + "returngoods/list.html";

    /** 企业会员资料 */
    public static final String mCompanyUserInfoUrl = SuningUrl.MY_SUNING_COM + "company/wap/userinfo.do";

    /**
     * The same profile page as above, reached under an extra msi-web path segment.
     */
    public static final String mCompanyUserInfoUrlSIT = SuningUrl.MY_SUNING_COM + "msi-web/company/wap/userinfo.do";

    /** 会员等级权益 */
    public static final String memberUrl = SuningUrl.VIP_SUNING_COM + "m/memberlevel.htm";
}
