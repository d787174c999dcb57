/*
 * Models the task detail reply as a tree: the top level holds code, msg and one Data, and Data
 * holds the task's fields plus three nested parts, a list of AuthInfo, one levelTagInfo and a list
 * of TaskSkillList. Every type offers getters only, so nothing here changes or checks a value.
 * taskStatus and signupFlag are strings while authFlag and paySalaryType are ints, so comparisons
 * must match those types.
 */
package com.mivaro.fwplus.task.model;

import java.util.List;

/**
 * Answer of api/task/queryTaskDetailInfo.do. taskStatus: 2 recruiting, 3 running, 4 full, 6 ended;
 * signupFlag Y/N whether the worker applied; authInfo the identity checks the task accepts
 * (authType student/suning/society, authFlag the worker's state of it); taskSkillList the skills
 * it needs (haveFlag Y/N).
 */
public class TaskDetailInfoBean {
    private int code;
    private String msg;
    /**
     * Null until filled; callers must check it before reading any task field.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String taskId;
        private String taskName;
        private String taskType;
        private String taskContext;
        private String taskStatus;
        private String signupFlag;
        /**
         * Kept as strings, so they must be parsed before any arithmetic on them.
         */
        private String signupNum;
        private String surplusNum;
        private String beginDate;
        private String endDate;
        private String channelCode;
        private int paySalaryType;
        private String salary;
        private String salaryUnit;
        /**
         * Both lists are null when unset, so loops over authInfo or taskSkillList need a null
         * check.
         */
        private List<AuthInfo> authInfo;
        private levelTagInfo levelTagInfo;
        private List<TaskSkillList> taskSkillList;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskType() {
            return taskType;
        }

        public String getTaskContext() {
            return taskContext;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getSignupFlag() {
            return signupFlag;
        }

        public String getSignupNum() {
            return signupNum;
        }

        public String getSurplusNum() {
            return surplusNum;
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

        public int getPaySalaryType() {
            return paySalaryType;
        }

        public String getSalary() {
            return salary;
        }

        public String getSalaryUnit() {
            return salaryUnit;
        }

        public List<AuthInfo> getAuthInfo() {
            return authInfo;
        }

        public levelTagInfo getLevelTagInfo() {
            return levelTagInfo;
        }

        public List<TaskSkillList> getTaskSkillList() {
            return taskSkillList;
        }

        @Override
        public String toString() {
            // Prints only the id, name, status and sign-up flag, leaving out the nested lists and
            // long text such as taskContext.
            return "Data{taskId=" + taskId + ", taskName=" + taskName + ", taskStatus=" + taskStatus
                    + ", signupFlag=" + signupFlag + "}";
        }
    }

    public static class AuthInfo {
        private String authType;
        /**
         * An int, unlike the string flags elsewhere in this reply, so it is compared with numbers.
         */
        private int authFlag;

        public String getAuthType() {
            return authType;
        }

        public int getAuthFlag() {
            return authFlag;
        }
    }

    public static class levelTagInfo {
        /**
         * The three tags are kept as strings, and no relation between the task's tag and the
         * user's tag is computed here.
         */
        private String taskLevelTag;
        private String userLevelTag;
        private String hasLevelTag;

        public String getTaskLevelTag() {
            return taskLevelTag;
        }

        public String getUserLevelTag() {
            return userLevelTag;
        }

        public String getHasLevelTag() {
            return hasLevelTag;
        }
    }

    public static class TaskSkillList {
        private String skillId;
        private String skillName;
        /**
         * A string, so a missing value is null and equals neither Y nor N.
         */
        private String haveFlag;

        public String getSkillId() {
            return skillId;
        }

        public String getSkillName() {
            return skillName;
        }

        public String getHaveFlag() {
            return haveFlag;
        }
    }
}
