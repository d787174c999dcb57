/*
 * Holds a career list response: an int code, a message and a list of code and name pairs. toString
 * prints only the list's size, 0 when the list is null, instead of its entries.
 */
package com.mivaro.fwplus.my.model;

import java.util.List;

/**
 * 职业列表
 */
public class CareerBean {

    private int code;
    private String msg;
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CareerBean{code=" + code + ", msg='" + msg + "', data=" + (data == null ? 0 : data.size()) + "}";
    }

    /**
     * One career entry; its code is kept as a String, not a number, so compare it as text.
     */
    public static class Data {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
