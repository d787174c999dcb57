package com.mivaro.fwplus.memberlogin.login.common.model;

public class ZFBSignModel {
}
