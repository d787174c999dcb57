/*
 * Holds a task profit detail response: a status code, a message, and a DataBean with the task's
 * figures. Every figure, including income, rates, durations and amounts, is stored as a String, so
 * callers get the text exactly as it was set. The class has only getters and setters and does no
 * parsing or checking.
 */
package com.mivaro.fwplus.my.profit.profitDetail;

public class TaskProfitDetail {

    /**
     * A primitive field, so it reads 0 until setCode is called.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so getData can return null.
     */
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
     * Declared static, so it can be created without a TaskProfitDetail instance.
     */
    public static class DataBean {

        private String taskName;
        /**
         * Kept as text, unlike UnDistribute, whose pay type is an int compared against 0 and 1.
         */
        private String paySalaryType;
        /**
         * Start and end are stored as separate raw strings. Nothing here checks their format or
         * that the end comes after the start.
         */
        private String taskStartDateTime;
        private String taskEndDateTime;
        /**
         * Amounts such as this one are held as text with no numeric type, so any arithmetic on
         * them needs parsing first.
         */
        private String taskIncome;
        private String salaryTypeUnit;
        private String consultMemberCount;
        private String qualityTestingPercentOfPass;
        private String qualityTestingDeductItem;
        private String complaintDeductItem;
        private String unStandardOnlineDuration;
        private String onlineDuration;
        private String unStandardAmount;
        private String sumSnchatCommissionAmnt;
        private String sumProfit;
        private String unsatisRate;
        private String unsatisDeductItem;
        private String avgReplyTime;
        private String avgReplyDeductItem;
        private String preSumSnchatCommissionAmnt;
        private String endSnchatCommissionAmnt;

        /**
         * This is the only constructor, so every field starts as null.
         */
        public DataBean() {
        }

        /**
         * Each getter returns its field unchanged and puts no default in place of null. Each
         * setter overwrites its field with no checks.
         */
        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getPaySalaryType() {
            return paySalaryType;
        }

        public void setPaySalaryType(String paySalaryType) {
            this.paySalaryType = paySalaryType;
        }

        public String getTaskStartDateTime() {
            return taskStartDateTime;
        }

        public void setTaskStartDateTime(String taskStartDateTime) {
            this.taskStartDateTime = taskStartDateTime;
        }

        public String getTaskEndDateTime() {
            return taskEndDateTime;
        }

        public void setTaskEndDateTime(String taskEndDateTime) {
            this.taskEndDateTime = taskEndDateTime;
        }

        public String getTaskIncome() {
            return taskIncome;
        }

        public void setTaskIncome(String taskIncome) {
            this.taskIncome = taskIncome;
        }

        public String getSalaryTypeUnit() {
            return salaryTypeUnit;
        }

        public void setSalaryTypeUnit(String salaryTypeUnit) {
            this.salaryTypeUnit = salaryTypeUnit;
        }

        public String getConsultMemberCount() {
            return consultMemberCount;
        }

        public void setConsultMemberCount(String consultMemberCount) {
            this.consultMemberCount = consultMemberCount;
        }

        public String getQualityTestingPercentOfPass() {
            return qualityTestingPercentOfPass;
        }

        public void setQualityTestingPercentOfPass(String qualityTestingPercentOfPass) {
            this.qualityTestingPercentOfPass = qualityTestingPercentOfPass;
        }

        public String getQualityTestingDeductItem() {
            return qualityTestingDeductItem;
        }

        public void setQualityTestingDeductItem(String qualityTestingDeductItem) {
            this.qualityTestingDeductItem = qualityTestingDeductItem;
        }

        public String getComplaintDeductItem() {
            return complaintDeductItem;
        }

        public void setComplaintDeductItem(String complaintDeductItem) {
            this.complaintDeductItem = complaintDeductItem;
        }

        public String getUnStandardOnlineDuration() {
            return unStandardOnlineDuration;
        }

        public void setUnStandardOnlineDuration(String unStandardOnlineDuration) {
            this.unStandardOnlineDuration = unStandardOnlineDuration;
        }

        public String getOnlineDuration() {
            return onlineDuration;
        }

        public void setOnlineDuration(String onlineDuration) {
            this.onlineDuration = onlineDuration;
        }

        public String getUnStandardAmount() {
            return unStandardAmount;
        }

        public void setUnStandardAmount(String unStandardAmount) {
            this.unStandardAmount = unStandardAmount;
        }

        public String getSumSnchatCommissionAmnt() {
            return sumSnchatCommissionAmnt;
        }

        public void setSumSnchatCommissionAmnt(String sumSnchatCommissionAmnt) {
            this.sumSnchatCommissionAmnt = sumSnchatCommissionAmnt;
        }

        public String getSumProfit() {
            return sumProfit;
        }

        public void setSumProfit(String sumProfit) {
            this.sumProfit = sumProfit;
        }

        public String getUnsatisRate() {
            return unsatisRate;
        }

        public void setUnsatisRate(String unsatisRate) {
            this.unsatisRate = unsatisRate;
        }

        public String getUnsatisDeductItem() {
            return unsatisDeductItem;
        }

        public void setUnsatisDeductItem(String unsatisDeductItem) {
            this.unsatisDeductItem = unsatisDeductItem;
        }

        public String getAvgReplyTime() {
            return avgReplyTime;
        }

        public void setAvgReplyTime(String avgReplyTime) {
            this.avgReplyTime = avgReplyTime;
        }

        public String getAvgReplyDeductItem() {
            return avgReplyDeductItem;
        }

        public void setAvgReplyDeductItem(String avgReplyDeductItem) {
            this.avgReplyDeductItem = avgReplyDeductItem;
        }

        public String getPreSumSnchatCommissionAmnt() {
            return preSumSnchatCommissionAmnt;
        }

        public void setPreSumSnchatCommissionAmnt(String preSumSnchatCommissionAmnt) {
            this.preSumSnchatCommissionAmnt = preSumSnchatCommissionAmnt;
        }

        public String getEndSnchatCommissionAmnt() {
            return endSnchatCommissionAmnt;
        }

        public void setEndSnchatCommissionAmnt(String endSnchatCommissionAmnt) {
            this.endSnchatCommissionAmnt = endSnchatCommissionAmnt;
        }
    }
}
