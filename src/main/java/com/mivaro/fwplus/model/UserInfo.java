/*
 * Holds a response's int code, message and User payload through plain getters and setters;
 * toString prints all three and uses User's own toString for the payload.
 */
package com.mivaro.fwplus.model;

/**
 * Answer of api/user/get.do: code 1 on success, the user in data.
 */
public class UserInfo {
    private int code;
    private String msg;
    private User data;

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

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A null msg or data prints as the word null instead of failing.
        return "UserInfo{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
