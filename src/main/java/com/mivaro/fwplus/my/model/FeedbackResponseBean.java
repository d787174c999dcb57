/*
 * Holds the result of submitting feedback: an int code and a message, with no payload.
 */
package com.mivaro.fwplus.my.model;

/**
 * 意见反馈提交结果
 */
public class FeedbackResponseBean {

    private int code;
    private String msg;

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
}
