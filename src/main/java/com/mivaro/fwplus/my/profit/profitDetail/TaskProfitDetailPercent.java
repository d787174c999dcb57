/*
 * Plain data holder for a task's profit details: a top-level status code and message plus one
 * nested data object that groups three sections: task information, a record section and a
 * percentage section. Every member is a private field with a matching getter and setter and no
 * logic. Values come back exactly as they were set, and a field that was never set stays null, or
 * 0 for the code. All task and income values, including counts and rates, are kept as strings, so
 * a caller that needs arithmetic has to parse them and handle text that is not a number.
 */
package com.mivaro.fwplus.my.profit.profitDetail;

public class TaskProfitDetailPercent {

    /**
     * Status code of the result. Nothing in this class interprets it; the sibling detail beans in
     * this package are checked against 1 by their presenters before display.
     */
    private int code;
    /**
     * Message text stored beside the code and returned unchanged.
     */
    private String msg;
    /**
     * Nested payload. It is null until setData is called, so callers reaching into its sections
     * must check it first.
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
     * Groups the three sections. Each reference is independent and may be null on its own, so a
     * filled DataBean does not mean all three sections are present.
     */
    public static class DataBean {

        private TaskInfoBean taskInfo;

        private RecordSingletonBean recordSingleton;

        private PercentageBean percentage;

        public TaskInfoBean getTaskInfo() {
            return taskInfo;
        }

        public void setTaskInfo(TaskInfoBean taskInfo) {
            this.taskInfo = taskInfo;
        }

        public RecordSingletonBean getRecordSingleton() {
            return recordSingleton;
        }

        public void setRecordSingleton(RecordSingletonBean recordSingleton) {
            this.recordSingleton = recordSingleton;
        }

        public PercentageBean getPercentage() {
            return percentage;
        }

        public void setPercentage(PercentageBean percentage) {
            this.percentage = percentage;
        }

        /**
         * Task-level facts: name, type, start and end date-times and income. All are strings with
         * no format enforced here, so parsing and ordering the date-times is left to whoever reads
         * them.
         */
        public static class TaskInfoBean {
            private String taskName;
            private String taskType;
            private String taskStartDateTime;
            private String taskEndDateTime;
            /**
             * Income is text as well. Compare it as a number only after parsing, because string
             * comparison puts "9" after "10".
             */
            private String taskIncome;

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public String getTaskType() {
                return taskType;
            }

            public void setTaskType(String taskType) {
                this.taskType = taskType;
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
        }

        /**
         * Record section. It shares salaryType, the two quality-testing fields,
         * complaintDeductItem and statementIncome with PercentageBean, and differs only in
         * carrying consultMemberCount where PercentageBean carries consultIncome.
         */
        public static class RecordSingletonBean {
            private String salaryType;
            /**
             * A count held as a string; empty or non-numeric text is accepted here without any
             * check.
             */
            private String consultMemberCount;
            /**
             * Pass rate kept as text, so this class does not fix whether it carries a percent sign
             * or is a fraction.
             */
            private String qualityTestingPercentOfPass;
            private String qualityTestingDeductItem;
            private String complaintDeductItem;
            private String statementIncome;

            public String getSalaryType() {
                return salaryType;
            }

            public void setSalaryType(String salaryType) {
                this.salaryType = salaryType;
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

            public String getStatementIncome() {
                return statementIncome;
            }

            public void setStatementIncome(String statementIncome) {
                this.statementIncome = statementIncome;
            }
        }

        /**
         * Percentage section with the same field names as RecordSingletonBean except consultIncome
         * in place of consultMemberCount. The two are separate types, so moving values from one to
         * the other means setting each field by hand.
         */
        public static class PercentageBean {
            private String salaryType;
            /**
             * Consult income, stored as text like the other income fields.
             */
            private String consultIncome;
            private String qualityTestingPercentOfPass;
            private String qualityTestingDeductItem;
            private String complaintDeductItem;
            private String statementIncome;

            public String getSalaryType() {
                return salaryType;
            }

            public void setSalaryType(String salaryType) {
                this.salaryType = salaryType;
            }

            public String getConsultIncome() {
                return consultIncome;
            }

            public void setConsultIncome(String consultIncome) {
                this.consultIncome = consultIncome;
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

            public String getStatementIncome() {
                return statementIncome;
            }

            public void setStatementIncome(String statementIncome) {
                this.statementIncome = statementIncome;
            }
        }
    }
}
