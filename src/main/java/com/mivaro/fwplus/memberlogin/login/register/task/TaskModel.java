/*
 * Immutable pair of the result code and the follow-up token. Both are set only in the constructor
 * and may be null.
 */
package com.mivaro.fwplus.memberlogin.login.register.task;

/**
 * 注册校验接口的结果：结果码（失败时即错误码）和下一步用的 token
 */
public class TaskModel {

    private final String errorMessage;
    private final String token;

    public TaskModel(String errorMessage, String token) {
        this.errorMessage = errorMessage;
        this.token = token;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getToken() {
        return token;
    }
}
