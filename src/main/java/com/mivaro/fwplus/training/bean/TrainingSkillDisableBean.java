/*
 * Response model for a disabled skill: BaseDataBean is parameterized with DisableBean, whose
 * single string relieveContent is read and written through one getter and setter.
 */
package com.mivaro.fwplus.training.bean;

/**
 * Description :  该类描述定义了被停用了的技能
 */

public class TrainingSkillDisableBean extends BaseDataBean<TrainingSkillDisableBean.DisableBean> {

    public static class DisableBean {
        private String relieveContent;

        public String getRelieveContent() {
            return relieveContent;
        }

        public void setRelieveContent(String relieveContent) {
            this.relieveContent = relieveContent;
        }
    }

}
