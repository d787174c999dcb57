package com.mivaro.fwplus.memberlogin.login.common.iointerface;

public interface ISecretFreeListener {
}
