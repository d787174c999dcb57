package com.mivaro.fwplus.memberlogin.login.register.task;

public class TaskModel {
}
