/*
 * Holds the certification result for a non-student: an int code, a message and a DataBean with the
 * submitted school details, two image strings, an audit result and a status flag. The status is
 * the int socialFlag, while auditResult is a separate String.
 */
package com.mivaro.fwplus.my.model;

/**
 * 社会人认证结果：code 1 有结果，data 为提交的资料和认证状态 (0 未认证 1 审核中 2 通过 3 失败)
 */
public class SocietyAuthResult {

    /**
     * code is an int here, while UndergraduateResultBean keeps its code as a String, so the two
     * are checked differently: 1 here and "1" there.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has the same fields as UndergraduateResultBean.Data, except there is no studentId and the
     * status flag is named socialFlag.
     */
    public static class DataBean {
        private String college;
        private String collegeCode;
        private String major;
        private String educational;
        private String graduationDate;
        private String frontStudentImage;
        private String backStudentImage;
        private String auditResult;
        /**
         * As a primitive int, this field parses as 0 when a response leaves it out, which is the
         * not-certified value.
         */
        private int socialFlag;

        public String getCollege() {
            return college;
        }

        public void setCollege(String college) {
            this.college = college;
        }

        public String getCollegeCode() {
            return collegeCode;
        }

        public void setCollegeCode(String collegeCode) {
            this.collegeCode = collegeCode;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getEducational() {
            return educational;
        }

        public void setEducational(String educational) {
            this.educational = educational;
        }

        public String getGraduationDate() {
            return graduationDate;
        }

        public void setGraduationDate(String graduationDate) {
            this.graduationDate = graduationDate;
        }

        public String getFrontStudentImage() {
            return frontStudentImage;
        }

        public void setFrontStudentImage(String frontStudentImage) {
            this.frontStudentImage = frontStudentImage;
        }

        public String getBackStudentImage() {
            return backStudentImage;
        }

        public void setBackStudentImage(String backStudentImage) {
            this.backStudentImage = backStudentImage;
        }

        public String getAuditResult() {
            return auditResult;
        }

        public void setAuditResult(String auditResult) {
            this.auditResult = auditResult;
        }

        public int getSocialFlag() {
            return socialFlag;
        }

        public void setSocialFlag(int socialFlag) {
            this.socialFlag = socialFlag;
        }
    }
}
