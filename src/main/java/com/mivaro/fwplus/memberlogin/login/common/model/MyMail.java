/*
 * Holds one suggested mail address; toString returns it, so list adapters that show toString
 * display the bare address.
 */
package com.mivaro.fwplus.memberlogin.login.common.model;

/**
 * 邮箱联想列表中的一项
 */
public class MyMail {

    private String mail;

    public MyMail(String mail) {
        this.mail = mail;
    }

    public String getMail() {
        return mail;
    }

    @Override
    public String toString() {
        return mail;
    }
}
