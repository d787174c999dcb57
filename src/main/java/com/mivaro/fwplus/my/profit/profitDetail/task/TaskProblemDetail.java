/*
 * Carries one reply with a status code, a message and a list of quality-check problem rows, with
 * getters and setters only. Each row ties a chatId and memberId to the strings lvl3Des and strTm,
 * which are stored as given and not parsed here.
 */
package com.mivaro.fwplus.my.profit.profitDetail.task;

import java.util.List;

/**
 * 任务质检问题明细
 */
public class TaskProblemDetail {
    private int code;
    private String msg;
    /**
     * Null until setData runs, so callers must check it before iterating.
     */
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
     * Shares the field names chatId and memberId with the consultation session rows, but is a
     * separate type, so the two lists cannot be mixed.
     */
    public static class DataBean {
        private String chatId;
        private String memberId;
        private String lvl3Des;
        private String strTm;

        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getLvl3Des() {
            return lvl3Des;
        }

        public void setLvl3Des(String lvl3Des) {
            this.lvl3Des = lvl3Des;
        }

        public String getStrTm() {
            return strTm;
        }

        public void setStrTm(String strTm) {
            this.strTm = strTm;
        }
    }
}
