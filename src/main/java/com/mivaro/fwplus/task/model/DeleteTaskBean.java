package com.mivaro.fwplus.task.model;

/**
 * Answer of api/task/delete.do (give up a task): code "1" when it is dropped.
 */
public class DeleteTaskBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "DeleteTaskBean{code=" + code + ", msg=" + msg + "}";
    }
}
