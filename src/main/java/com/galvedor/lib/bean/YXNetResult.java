/*
 * Immutable holder of one request's result code and message. Both are set once in the constructor
 * and read back through getters, and toString prints both fields.
 */
package com.galvedor.lib.bean;

/**
 * 请求结果：0 成功，1 api无效，2 服务器连接异常，3 服务器返回异常，4 网络连接异常
 */
public class YXNetResult {
    private final int resultCode;
    private final String resultMsg;

    public YXNetResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    @Override
    public String toString() {
        return "YXNetResult{resultCode=" + resultCode + ", resultMsg=" + resultMsg + "}";
    }
}
