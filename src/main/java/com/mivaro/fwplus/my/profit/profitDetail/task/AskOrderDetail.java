/*
 * Carries one reply with a status code, a message and the list of consultation session rows, and
 * its types only store values through getters and setters. Each row keeps its chatId, memberId,
 * creatTime and commissionAmnt as strings, so any parsing into numbers or dates falls to the
 * caller.
 */
package com.mivaro.fwplus.my.profit.profitDetail.task;

import java.util.List;

/**
 * 任务对账单明细：咨询会话列表
 */
public class AskOrderDetail {
    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so a reader must check it before iterating.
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

    public static class DataBean {
        private String chatId;
        private String memberId;
        private String creatTime;
        /**
         * Kept as text; nothing here sums or checks it.
         */
        private String commissionAmnt;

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

        public String getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(String creatTime) {
            this.creatTime = creatTime;
        }

        public String getCommissionAmnt() {
            return commissionAmnt;
        }

        public void setCommissionAmnt(String commissionAmnt) {
            this.commissionAmnt = commissionAmnt;
        }
    }
}
