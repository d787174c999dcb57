package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.task;

public class CheckAndbindThenLoginTask {
}
