/*
 * Holds version check results: an int code, a message and a list of DataBean, each with a version
 * number, a description and a force flag. The flag is stored as the raw String and read as a
 * boolean through isForceUpdate.
 */
package com.mivaro.fwplus.my.model;

import java.util.List;

/**
 * 版本信息
 */
public class UpdateVersionBean {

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

    public static class DataBean {
        /**
         * versionNo is kept as text; no parsing or ordering of versions is done here.
         */
        private String versionNo;
        private String versionDesc;
        /** 1 强制更新 */
        private String forceUpdate;

        public String getVersionNo() {
            return versionNo;
        }

        public void setVersionNo(String versionNo) {
            this.versionNo = versionNo;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public void setVersionDesc(String versionDesc) {
            this.versionDesc = versionDesc;
        }

        /**
         * Only the exact text "1" counts as forced; null, "0", " 1" or "true" all give false.
         * Comparing from the literal side keeps a null flag from throwing.
         */
        public boolean isForceUpdate() {
            return "1".equals(forceUpdate);
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
    }
}
