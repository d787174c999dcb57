/*
 * Read-only model of the pending task list reply: a numeric code, a message and one Data row per
 * task. Every type exposes getters only, so nothing in the class sets or checks a field. toString
 * reports the row count rather than the rows.
 */
package com.mivaro.fwplus.task.model;

import java.util.List;

/**
 * Answer of api/task/queryMyStartTaskList.do: the worker's tasks to be done. buttonName says what
 * the row offers: "0" go and do it (running), "1" prepare (starts soon), "2" give up.
 */
public class TaskBean {
    private int code;
    private String msg;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    @Override
    public String toString() {
        // A null list prints as 0 tasks, so toString never throws on a reply without data; three
        // rows give tasks=3.
        return "TaskBean{code=" + code + ", tasks=" + (data == null ? 0 : data.size()) + "}";
    }

    public static class Data {
        private String taskId;
        private String taskName;
        private String beginDate;
        private String endDate;
        private String channelCode;
        private String buttonName;
        /**
         * paySalaryType is an int while salary and salaryUnit are strings, and no conversion
         * between them happens here.
         */
        private int paySalaryType;
        private String salary;
        private String salaryUnit;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getButtonName() {
            return buttonName;
        }

        public int getPaySalaryType() {
            return paySalaryType;
        }

        public String getSalary() {
            return salary;
        }

        public String getSalaryUnit() {
            return salaryUnit;
        }
    }
}
