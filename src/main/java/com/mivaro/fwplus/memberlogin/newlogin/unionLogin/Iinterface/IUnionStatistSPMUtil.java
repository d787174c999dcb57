/*
 * Declares the statistics hooks for the union-login screens. It holds one page id and four module
 * ids, plus a click method and an exposure method for each on-screen element. Callers report an
 * event by name without knowing which ids apply, and each implementation chooses the module id and
 * element codes.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.Iinterface;

public interface IUnionStatistSPMUtil {

    /**
     * Page id shared by every event of both implementations here; the module constants below
     * separate one union-login flow from another.
     */
    String SPM_PAGEID_MYEBUY_Y6o2 = "Y6o2"; // 页面验证登录

    String SPM_MODID_MYEBUY_qqlhdl = "qqlhdl"; // QQ联合登录

    String SPM_MODID_MYEBUY_vxlhdl = "vxlhdl"; // 微信联合登录

    String SPM_MODID_MYEBUY_zfblhdl = "zfblhdl";// 支付宝联合登录

    String SPM_MODID_MYEBUY_epplhdl = "epplhdl";// 易付宝联合登录


    //验证码输入框
    void setVerificationCodeOclick();
    /**
     * Methods come in click/exposure pairs, and UnionStatistQQSPMUtil and UnionStatistWXSPMUtil
     * pass the same element code to both methods of a pair.
     */
    void setVerificationCodeExposure();

    //立即作答
    void setAnswerPromptlyOclick();
    void setAnswerPromptlyExposure();


    //暂无需求
    void setNeedNotOclick();
    void setNeedNotExposure();

    //完成绑定
    void setFinishBindingOclick();
    void setFinishBindingExposure();


    //会员服务协议
    void setSnMemberOclick();
    void setSnMemberExposure();


    //隐私政策
    void setPrivacyPolicyOnclick();
    void setPrivacyPolicyExposure();

    //易付宝协议
    void setYFBAgreementOnclick();
    void setYFBAgreementExposure();

    //联系客服
    void setCustomerOnclick();
    void setCustomerExposure();

    //返回登录
    void setBackBtOnclick();
    void setBackBtExposure();

    //登录协议勾选框
    void setcheckBoxOnclick();
    void setcheckBoxExposure();

    //清除历史
    void setCleanBtOnclick();
    void setCleanBtExposure();

    //确定
    void setOkBtOnclick();
    void setOkBtExposure();
}
