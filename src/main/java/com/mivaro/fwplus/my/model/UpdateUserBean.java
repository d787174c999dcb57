/*
 * Holds the result of updating user info or submitting certification as a String code and a
 * message; toString quotes both, and null values print as null.
 */
package com.mivaro.fwplus.my.model;

/**
 * 修改用户信息/认证提交结果：code "1" 成功，"0" 失败
 */
public class UpdateUserBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "UpdateUserBean{code='" + code + "', msg='" + msg + "'}";
    }
}
