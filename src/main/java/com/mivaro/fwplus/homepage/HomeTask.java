/*
 * Holds the task hall answer: a result code and message, and under data the page position, the
 * skill filter list and the tasks of that page. The fields have no setters, so only whatever
 * builds the object from the answer fills them. SkillDetail also acts as an entry of
 * BasePopupWindow through TextContent, giving the skill id as the entry id and the skill name as
 * its text.
 */
package com.mivaro.fwplus.homepage;

import com.mivaro.fwplus.homepage.view.BasePopupWindow;

import java.util.List;

/**
 * Answer of api/task/queryTaskHall.do: one page of the task hall (pages from 0) and the skills
 * that can be filtered by.
 */
public class HomeTask {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pageIndex;
        private int totalPage;
        private int totalCount;
        private List<SkillDetail> skillList;
        private List<TaskListBean> taskList;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<SkillDetail> getSkillList() {
            // An absent skill list gives a new empty list on each call, so callers can loop
            // without a null check, but anything added to that list is not kept.
            return skillList != null ? skillList : new java.util.ArrayList<SkillDetail>();
        }

        public List<TaskListBean> getTaskList() {
            // Unlike the skill list, this returns null when taskList was never filled.
            return taskList;
        }
    }

    /** A skill of the filter; its id goes into the query as skillId. */
    public static class SkillDetail implements BasePopupWindow.TextContent {
        private String skillId;
        private String skillName;

        public SkillDetail(String skillId, String skillName) {
            this.skillId = skillId;
            this.skillName = skillName;
        }

        @Override
        public String getId() {
            return skillId;
        }

        @Override
        public String getText() {
            return skillName;
        }
    }

    /** A task of the hall. paySalaryType: 0 by time, 1 by share, else per piece. */
    public static class TaskListBean {
        private String taskId;
        private String taskName;
        private String taskType;
        private boolean realRecruit;
        /**
         * The places left and the person limit stay strings, so any arithmetic on them needs a
         * parse first.
         */
        private String surplusNum;
        private String maxPersonNum;
        private String beginDate;
        private String endDate;
        private String paySalaryType;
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

        public boolean isRealRecruit() {
            return realRecruit;
        }

        public String getSurplusNum() {
            return surplusNum;
        }

        public String getMaxPersonNum() {
            return maxPersonNum;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPaySalaryType() {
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
