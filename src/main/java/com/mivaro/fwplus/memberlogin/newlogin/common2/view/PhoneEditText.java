package com.mivaro.fwplus.memberlogin.newlogin.common2.view;

public class PhoneEditText {
}
