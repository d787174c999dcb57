/*
 * Response holder with an int code, a message and a nested ProfitData. ProfitData carries the
 * current-month and cumulative profit as strings, with no parsing. Every field can be read and
 * changed through getters and setters. ProfitData here is a separate class from
 * ProfitBean.ProfitData, so the two cannot be used in place of each other.
 */
package com.mivaro.fwplus.my.model;

public class NewsListBean {

    private int code;
    private String msg;
    private ProfitData data;

    public NewsListBean(int code, String msg, ProfitData data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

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

    public ProfitData getData() {
        return data;
    }

    public void setData(ProfitData data) {
        this.data = data;
    }

    /**
     * Profit values stay strings, so any formatting or arithmetic is up to the caller.
     */
    public static class ProfitData {
        private String currentMonthProfit;
        private String cumulativeProfit;

        public ProfitData(String currentMonthProfit, String cumulativeProfit) {
            this.currentMonthProfit = currentMonthProfit;
            this.cumulativeProfit = cumulativeProfit;
        }

        public String getCurrentMonthProfit() {
            return currentMonthProfit;
        }

        public void setCurrentMonthProfit(String currentMonthProfit) {
            this.currentMonthProfit = currentMonthProfit;
        }

        public String getCumulativeProfit() {
            return cumulativeProfit;
        }

        public void setCumulativeProfit(String cumulativeProfit) {
            this.cumulativeProfit = cumulativeProfit;
        }
    }
}
