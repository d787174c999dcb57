/*
 * Reports union-login statistics under module id SPM_MODID_MYEBUY_qqlhdl on page
 * SPM_PAGEID_MYEBUY_Y6o2 by forwarding each interface hook to StatistUtil. Click hooks go to
 * setSPMClick and exposure hooks go to exposureClick. Each element uses one code in both, made of
 * the module id plus a number from 1 to 12. The class keeps no state.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant;

import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.Iinterface.IUnionStatistSPMUtil;

public class UnionStatistQQSPMUtil implements IUnionStatistSPMUtil {
    @Override
    public void setVerificationCodeOclick() {
        // Codes follow the interface's declaration order, from 1 for the verification-code pair
        // through 12 for the setOkBt pair.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl1");
    }

    @Override
    public void setAnswerPromptlyOclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl2");
    }

    @Override
    public void setNeedNotOclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl3");
    }

    @Override
    public void setFinishBindingOclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl4");
    }

    @Override
    public void setSnMemberOclick() {
        // Codes 5, 6 and 7 are sent by NewUnionRegisterRule when the matching agreement title is
        // tapped.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl5");
    }

    @Override
    public void setPrivacyPolicyOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl6");
    }

    @Override
    public void setYFBAgreementOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl7");
    }

    @Override
    public void setCustomerOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl8");
    }

    @Override
    public void setBackBtOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl9");
    }

    @Override
    public void setcheckBoxOnclick() {
        // Numbers carry on past 9 without padding, so the codes run qqlhdl9, qqlhdl10, qqlhdl11.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl10");
    }

    @Override
    public void setCleanBtOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl11");
    }

    @Override
    public void setOkBtOnclick() {
        // UnionLoginSuccessDispose sends code 12 on each tap of its confirm button.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl12");
    }

    /**
     * Exposure methods repeat the click methods' codes one for one, so a code changed on one side
     * must be changed on the other too.
     */
    @Override
    public void setVerificationCodeExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl1");
    }

    @Override
    public void setAnswerPromptlyExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl2");
    }

    @Override
    public void setNeedNotExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl3");
    }

    @Override
    public void setFinishBindingExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl4");
    }

    @Override
    public void setSnMemberExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl5");
    }

    @Override
    public void setPrivacyPolicyExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl6");
    }

    @Override
    public void setYFBAgreementExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl7");
    }

    @Override
    public void setCustomerExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl8");
    }

    @Override
    public void setBackBtExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl9");
    }

    @Override
    public void setcheckBoxExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl10");
    }

    @Override
    public void setCleanBtExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl11");
    }

    @Override
    public void setOkBtExposure() {
        // UnionLoginSuccessDispose sends this exposure when it binds its views.
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_qqlhdl, "qqlhdl12");
    }
}
