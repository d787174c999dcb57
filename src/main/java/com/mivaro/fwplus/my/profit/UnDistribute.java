/*
 * Holds the list of profit not yet paid, one entry per task: an int code, a message and DataBean
 * entries with a task id, name, start and end dates, profit and paySalaryType. Dates and profit
 * are kept as Strings, as received.
 */
package com.mivaro.fwplus.my.profit;

import java.util.List;

/**
 * 未发放收益列表（按任务）
 */
public class UnDistribute {
    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One task with its pending profit; taskProfit is text, so any total has to be parsed first.
     */
    public static class DataBean {
        private String taskId;
        private String taskName;
        private String taskStartDate;
        private String taskEndDate;
        private String taskProfit;
        /**
         * This paySalaryType is an int, while DistributeDetail's task entries keep a field of the
         * same name as a String. Values from the two cannot be compared directly: 1 here against
         * "1" there.
         */
        private int paySalaryType;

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

        public String getTaskStartDate() {
            return taskStartDate;
        }

        public void setTaskStartDate(String taskStartDate) {
            this.taskStartDate = taskStartDate;
        }

        public String getTaskEndDate() {
            return taskEndDate;
        }

        public void setTaskEndDate(String taskEndDate) {
            this.taskEndDate = taskEndDate;
        }

        public String getTaskProfit() {
            return taskProfit;
        }

        public void setTaskProfit(String taskProfit) {
            this.taskProfit = taskProfit;
        }

        public int getPaySalaryType() {
            return paySalaryType;
        }

        public void setPaySalaryType(int paySalaryType) {
            this.paySalaryType = paySalaryType;
        }
    }
}
