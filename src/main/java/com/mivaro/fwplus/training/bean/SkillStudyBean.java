/*
 * Response model for skill study data: BaseDataBean is parameterized with SkillStudyDataBean,
 * which carries a skill id, a post skill id and a list of SkillStudyItemBean study units. Every
 * field is a plain String or list with a getter and setter; nothing here parses, defaults or
 * validates the values.
 */
package com.mivaro.fwplus.training.bean;

import java.util.List;

public class SkillStudyBean extends BaseDataBean<SkillStudyBean.SkillStudyDataBean> {

    /**
     * One study unit; its status fields stay raw strings, and this class defines no meaning for
     * their values.
     */
    public static class SkillStudyItemBean {
        private String passStatus;      //通过状态
        private String studyCode;       //学习编码
        private String studyName;       //学习单元名称
        private String renewStatus;     //更新状态
        private String useStatus;       //使用状态
        private String contents;        //学习方式

        public String getPassStatus() {
            return passStatus;
        }

        public void setPassStatus(String passStatus) {
            this.passStatus = passStatus;
        }

        public String getStudyCode() {
            return studyCode;
        }

        public void setStudyCode(String studyCode) {
            this.studyCode = studyCode;
        }

        public String getStudyName() {
            return studyName;
        }

        public void setStudyName(String studyName) {
            this.studyName = studyName;
        }

        /**
         * The accessor names are spelled getRenewStaus and setRenewStaus, but they read and write
         * the renewStatus field; callers have to use these names as spelled.
         */
        public String getRenewStaus() {
            return renewStatus;
        }

        public void setRenewStaus(String renewStaus) {
            this.renewStatus = renewStaus;
        }

        public String getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(String useStatus) {
            this.useStatus = useStatus;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }
    }

    public static class SkillStudyDataBean {

        private String skillId;                                 // 技能方向
        private String postSkillId;                             // 岗位技能方向
        /**
         * Null until set, so callers iterating the units need to check for null first.
         */
        private List<SkillStudyItemBean> skillStudy;            // ItemBean列表

        public String getSkillId() {
            return skillId;
        }

        public void setSkillId(String skillId) {
            this.skillId = skillId;
        }

        public List<SkillStudyItemBean> getSkillStudy() {
            return skillStudy;
        }

        public void setSkillStudy(List<SkillStudyItemBean> skillStudy) {
            this.skillStudy = skillStudy;
        }

        public String getPostSkillId() {
            return postSkillId;
        }

        public void setPostSkillId(String postSkillId) {
            this.postSkillId = postSkillId;
        }
    }

}
