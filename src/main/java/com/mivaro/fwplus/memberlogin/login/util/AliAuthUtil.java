package com.mivaro.fwplus.memberlogin.login.util;

public class AliAuthUtil {
}
