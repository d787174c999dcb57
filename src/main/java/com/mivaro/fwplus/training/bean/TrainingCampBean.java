/*
 * Binds the common reply's payload type to a list of TrainingSkillData, so getData returns one
 * entry per skill and isSuccess comes from the shared code check. The nested type only stores
 * strings through getters and setters.
 */
package com.mivaro.fwplus.training.bean;

import java.util.List;

/**
 * Reply of queryMySkillsList: the skills of the operator.
 */
public class TrainingCampBean extends BaseDataBean<List<TrainingCampBean.TrainingSkillData>> {

    public static class TrainingSkillData {
        private String skillId;
        private String skillName;
        /**
         * A string rather than a boolean, unlike hasFlag in the skill detail; only Y is marked as
         * certified.
         */
        private String haveFlag;            //Y-已认证
        /**
         * Which of the two icon urls to show follows from haveFlag; this class does not choose
         * between them.
         */
        private String skillPictureUrl;     //已认证图标
        private String skillNoPictureUrl;   //未认证图标
        private String updateStatus;        //更新状态

        public String getSkillId() {
            return skillId;
        }

        public void setSkillId(String skillId) {
            this.skillId = skillId;
        }

        public String getSkillName() {
            return skillName;
        }

        public void setSkillName(String skillName) {
            this.skillName = skillName;
        }

        public String getHaveFlag() {
            return haveFlag;
        }

        public void setHaveFlag(String haveFlag) {
            this.haveFlag = haveFlag;
        }

        public String getSkillPictureUrl() {
            return skillPictureUrl;
        }

        public void setSkillPictureUrl(String skillPictureUrl) {
            this.skillPictureUrl = skillPictureUrl;
        }

        public String getSkillNoPictureUrl() {
            return skillNoPictureUrl;
        }

        public void setSkillNoPictureUrl(String skillNoPictureUrl) {
            this.skillNoPictureUrl = skillNoPictureUrl;
        }

        public String getUpdateStatus() {
            return updateStatus;
        }

        public void setUpdateStatus(String updateStatus) {
            this.updateStatus = updateStatus;
        }

        @Override
        public String toString() {
            // Leaves out both icon urls, so log lines show only the id, name and the two status
            // fields.
            return "TrainingSkillData{skillId='" + skillId + "', skillName='" + skillName + "', haveFlag='" + haveFlag
                    + "', updateStatus='" + updateStatus + "'}";
        }
    }
}
