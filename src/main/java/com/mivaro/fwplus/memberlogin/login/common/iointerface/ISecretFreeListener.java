/*
 * Two callbacks, success and fail, neither carrying any detail of the result.
 */
package com.mivaro.fwplus.memberlogin.login.common.iointerface;

/**
 * 本机号码一键登录的结果
 */
public interface ISecretFreeListener {

    void success();

    void fail();
}
