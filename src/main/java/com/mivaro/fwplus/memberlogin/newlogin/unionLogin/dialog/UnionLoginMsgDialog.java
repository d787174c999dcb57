package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.dialog;

public class UnionLoginMsgDialog {
}
