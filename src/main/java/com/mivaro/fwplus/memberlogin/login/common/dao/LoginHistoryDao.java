package com.mivaro.fwplus.memberlogin.login.common.dao;

public class LoginHistoryDao {
}
