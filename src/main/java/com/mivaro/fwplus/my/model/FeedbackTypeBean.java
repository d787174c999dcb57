/*
 * Holds the feedback type list: an int code, a message and a list of code and name pairs.
 */
package com.mivaro.fwplus.my.model;

import java.util.List;

/**
 * 意见反馈类型
 */
public class FeedbackTypeBean {

    private int code;
    private String msg;
    private List<TypeBean> data;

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

    public List<TypeBean> getData() {
        return data;
    }

    public void setData(List<TypeBean> data) {
        this.data = data;
    }

    public static class TypeBean {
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

        /**
         * Returns only the name, so an ArrayAdapter or anything else that prints items through
         * toString shows the name. A null name yields null.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
