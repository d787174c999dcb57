/*
 * Holds the list of paid bills: an int code, a message and DataBean entries with a grant id,
 * payment date, salary, salary time, snCardNum and the formHR flag. Money and date values stay
 * Strings as received, so any sum or sort has to parse them first.
 */
package com.mivaro.fwplus.my.profit;

import java.util.List;

/**
 * 已发放账单列表
 */
public class Distribute {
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
     * One paid bill. Its only field that is not a String is formHR.
     */
    public static class DataBean {
        private String grantId;
        private String paymentDate;
        private String salary;
        private String salaryDateTime;
        private String snCardNum;
        /**
         * The getter is named isFormHR, but Gson reads the field directly, so the JSON key stays
         * formHR. If the key is absent, the field stays false.
         */
        private boolean formHR;

        public String getGrantId() {
            return grantId;
        }

        public void setGrantId(String grantId) {
            this.grantId = grantId;
        }

        public String getPaymentDate() {
            return paymentDate;
        }

        public void setPaymentDate(String paymentDate) {
            this.paymentDate = paymentDate;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getSalaryDateTime() {
            return salaryDateTime;
        }

        public void setSalaryDateTime(String salaryDateTime) {
            this.salaryDateTime = salaryDateTime;
        }

        public String getSnCardNum() {
            return snCardNum;
        }

        public void setSnCardNum(String snCardNum) {
            this.snCardNum = snCardNum;
        }

        public boolean isFormHR() {
            return formHR;
        }

        public void setFormHR(boolean formHR) {
            this.formHR = formHR;
        }
    }
}
