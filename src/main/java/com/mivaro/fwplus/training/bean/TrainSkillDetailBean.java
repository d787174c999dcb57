/*
 * Plain holder for one skill's detail payload, with getters and setters and no logic; skillList
 * carries the materials as LearnMaterialBean items.
 */
package com.mivaro.fwplus.training.bean;

import java.util.List;

/**
 * One skill with its learning materials (payload of queryLeaningDetail).
 */
public class TrainSkillDetailBean {
    private String skillId;
    private String skillName;
    private String skillPictureUrl;
    private String schemaCode;      //考试关键字
    /**
     * Kept as a string, so it must be parsed before it is compared with time spent studying.
     */
    private String studyTime;       //要求的学习时长
    /**
     * A boolean here, while the skill list reply marks the same state with the string haveFlag.
     */
    private boolean hasFlag;        //是否已认证
    /**
     * Null until set, so callers must check it before listing the materials.
     */
    private List<LearnMaterialBean> skillList;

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

    public String getSkillPictureUrl() {
        return skillPictureUrl;
    }

    public void setSkillPictureUrl(String skillPictureUrl) {
        this.skillPictureUrl = skillPictureUrl;
    }

    public String getSchemaCode() {
        return schemaCode;
    }

    public void setSchemaCode(String schemaCode) {
        this.schemaCode = schemaCode;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public boolean isHasFlag() {
        return hasFlag;
    }

    public void setHasFlag(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }

    public List<LearnMaterialBean> getSkillList() {
        return skillList;
    }

    public void setSkillList(List<LearnMaterialBean> skillList) {
        this.skillList = skillList;
    }
}
