package com.mivaro.fwplus.memberlogin.newlogin.secretFreeLogin.ui;

public class SecretFreeLoginActivity {
}
