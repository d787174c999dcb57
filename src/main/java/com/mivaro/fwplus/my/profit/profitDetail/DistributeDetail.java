/*
 * Holds the detail of one paid bill: an int code, a message and a DataBean with the bill's total
 * task income, sum, tax rate and the list of tasks it covers. Each TaskListBean carries an id,
 * name, type, pay type, start and end times and income, all as Strings. The bean computes nothing;
 * the amounts and the rate arrive as text and are not checked against each other here.
 */
package com.mivaro.fwplus.my.profit.profitDetail;

import java.util.List;

/**
 * 已发放账单详情
 */
public class DistributeDetail {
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
     * Bill-level figures: taskSumIncome, sum and taxRate are separate Strings, and nothing here
     * derives one from another, so any consistency check needs parsing outside this class.
     */
    public static class DataBean {
        private String taskSumIncome;
        private String sum;
        private String taxRate;
        /**
         * The list stays null if the response has no taskList key; nothing replaces it with an
         * empty list.
         */
        private List<TaskListBean> taskList;

        public String getTaskSumIncome() {
            return taskSumIncome;
        }

        public void setTaskSumIncome(String taskSumIncome) {
            this.taskSumIncome = taskSumIncome;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(String taxRate) {
            this.taxRate = taxRate;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        /**
         * Nested inside DataBean, so in the JSON it sits under data.taskList, and in Java it is
         * referenced as DistributeDetail.DataBean.TaskListBean.
         */
        public static class TaskListBean {
            private String taskId;
            private String taskName;
            private String taskType;
            /**
             * Unlike UnDistribute.DataBean, paySalaryType is a String here, for example "1" rather
             * than 1.
             */
            private String paySalaryType;
            /**
             * These are named taskStartDateTime and taskEndDateTime, unlike UnDistribute's
             * taskStartDate and taskEndDate; the JSON keys have to match these field names
             * exactly.
             */
            private String taskStartDateTime;
            private String taskEndDateTime;
            private String taskIncome;

            public String getTaskId() {
                return taskId;
            }

            public void setTaskId(String taskId) {
                this.taskId = taskId;
            }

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
        }
    }
}
