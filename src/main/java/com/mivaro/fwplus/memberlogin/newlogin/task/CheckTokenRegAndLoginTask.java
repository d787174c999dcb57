package com.mivaro.fwplus.memberlogin.newlogin.task;

public class CheckTokenRegAndLoginTask {
}
