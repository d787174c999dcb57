package com.mivaro.fwplus.memberlogin.login.register.rebind.model;

public class RebindCustInfo {
}
