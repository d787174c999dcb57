package com.mivaro.fwplus.training.bean;

/**
 * Common reply of the fwp-web api: code (1 = success), msg and the payload in data.
 */
public class BaseDataBean<T> {

    private int code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
