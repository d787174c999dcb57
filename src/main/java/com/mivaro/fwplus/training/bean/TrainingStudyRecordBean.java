/*
 * Value object for one study record entry, pairing what the record shows (name, click time,
 * progress) with the knowledge unit it points to (id, unit name, page count, picture URLs, studied
 * flag and schema code). Every field is set through the single nine-argument constructor and can
 * be changed later through setters. Nothing is derived, defaulted or validated here, so each value
 * stays exactly as the caller passed it. toString prints every field, which makes it usable for
 * logging a whole record.
 */
package com.mivaro.fwplus.training.bean;

import java.util.List;

public class TrainingStudyRecordBean {
    /**
     * 学习记录名称
     */
    private String trainingStudyRecordName;

    /**
     * 学习点击学习记录的时间
     */
    private String trainingStudyRecordTime;

    /**
     * 记录进度
     */
    private String trainingStudyRecordProgress;

    /**
     * 知识体系学习ID
     */
    private String trainingStudyId;

    /**
     * 知识体系学习单元名称
     */
    private String trainingStudyName;

    /**
     * 知识体系学习页数
     */
    private String trainingStudyPage;

    /**
     * 判断是否学习过
     */
    private boolean trainingStudyHaveFlag;

    /**
     * 学习资料图片URL
     */
    private List<String> trainingStudyPictureUrl;

    /**
     * Passed as the last constructor argument and printed by toString like the other fields.
     */
    private String schemaCode;



    /**
     * Argument order is not field order: the picture URL list comes seventh, before the studied
     * flag, and schemaCode is last. The first six arguments are all Strings, so swapping any of
     * them compiles without complaint and only shows up as wrong data; callers must follow this
     * exact order.
     */
    public TrainingStudyRecordBean(String trainingStudyRecordName, String trainingStudyRecordTime, String trainingStudyRecordProgress, String trainingStudyId, String trainingStudyName, String trainingStudyPage, List<String> trainingStudyPictureUrl, boolean trainingStudyHaveFlag, String schemaCode) {
        this.trainingStudyRecordName = trainingStudyRecordName;
        this.trainingStudyRecordTime = trainingStudyRecordTime;
        this.trainingStudyRecordProgress = trainingStudyRecordProgress;
        this.trainingStudyId = trainingStudyId;
        this.trainingStudyName = trainingStudyName;
        this.trainingStudyPage = trainingStudyPage;
        // The list is stored by reference, so later changes the caller makes to that list are
        // visible through getTrainingStudyPictureUrl.
        this.trainingStudyPictureUrl = trainingStudyPictureUrl;
        this.trainingStudyHaveFlag = trainingStudyHaveFlag;
        this.schemaCode = schemaCode;
    }

    public String getTrainingStudyRecordName() {
        return trainingStudyRecordName;
    }

    public void setTrainingStudyRecordName(String trainingStudyRecordName) {
        this.trainingStudyRecordName = trainingStudyRecordName;
    }

    public String getTrainingStudyRecordTime() {
        return trainingStudyRecordTime;
    }

    public void setTrainingStudyRecordTime(String trainingStudyRecordTime) {
        this.trainingStudyRecordTime = trainingStudyRecordTime;
    }

    public String getTrainingStudyRecordProgress() {
        return trainingStudyRecordProgress;
    }

    public void setTrainingStudyRecordProgress(String trainingStudyRecordProgress) {
        this.trainingStudyRecordProgress = trainingStudyRecordProgress;
    }

    public String getTrainingStudyId() {
        return trainingStudyId;
    }

    public void setTrainingStudyId(String trainingStudyId) {
        this.trainingStudyId = trainingStudyId;
    }

    public String getTrainingStudyName() {
        return trainingStudyName;
    }

    public void setTrainingStudyName(String trainingStudyName) {
        this.trainingStudyName = trainingStudyName;
    }

    public List<String> getTrainingStudyPictureUrl() {
        return trainingStudyPictureUrl;
    }

    public void setTrainingStudyPictureUrl(List<String> trainingStudyPictureUrl) {
        this.trainingStudyPictureUrl = trainingStudyPictureUrl;
    }

    public String getTrainingStudyPage() {
        return trainingStudyPage;
    }

    public void setTrainingStudyPage(String trainingStudyPage) {
        this.trainingStudyPage = trainingStudyPage;
    }

    public boolean isTrainingStudyHaveFlag() {
        return trainingStudyHaveFlag;
    }

    public void setTrainingStudyHaveFlag(boolean trainingStudyHaveFlag) {
        this.trainingStudyHaveFlag = trainingStudyHaveFlag;
    }

    public String getSchemaCode() {
        return schemaCode;
    }

    public void setSchemaCode(String schemaCode) {
        this.schemaCode = schemaCode;
    }

    /**
     * The URL list is printed through List.toString, and schemaCode appears without the quotes the
     * other string fields get.
     */
    @Override
    public String toString() {
        return "TrainingStudyRecordBean{" +
                "trainingStudyRecordName='" + trainingStudyRecordName + '\'' +
                ", trainingStudyRecordTime='" + trainingStudyRecordTime + '\'' +
                ", trainingStudyRecordProgress='" + trainingStudyRecordProgress + '\'' +
                ", trainingStudyId='" + trainingStudyId + '\'' +
                ", trainingStudyName='" + trainingStudyName + '\'' +
                ", trainingStudyPictureUrl=" + trainingStudyPictureUrl +
                ", trainingStudyPage='" + trainingStudyPage + '\'' +
                ", trainingStudyHaveFlag=" + trainingStudyHaveFlag +
                ", schemaCode=" + schemaCode +
                '}';
    }
}
