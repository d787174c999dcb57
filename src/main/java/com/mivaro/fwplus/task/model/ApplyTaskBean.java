package com.mivaro.fwplus.task.model;

/**
 * Answer of api/task/create.do (apply for a task). code "0" is a refusal with msg; otherwise
 * data.subCode tells the outcome ("00" applied, "01"-"16" the reasons it was not).
 */
public class ApplyTaskBean {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getDate() {
        return data;
    }

    @Override
    public String toString() {
        return "ApplyTaskBean{code=" + code + ", msg=" + msg + ", subCode=" + (data == null ? null : data.subCode) + "}";
    }

    public static class Data {
        private String subCode;

        public String getSubCode() {
            return subCode;
        }
    }
}
