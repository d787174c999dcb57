package com.mivaro.fwplus.model;

/**
 * Answer of api/learn/queryRedRemind.do: whether the training tab has news to show (a red dot).
 */
public class TrainingState {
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
        /** 1 when there is something new in training. */
        private int redRemind;

        public int getRedRemind() {
            return redRemind;
        }

        public boolean isRedRemind() {
            return redRemind == 1;
        }
    }
}
