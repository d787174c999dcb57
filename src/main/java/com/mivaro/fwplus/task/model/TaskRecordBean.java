/*
 * Models one page of task records: the top level holds a success flag, a message and one Data, and
 * Data holds the page position plus the records as TaskItemBean rows. Unlike the other task
 * replies it signals the outcome with a boolean rather than a code. All types expose getters only.
 */
package com.mivaro.fwplus.task.model;

import java.util.List;

/**
 * Answer of api/task/queryMyNewTaskRecordList.do: one page (from 0) of the worker's task records.
 */
public class TaskRecordBean {
    private boolean success;
    private String msg;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int pageIndex;
        /**
         * With pages counted from 0, a totalPage of 3 means indexes 0, 1 and 2, so the last page
         * sits at totalPage - 1.
         */
        private int totalPage;
        /**
         * Null when unset; a page with no records needs a null check before iterating.
         */
        private List<TaskItemBean> recordList;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<TaskItemBean> getRecordList() {
            return recordList;
        }
    }

    public static class TaskItemBean {
        private String taskId;
        private String taskName;
        private String taskType;
        private String taskStatus;
        private String beginDate;
        private String endDate;
        private int paySalaryType;
        private String salary;
        private String salaryUnit;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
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
