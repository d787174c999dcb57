/*
 * Sends click and exposure statistics for one binding page through StatistUtil. Each of the 12
 * controls has an onclick and an exposure method. Every call uses the same page constant,
 * SPM_PAGEID_MYEBUY_Y6o2, and module constant, SPM_MODID_MYEBUY_epplhdl, both inherited through
 * IUnionStatistSPMUtil, plus an element id epplhdl1 to epplhdl12. The two methods for the same
 * control send the same id. For example, setNeedNotOclick and setNeedNotExposure both send
 * epplhdl3.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.assistant;

import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.newlogin.unionLogin.Iinterface.IUnionStatistSPMUtil;

/**
 * 易付宝联合登录绑定页的点击和曝光统计，元素编号 epplhdl1-12 与 QQ 版同序
 */
public class UnionStatistYFBSPMUtil implements IUnionStatistSPMUtil {
    @Override
    public void setVerificationCodeOclick() {
        // Element epplhdl1 is shared with setVerificationCodeExposure. Changing one without the
        // other makes the click and exposure ids disagree.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl1");
    }

    @Override
    public void setAnswerPromptlyOclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl2");
    }

    @Override
    public void setNeedNotOclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl3");
    }

    @Override
    public void setFinishBindingOclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl4");
    }

    @Override
    public void setSnMemberOclick() {
        // epplhdl5 is also sent by setSnMemberExposure.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl5");
    }

    @Override
    public void setPrivacyPolicyOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl6");
    }

    @Override
    public void setYFBAgreementOnclick() {
        // epplhdl7 is also sent by setYFBAgreementExposure.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl7");
    }

    @Override
    public void setCustomerOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl8");
    }

    @Override
    public void setBackBtOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl9");
    }

    @Override
    public void setcheckBoxOnclick() {
        // Two-digit ids start at 10. epplhdl10 is also sent by setcheckBoxExposure.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl10");
    }

    @Override
    public void setCleanBtOnclick() {
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl11");
    }

    @Override
    public void setOkBtOnclick() {
        // The last element, epplhdl12, is also sent by setOkBtExposure.
        StatistUtil.setSPMClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl12");
    }

    @Override
    public void setVerificationCodeExposure() {
        // The exposure methods repeat the click methods' order exactly but go through
        // exposureClick. Here epplhdl1 matches setVerificationCodeOclick.
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl1");
    }

    @Override
    public void setAnswerPromptlyExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl2");
    }

    @Override
    public void setNeedNotExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl3");
    }

    @Override
    public void setFinishBindingExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl4");
    }

    @Override
    public void setSnMemberExposure() {
        // epplhdl5 matches setSnMemberOclick.
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl5");
    }

    @Override
    public void setPrivacyPolicyExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl6");
    }

    @Override
    public void setYFBAgreementExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl7");
    }

    @Override
    public void setCustomerExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl8");
    }

    @Override
    public void setBackBtExposure() {
        // epplhdl9 matches setBackBtOclick.
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl9");
    }

    @Override
    public void setcheckBoxExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl10");
    }

    @Override
    public void setCleanBtExposure() {
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl11");
    }

    @Override
    public void setOkBtExposure() {
        // epplhdl12 matches setOkBtOclick.
        StatistUtil.exposureClick(SPM_PAGEID_MYEBUY_Y6o2, SPM_MODID_MYEBUY_epplhdl, "epplhdl12");
    }
}
