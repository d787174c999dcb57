package com.mivaro.fwplus.memberlogin.login.barcode.ui;

public class DiamondRuleDialog {
}
