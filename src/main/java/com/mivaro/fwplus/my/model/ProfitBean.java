/*
 * Response holder for profit figures: an int code, a message and a nested ProfitData. Alongside
 * the fields of the NewsListBean variant, ProfitData adds the last-month profit. All values are
 * strings and can be changed through setters.
 */
package com.mivaro.fwplus.my.model;

public class ProfitBean {

    private int code;
    private String msg;
    private ProfitData data;

    public ProfitBean(int code, String msg, ProfitData data) {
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

    public static class ProfitData {
        private String currentMonthProfit;
        private String cumulativeProfit;
        /**
         * The constructor does not set this field, so it stays null until setLastMonthProfit is
         * called or a parser fills it.
         */
        private String lastMonthProfit;

        /**
         * Only two of the three profit fields are set here. Callers that need last-month profit
         * must set it separately.
         */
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

        public String getLastMonthProfit() {
            return lastMonthProfit;
        }

        public void setLastMonthProfit(String lastMonthProfit) {
            this.lastMonthProfit = lastMonthProfit;
        }
    }
}
