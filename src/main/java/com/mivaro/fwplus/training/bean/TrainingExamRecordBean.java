/*
 * Record of one finished exam, holding identifiers, scores, timing and skill mostly as the strings
 * supplied. examResult is the only int field, and isRobotExam is the only method that interprets a
 * value. toString prints the fields from userExamInfoId through totalScore and leaves out skillId,
 * skillName and examType.
 */
package com.mivaro.fwplus.training.bean;

public class TrainingExamRecordBean {
    private String userExamInfoId;//考试记录唯一编码
    private String custNum;        // 客户编码
    private String examNum;       //考试编码
    private String examName;      //考试名称
    /**
     * As a primitive int this reads 0 when never set, whereas the String fields read null.
     */
    private int examResult;       //考试结果
    private String examSchemeId;     //线上考试方案编码
    private String uniqueCode;     // 考试时的唯一识别码
    /**
     * Score, total score and spend time are strings, so any arithmetic must parse them first and
     * deal with null or non-numeric values itself.
     */
    private String examScore;      // 得分数
    private String examTime;      // 考试完成时间
    private String spendTime;      // 考试用时
    private String totalScore;       //总分值
    private String skillId; // 技能方向id
    private String skillName; // 技能方向名称
    private String examType; // 1 机器人考试

    public String getUserExamInfoId() {
        return userExamInfoId;
    }

    public void setUserExamInfoId(String userExamInfoId) {
        this.userExamInfoId = userExamInfoId;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getExamNum() {
        return examNum;
    }

    public void setExamNum(String examNum) {
        this.examNum = examNum;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public int getExamResult() {
        return examResult;
    }

    public void setExamResult(int examResult) {
        this.examResult = examResult;
    }

    public String getExamSchemeId() {
        return examSchemeId;
    }

    public void setExamSchemeId(String examSchemeId) {
        this.examSchemeId = examSchemeId;
    }

    public String getExamScore() {
        return examScore;
    }

    public void setExamScore(String examScore) {
        this.examScore = examScore;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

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

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    /**
     * True only for the exact string "1"; a null examType, "01" or " 1" gives false.
     */
    public boolean isRobotExam(){
        return "1".equals(examType);
    }

    /**
     * Built by string concatenation, so unset fields print as null instead of throwing.
     */
    @Override
    public String toString() {
        return "TrainingExamRecordBean{" +
                "userExamInfoId='" + userExamInfoId + '\'' +
                ", custNum='" + custNum + '\'' +
                ", examNum='" + examNum + '\'' +
                ", examName='" + examName + '\'' +
                ", examResult=" + examResult +
                ", examSchemeId='" + examSchemeId + '\'' +
                ", uniqueCode='" + uniqueCode + '\'' +
                ", examScore='" + examScore + '\'' +
                ", examTime='" + examTime + '\'' +
                ", spendTime='" + spendTime + '\'' +
                ", totalScore='" + totalScore + '\'' +
                '}';
    }
}
