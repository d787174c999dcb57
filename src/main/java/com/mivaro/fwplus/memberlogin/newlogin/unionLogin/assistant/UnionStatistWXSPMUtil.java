/*
 * Sends union-login statistics for module id SPM_MODID_MYEBUY_vxlhdl on page
 * SPM_PAGEID_MYEBUY_Y6o2, passing every interface hook straight to StatistUtil. Clicks use
 * setSPMClick and exposures use exposureClick, with one element code per screen element shared by
 * both. The codes are the module id followed by 1 to 12. The class holds no fields, so instances
 * are interchangeable.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant;

import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.Iinterface.IUnionStatistSPMUtil;

public class UnionStatistWXSPMUtil implements IUnionStatistSPMUtil {

    @Override
    public void setVerificationCodeOclick() {
        // Element numbers match the interface order: 1 is the verification-code pair and 12 is the
        // setOkBt pair.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl1");
    }

    @Override
    public void setAnswerPromptlyOclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl2");
    }

    @Override
    public void setNeedNotOclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl3");
    }

    @Override
    public void setFinishBindingOclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl4");
    }

    @Override
    public void setSnMemberOclick() {
        // NewUnionRegisterRule sends codes 5, 6 and 7 when the user taps the matching agreement
        // title.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl5");
    }

    @Override
    public void setPrivacyPolicyOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl6");
    }

    @Override
    public void setYFBAgreementOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl7");
    }

    @Override
    public void setCustomerOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl8");
    }

    @Override
    public void setBackBtOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl9");
    }

    @Override
    public void setcheckBoxOnclick() {
        // Numbers are not zero-padded, so vxlhdl10 follows vxlhdl9.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl10");
    }

    @Override
    public void setCleanBtOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl11");
    }

    @Override
    public void setOkBtOnclick() {
        // Sent by UnionLoginSuccessDispose every time its confirm button is tapped.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl12");
    }

    /**
     * Each exposure method below reuses the code of its click counterpart above; editing a code
     * means editing both places.
     */
    @Override
    public void setVerificationCodeExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl1");
    }

    @Override
    public void setAnswerPromptlyExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl2");
    }

    @Override
    public void setNeedNotExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl3");
    }

    @Override
    public void setFinishBindingExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl4");
    }

    @Override
    public void setSnMemberExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl5");
    }

    @Override
    public void setPrivacyPolicyExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl6");
    }

    @Override
    public void setYFBAgreementExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl7");
    }

    @Override
    public void setCustomerExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl8");
    }

    @Override
    public void setBackBtExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl9");
    }

    @Override
    public void setcheckBoxExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl10");
    }

    @Override
    public void setCleanBtExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_vxlhdl, "vxlhdl11");
    }

    @Override
    public void setOkBtExposure() {
        // UnionLoginSuccessDispose reports this exposure once, while binding its views in the
        // constructor.
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2,SPM_MODID_MYEBUY_vxlhdl, "vxlhdl12");
    }
}
