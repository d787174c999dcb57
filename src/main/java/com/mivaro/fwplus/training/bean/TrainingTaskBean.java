/*
 * One training task tile: skill name, image URL, skill id, a content flag and a raw update status.
 * showUpdateIcon turns the update status into a boolean, which TrainingTaskAdapter uses both for
 * the badge's visibility and as the showUpdateDialog extra it sends.
 */
package com.mivaro.fwplus.training.bean;

public class TrainingTaskBean {

    /**
     * 技能方向名
     */
    private String trainingTaskName;

    /**
     * 技能方向图片URL
     */
    private String trainingTaskImage;

    /**
     * 判断是否有内容
     */
    private boolean hasFlag;

    /**
     * 技能方向id
     */
    private String skillId;

    /**
     * 更新状态   1时显示更新图标
     */
    private String updateStatus;

    /**
     * Arguments run name, image, hasFlag, skillId, updateStatus; the last two are both Strings, so
     * swapping them would compile and silently mix up the id and the status.
     */
    public TrainingTaskBean(String trainingTaskName, String trainingTaskImage, boolean hasFlag, String skillId, String updateStatus) {
        this.trainingTaskName = trainingTaskName;
        this.trainingTaskImage = trainingTaskImage;
        this.hasFlag = hasFlag;
        this.skillId = skillId;
        this.updateStatus = updateStatus;
    }

    public String getTrainingTaskName() {
        return trainingTaskName;
    }

    public void setTrainingTaskName(String trainingTaskName) {
        this.trainingTaskName = trainingTaskName;
    }

    public String getTrainingTaskImage() {
        return trainingTaskImage;
    }

    public void setTrainingTaskImage(String trainingTaskImage) {
        this.trainingTaskImage = trainingTaskImage;
    }

    public boolean isHasFlag() {
        return hasFlag;
    }

    public void setHasFlag(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(String updateStatus) {
        this.updateStatus = updateStatus;
    }

    /**
     * True only for the exact string "1"; null, "0" or " 1" give false, so the badge stays hidden.
     */
    public boolean showUpdateIcon(){
        return "1".equals(updateStatus);
    }

    /**
     * updateStatus is not part of the output, so two tasks differing only in update state print
     * the same.
     */
    @Override
    public String toString() {
        return "TrainingTaskBean{" +
                "trainingTaskName='" + trainingTaskName + '\'' +
                ", trainingTaskImage='" + trainingTaskImage + '\'' +
                ", hasFlag=" + hasFlag +
                '\'' +
                ", schemaCode='" + "" + '\'' +
                ", skillId='" + skillId + '\'' +
                '}';
    }
}
