package com.mivaro.fwplus.memberlogin.login.common.ui;

public class AfterLogin {
}
