/*
 * Holds the code and msg fields of that answer, exposed only through getters.
 */
package com.mivaro.fwplus.model;

/**
 * Answer of api/learn/clearIdentity.do.
 */
public class ClearIdentity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
